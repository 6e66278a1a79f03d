/*
 * Lets the user pick a picture from a fixed local directory and send it as the profile image.
 * onCreate decodes every entry of that directory into a scaled-down bitmap, filling bitmapList and
 * nameList at matching indexes, and MyAdapter shows each one with its file name in a grid. Tapping
 * a cell encodes that bitmap as Base64 PNG text, sends it with the file name through getData, and
 * records the bitmap as the activity result. The screen closes only when the server reply carries
 * code "0000".
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**从本地图片目录中选择头像并上传**/
public class MyChosePicGridview extends AbstractActivity {

	private GridView mygridview;
	/**
	 * Filled together by getBitmapListFromFilePath, index for index; both stay null when the
	 * directory is missing or empty.
	 */
	private List<Bitmap> bitmapList = null;
	private List<String> nameList = null;

	private String path = "/storage/sdcard0/HPYimage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mychosepicgradview);
		mygridview = (GridView) findViewById(R.id.personcenter_mychosepic_gridview);

		// This call also builds nameList, so it must come before the adapter is attached, since
		// getView reads both lists.
		bitmapList = getBitmapListFromFilePath(path);
		MyAdapter adapter = new MyAdapter();
		mygridview.setAdapter(adapter);

		mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View myview,
									int position, long id) {

				// The upload sends the scaled grid copy, as the result below does; a full-size
				// camera photo would not fit in memory.
				Bitmap bitmap = bitmapList.get(position);
				getData(nameList.get(position), bitmaptoString(bitmap, 80));

				Intent data = new Intent();
				data.putExtra("image", bitmapList.get(position));

				// setResult only records the result; getData's success handler closes the
				// activity, so a failed upload leaves the user on the grid.
				MyChosePicGridview.this.setResult(RESULT_OK, data);

			}
		});

	}

	/**
	 * Returns null when the file does not exist or decodeFile cannot decode it; with
	 * inJustDecodeBounds set, decodeFile only fills the options' size fields.
	 */
	public Bitmap getBitmapFromFilePath(String filepath, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		File myfile = new File(filepath);
		if (myfile.exists()) {
			bitmap = BitmapFactory.decodeFile(filepath, options);
		}
		return bitmap;
	}

	public List<Bitmap> getBitmapListFromFilePath(String path) {
		List<Bitmap> bitmapList = null;
		File filedir = new File(path);
		if (filedir.exists()) {
			File[] files = filedir.listFiles();
			if (files != null && files.length > 0) {
				bitmapList = new ArrayList<Bitmap>();
				nameList = new ArrayList<String>();
				for (File file : files) {
					String filename = file.getName();
					nameList.add(filename);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// 先只读取图片尺寸,再按高度计算缩放比例
					options.inJustDecodeBounds = true;
					getBitmapFromFilePath(path + "/" + filename, options);

					options.inJustDecodeBounds = false;
					// Aims for a decoded height near 100 pixels: a 450-pixel-tall image gives be
					// 4, about a quarter of each side; under 100 pixels be is 0, which
					// BitmapFactory treats like 1.
					int be = options.outHeight / 100;
					if (be < 0)
						be = 1;
					options.inSampleSize = be;
					Bitmap bitmap = getBitmapFromFilePath(path + "/" + filename,
							options);
					// Entries that fail to decode add null, so positions still match nameList.
					bitmapList.add(bitmap);
				}
			}
		}
		return bitmapList;
	}

	public String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so compress ignores the quality argument; Base64.DEFAULT also inserts
		// line breaks into the text.
		bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	class MyAdapter extends BaseAdapter {
		private View view;
		@Override
		public int getCount() {
			// Returns zero when no files were found; getItem and getView rely on this count to
			// keep positions in range.
			return bitmapList == null ? 0 : bitmapList.size();
		}

		@Override
		public Object getItem(int position) {
			return bitmapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a cell only when no recycled view is offered, caching its two child views
			// in a ViewHolder tag so reused cells skip findViewById.
			if (convertView == null) {
				view = View.inflate(MyChosePicGridview.this,
						R.layout.item_personcenter_mychosepicgridview, null);

				viewHolder = new ViewHolder();
				viewHolder.desc = (TextView) view
						.findViewById(R.id.personcenter_mychosepicgradview_tvname);
				viewHolder.image = (ImageView) view
						.findViewById(R.id.personcenter_mychosepicgradview_ivimage);

				view.setTag(viewHolder);
				convertView = view;
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.desc.setText(nameList.get(position));

			viewHolder.image.setImageBitmap(bitmapList.get(position));

			return convertView;
		}

	}
	class ViewHolder {
		TextView desc;
		ImageView image;
	}

	private void getData(final String name, final String image) {

		new MyAsyncTask<Void, Void, BaseVo>(this, true) {

			@Override
			public BaseVo before(Void... params) throws Exception {
				// Sends the current user id, the Base64 image and the file name, with empty
				// strings for the last two arguments.
				return RemoteImpl.getInstance().getPersonSettingModify(
						FlyApplication.user_id, image, name, "", "");
			}

			@Override
			public void after(BaseVo result) {
				// Only a non-null reply with code "0000" shows the toast and closes the screen;
				// any other reply shows nothing and keeps the grid open.
				if (result != null && result.getRescode().equals("0000")) {
					Toast.makeText(getApplicationContext(), "修改成功",
							Toast.LENGTH_SHORT).show();
					MyChosePicGridview.this.finish();
				}

			}

			@Override
			public void exception() {
				// On failure only the waiting dialog is dismissed, so the user can pick another
				// picture.
				this.dissmissWaitingDialog();
			}

		}.execute();

	}

}

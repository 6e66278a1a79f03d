/*
 * Shows the images in the HPYimage folder on external storage in a ViewPager and uploads the
 * selected one as the user's new picture. getImage fills `nameList` and `bitmapList` in step, and
 * the pager adapter pages over `bitmapList`. When the pager reports a page selected, that bitmap
 * is encoded as a Base64 PNG and sent through getPersonSettingModify, and the screen finishes on
 * success.
 */
package com.pridenix.app.pianyi.personCenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class MyPicChose extends AbstractActivity {
	private ViewPager viewpager;
	private MyCommentViewpager adapter;
	private ArrayList<Bitmap> bitmapList;
	private ArrayList<String> nameList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mysetting_mypicchose);
		init();
		// The lists must be filled before setAdapter, since the adapter takes its page count from
		// `bitmapList`.
		getImage();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// `nameList` is created in init, so this holds once onCreate has run; the page
				// position indexes `bitmapList` directly.
				if(nameList != null){
					String string = bitmaptoString(bitmapList.get(position), 80);
					getData("1", string);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void init() {
		viewpager = (ViewPager) findViewById(R.id.personcenter_mysetting_picchose_popviewpager);
		adapter = new MyCommentViewpager();
		nameList = new ArrayList<String>();
		bitmapList = new ArrayList<Bitmap>();
	}

	public void getImage() {
		File fileimge = new File(Environment.getExternalStorageDirectory(),"/HPYimage/");
		// Nothing is loaded unless storage is mounted; listFiles gives null when the folder does
		// not exist.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File[] files = fileimge.listFiles();
			if (files != null) {
				for (File file : files) {
					String name = file.getName();
					if (name != null) {
						// Decoded at about the screen's height, as full-size camera photos would not
						// fit in memory.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(fileimge.getPath() + "/" + name, options);
						options.inJustDecodeBounds = false;
						// The ratio is truncated, e.g. a 4000px-high photo on a 1000px screen
						// gives 4, while 3000px on 1920px gives 1; values below 1 decode at full
						// size.
						options.inSampleSize = options.outHeight / getResources().getDisplayMetrics().heightPixels;
						Bitmap bitmap = BitmapFactory.decodeFile(fileimge.getPath() + "/" + name, options);
						// Both lists are appended together, so index i in one matches index i in
						// the other.
						nameList.add(name);
						bitmapList.add(bitmap);
					}
				}
			}
		}
	}

	private void getData(final String name, final String image) {
		new MyAsyncTask<Void, Void, BaseVo>(this, true) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				// The picture goes in as `image` with `name` as given; the last two fields are
				// sent empty.
				return RemoteImpl.getInstance().getPersonSettingModify(FlyApplication.user_id, image, name, "", "");
			}

			@Override
			public void after(BaseVo result) {
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on the "0000" rescode; any other result leaves it
						// open with no message.
						finish();
					}
				}
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}
		}.execute();
	}

	// 将Bitmap转换为base64字符串
	public String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
		byte[] bytes = bStream.toByteArray();
		// Base64.DEFAULT wraps the encoded text with line breaks.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	class MyCommentViewpager extends PagerAdapter {
		@Override
		public int getCount() {
			return bitmapList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageview = new ImageView(MyPicChose.this);
			imageview.setImageBitmap(bitmapList.get(position));
			View view = imageview;
			container.addView(view);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's ImageView is also its key object, so matching is by identity.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}

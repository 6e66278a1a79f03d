/*
 * Lists the device's photo albums and lets the user open one to pick images. On start it adds the
 * photos passed in under PHOTO_LIST to the shared FlyApplication.mCheckPhoto. It then loads albums
 * through AlbumHelper and shows each one with its first image as the cover and its count. Tapping
 * an album looks up its MediaStore bucket id and starts ImageActivity for a result. On RESULT_OK,
 * it returns the shared list under PHOTO_LIST and finishes.
 */
package com.pridenix.app.pianyi.comment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.ImageBucket;
import com.pridenix.app.pianyi.beans.Photo;
import com.pridenix.app.pianyi.util.AlbumHelper;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：列出本机的相册，点击打开该相册的 ImageActivity 选图；选好后把
 * FlyApplication.mCheckPhoto 放在 PHOTO_LIST 里以 RESULT_OK 返回发表页。
 */
public class ImageDirActivity extends AbstractActivity {

	/**
	 * Used as the key both for the incoming already-picked photos and for the outgoing result, so
	 * the caller and this screen must agree on it.
	 */
	public static final String PHOTO_LIST = "com.pridenix.app.pianyi.PHOTO_LIST";
	private static final int IMAGE_CHOOSE = 1;
	/**
	 * Passed to ImageManager.display as the target side, so covers decode smaller than the
	 * 200-pixel picker thumbnails.
	 */
	private static final int COVER_SIZE = 100;
	private ListView mListView;
	private List<ImageBucket> mBuckets;
	private AlbumHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("相册");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_image_dir);
		// 发表页已选的图片算作已选，相册页据此显示选中并限制总数
		ArrayList<Photo> list = getIntent().getParcelableArrayListExtra(PHOTO_LIST);
		// getParcelableArrayListExtra returns null when the extra is missing, so in that case
		// nothing is added.
		if (list != null) {
			FlyApplication.mCheckPhoto.addAll(list);
		}
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		mBuckets = helper.getImagesBucketList(true);
		mListView = (ListView) findViewById(R.id.image_dir_list);
		mListView.setAdapter(new DirAdapter());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mBuckets directly, because DirAdapter shows the buckets in list
				// order.
				ImageBucket bucket = mBuckets.get(position);
				Intent intent = new Intent(ImageDirActivity.this, ImageActivity.class);
				intent.putExtra(ImageActivity.ARG_DIR_ID, getBucketId(bucket));
				intent.putExtra(ImageActivity.ARG_DIR_NAME, bucket.bucketName);
				startActivityForResult(intent, IMAGE_CHOOSE);
			}
		});
	}

	/**
	 * 相册的 id（ImageActivity 按它查询），取自相册第一张图片的记录
	 */
	private String getBucketId(ImageBucket bucket) {
		String bucketId = null;
		// Looks up the first image's row by _ID and reads its BUCKET_ID. The bucket must hold at
		// least one image, since imageList.get(0) throws on an empty list.
		Cursor cur = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_ID },
				MediaStore.Images.Media._ID + "=?",
				new String[] { bucket.imageList.get(0).imageId }, null);
		// Returns null if the query yields no cursor or no row, and that null is then passed to
		// ImageActivity as the dir id.
		if (cur != null) {
			if (cur.moveToFirst()) {
				bucketId = cur.getString(0);
			}
			cur.close();
		}
		return bucketId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在相册里保存了选择：把全部已选图片交回发表页
		if (requestCode == IMAGE_CHOOSE && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			// Puts the shared list itself, which already includes the photos passed in at start.
			intent.putExtra(PHOTO_LIST, FlyApplication.mCheckPhoto);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	class DirAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBuckets.size();
		}

		@Override
		public Object getItem(int position) {
			return mBuckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(ImageDirActivity.this, R.layout.item_image_dir, null);
				holder = new ViewHolder();
				holder.cover = (ImageView) convertView.findViewById(R.id.image_dir_cover);
				holder.name = (TextView) convertView.findViewById(R.id.image_dir_name);
				holder.count = (TextView) convertView.findViewById(R.id.image_dir_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageBucket bucket = mBuckets.get(position);
			holder.name.setText(bucket.bucketName);
			holder.count.setText("(" + bucket.count + ")");
			// Every bucket shown needs at least one image, since its first image is used as the
			// cover.
			ImageManager.display(holder.cover, bucket.imageList.get(0).imagePath, COVER_SIZE);
			return convertView;
		}
	}

	class ViewHolder {
		ImageView cover;
		TextView name;
		TextView count;
	}
}

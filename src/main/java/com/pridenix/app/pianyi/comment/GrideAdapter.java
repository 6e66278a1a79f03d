package com.pridenix.app.pianyi.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.pianyi.beans.Photo;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

/**
 * 发表点评已选图片适配器
 * 
 * One cell per picked photo, then one "add" cell at index list.size() while fewer than
 * MAX_PHOTO photos are picked. The list is the caller's own, so notifyDataSetChanged() after
 * changing it is enough.
 */
public class GrideAdapter extends BaseAdapter {
	/** 最多可选图片数 */
	private static final int MAX_PHOTO = 10;
	/** Size in pixels the thumbnails are decoded at. */
	private static final int THUMB_SIZE = 200;
	private LayoutInflater mInflater;
	private List<Photo> mList;

	public GrideAdapter(Context context, List<Photo> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size() < MAX_PHOTO ? mList.size() + 1 : MAX_PHOTO;
	}

	/**
	 * The photo at position, or null for the add cell.
	 */
	@Override
	public Object getItem(int position) {
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_publish_photo, parent,
					false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_publish_photo_image);
			holder.add = (TextView) convertView
					.findViewById(R.id.item_publish_photo_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == mList.size()) {
			// 添加图片
			holder.image.setTag(null);
			holder.image.setImageBitmap(null);
			holder.add.setVisibility(View.VISIBLE);
		} else {
			holder.add.setVisibility(View.GONE);
			ImageManager.display(holder.image, mList.get(position).imgPath,
					THUMB_SIZE);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		private TextView add;
	}
}

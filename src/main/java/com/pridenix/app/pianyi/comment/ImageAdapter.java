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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相册图片适配器
 * 
 * One cell per photo of the album. A cell shows a check mark when its photo is in the checked
 * list given (photos picked before) or when setCheck was called for its position.
 */
public class ImageAdapter extends BaseAdapter {
	/** Size in pixels the thumbnails are decoded at. */
	private static final int THUMB_SIZE = 200;
	private LayoutInflater mInflater;
	private List<Photo> mCheckedList;
	private List<Photo> mList;
	private Set<Integer> mCheckedPositions = new HashSet<Integer>();

	/**
	 * @param checkedList
	 *            已选图片; read each time a cell is drawn
	 * @param list
	 *            相册中的图片
	 */
	public ImageAdapter(List<Photo> checkedList, Context context,
			List<Photo> list) {
		mCheckedList = checkedList;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 选中图片: marks the cell at position checked and shows the mark on view, the cell that
	 * was tapped.
	 */
	public void setCheck(int position, View view) {
		mCheckedPositions.add(position);
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.check.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_image_choose, parent,
					false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_image_choose_image);
			holder.check = (TextView) convertView
					.findViewById(R.id.item_image_choose_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Photo photo = mList.get(position);
		ImageManager.display(holder.image, photo.imgPath, THUMB_SIZE);
		if (mCheckedPositions.contains(position)
				|| mCheckedList.contains(photo)) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		private TextView check;
	}
}

/*
 * Feeds a list or grid with one image cell per DrawPeopleVo, loading each picture from
 * getUserImage through the FinalBitmap created on the adapter's context. Until setmList is called,
 * the count is 0 because the field starts as an empty list.
 */
package com.pridenix.app.pianyi.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridenix.app.pianyi.beans.DrawPeopleVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 活动参与人员适配器
 * 
 * One cell per person who joined the activity, showing the person's picture.
 */
public class JoinPeopleAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<DrawPeopleVo> mList = new ArrayList<DrawPeopleVo>();
	private FinalBitmap fb;

	public JoinPeopleAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	/**
	 * The given list is held as is, not copied. The view refreshes only after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public void setmList(List<DrawPeopleVo> mList) {
		this.mList = mList;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell keeps its ViewHolder in its tag, so findViewById runs once per inflated
		// cell. The picture is still set on every call because a recycled cell may be showing
		// someone else.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_join_people, parent,
					false);
			holder = new ViewHolder();
			holder.mUserImage = (ImageView) convertView
					.findViewById(R.id.item_join_people_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fb.display(holder.mUserImage, mList.get(position).getUserImage());
		return convertView;
	}

	class ViewHolder {
		private ImageView mUserImage;
	}
}

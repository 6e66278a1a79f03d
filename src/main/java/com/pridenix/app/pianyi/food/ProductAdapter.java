/*
 * Binds a two-level list to an ExpandableListView. Each group is a ChannelVo and its children come
 * from that channel's getChannelContentList(). A group row shows the channel name and an arrow
 * chosen by the group's isExped flag, which the caller flips. A child row shows name, detail and
 * price, and loads its image through FinalBitmap. Both row types reuse views through a ViewHolder
 * stored in the view's tag. setGroupList replaces the whole list, so callers follow it with
 * notifyDataSetChanged.
 */
package com.pridenix.app.pianyi.food;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.ChannelVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ProductAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater1;
	private LayoutInflater inflater2;
	/**
	 * Starts empty, so group count is 0 and nothing is drawn until setGroupList supplies data.
	 */
	private ArrayList<ChannelVo> groupList = new ArrayList<ChannelVo>();
	private Context context;
	FinalBitmap fb;

	private boolean flag;

	public ProductAdapter(Context context) {
		// One FinalBitmap per adapter, used to load every child image asynchronously into reused
		// ImageViews.
		fb = FinalBitmap.create(context);
		flag = false;
		this.context = context;
		// inflater1 inflates child rows and inflater2 group rows; both come from the same context.
		inflater1 = LayoutInflater.from(context);
		inflater2 = LayoutInflater.from(context);
	}

	public ArrayList<ChannelVo> getGroupList() {
		return groupList;
	}

	public void setGroupList(ArrayList<ChannelVo> groupList) {
		this.groupList = groupList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getChannelContentList()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions; with hasStableIds false, the list does not expect them to
		// identify an item after the data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up only when there is nothing to reuse; a
		// reused row already carries its holder in its tag.
		if (convertView == null) {
			convertView = inflater1.inflate(R.layout.product_childitem, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView
					.findViewById(R.id.ProductChildName);
			holder.price = (TextView) convertView
					.findViewById(R.id.ProductChildPrice);
			holder.desc = (TextView) convertView
					.findViewById(R.id.ProductChildDesc);
			holder.image = (ImageView) convertView
					.findViewById(R.id.ProductChildImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.d("expandable", "awgawerhaherh");
		holder.title.setText(groupList.get(groupPosition)
				.getChannelContentList().get(childPosition).getContentName());
		holder.desc
				.setText(groupList.get(groupPosition).getChannelContentList()
						.get(childPosition).getContentDetail());
		// Two decimals with a yuan sign, e.g. a price of 12.5 becomes "￥12.50".
		holder.price.setText(String.format("￥%.2f", groupList
				.get(groupPosition).getChannelContentList()
				.get(childPosition).getPrice()));
		// DEFAULT_PIC is passed as both the loading and the failure image, so a reused row never
		// keeps the previous item's picture while the new one loads.
		fb.display(
				holder.image,
				groupList.get(groupPosition).getChannelContentList()
						.get(childPosition).getContentImageUrl(),
				FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getChannelContentList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater2.inflate(R.layout.product_parentitem, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.ProductParentTitle);
			holder.image = (ImageView) convertView
					.findViewById(R.id.productParentIcon);
			holder.jiantou = (ImageView) convertView
					.findViewById(R.id.ProductParentJT);
			holder.rel = (RelativeLayout) convertView
					.findViewById(R.id.ProductParentRel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(groupList.get(groupPosition).getChannelName());
		// true gives icon_fs, false gives icon_fx; ProductFragment flips the flag on each group
		// click.
		if (groupList.get(groupPosition).isExped()) {
			holder.jiantou.setImageResource(R.drawable.icon_fs);
		} else {
			holder.jiantou.setImageResource(R.drawable.icon_fx);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means child rows cannot be selected.
		return false;
	}

	/**
	 * One holder type serves both layouts: group rows fill title, image, jiantou and rel; child
	 * rows fill title, price, desc and image.
	 */
	class ViewHolder {

		TextView title;
		TextView price;
		TextView desc;
		TextView parentTitle;
		ImageView image;
		ImageView star;
		ImageView jiantou;
		RelativeLayout rel;
	}

}

/*
 * Feeds a ListView with the coupon codes an order may use. setList swaps in a new list and
 * refreshes the list view. getView fills each row with one coupon's name, inflating a row layout
 * only when the list view has none to reuse.
 */
package com.pridenix.app.pianyi.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.app.pianyi.beans.BeforeOrderDataItemVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

/**
 * 可用优惠码列表适配器
 * 
 * One row per coupon code the order may use, showing the coupon's name.
 */
public class OrderCouponAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so getCount gives 0 until setList is first called.
	 */
	private ArrayList<BeforeOrderDataItemVo> list = new ArrayList<BeforeOrderDataItemVo>();

	public OrderCouponAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据并刷新列表
	 */
	public void setList(ArrayList<BeforeOrderDataItemVo> list) {
		// The given list is kept as is; later changes to it show only after another refresh.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the inflated layout, so only its text is replaced below.
		if (convertView == null) {
			// Passing parent with false takes layout params from the list without attaching the
			// row, since the ListView adds rows itself.
			convertView = mInflater.inflate(R.layout.item_order_coupon, parent,
					false);
		}
		TextView name = (TextView) convertView
				.findViewById(R.id.item_order_coupon_name);
		name.setText(list.get(position).getCouponName());
		return convertView;
	}
}

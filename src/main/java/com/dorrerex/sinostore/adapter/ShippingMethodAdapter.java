/*
 * Lists delivery options with a check box each and keeps at most one checked. Selection lives in a
 * map from row index to flag, set to false for every index at construction. setSelect rewrites the
 * map, and getView reads it to set each box.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrerex.sinostore.bean.ShipMethodVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShippingMethodAdapter extends BaseAdapter {

	private Context context;
	private List<ShipMethodVo> data;
	/**
	 * Sized from the list passed to the constructor, so every index getView asks for must exist
	 * here; rows added to data later would have no entry.
	 */
	private Map<Integer, Boolean> selects = new HashMap<Integer, Boolean>();
	public ShippingMethodAdapter(Context context, List<ShipMethodVo> data) {
		super();
		this.context = context;
		this.data = data;
		//初始化选择状态
	    //默认都未选中
		for(int i = 0 ; i < data.size() ; i++){
			selects.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shipping_method, null);
		}
		CheckBox checkBox = (CheckBox) ViewHolder.getViewById(convertView,
				R.id.cb_choose);
		TextView tvShippingName = (TextView) ViewHolder.getViewById(
				convertView, R.id.tv_shipping_name);
		// This option is shown by name alone; every other option also shows its cost in 元.
		if("上门自取".equals(data.get(position).getName())){
			tvShippingName.setText(String.format("%s", data.get(position).getName()));
		}else{
			tvShippingName.setText(String.format("%s  %s元",
					data.get(position).getName(), data.get(position).getCost()));
		}
		checkBox.setChecked(selects.get(position));
		return convertView;
	}
	
	public void setSelect(int position){
		// Both branches give true, so the tapped row always ends up checked. Every entry is
		// cleared first, so that row is the only one set.
		boolean cu = false;
		if(selects.get(position)){
			cu = true;
		}else{
			cu = true;
		}
		//全部设置为没有选中状态
		for(Integer p : selects.keySet()){
			selects.put(p, false);
		}
		//设置选择动作
		selects.put(position, cu);
		//刷新
		notifyDataSetChanged();
	}

}

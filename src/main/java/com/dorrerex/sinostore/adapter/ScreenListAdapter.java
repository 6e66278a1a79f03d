/*
 * Backs a single-column list of strings, such as a filter or sort menu, and shades one row to mark
 * the current choice. The constructor takes the row to shade from a shared position in Constants,
 * chosen by the type code. getView paints every row white, then shades the one whose index equals
 * num.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorrerex.sinostore.system.Constants;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class ScreenListAdapter extends BaseAdapter implements ListAdapter {

	private List<String> areaListVo;
	private Context context;
	/**
	 * Index of the shaded row. It stays 0 when the type code is neither 1 nor 2, so the first row
	 * is shaded.
	 */
	public  int  num  = 0; 

	public ScreenListAdapter(Context context, int   type , List<String> data) {
		super();
		this.context = context;
		if(type == 1){
			this.num = Constants.Type_POSITION ;
		}else if(type == 2){
			this.num = Constants.SORT_POSITION ;
		}
		this.areaListVo = data;
	}

	public void setAreaListVo(List<String> shopWareTypeList) {
		this.areaListVo = shopWareTypeList;
	}
	
	
	/**
	 * Unlike setAreaListVo, this also calls notifyDataSetChanged, so the list redraws with the new
	 * strings.
	 */
	public void updateData(List<String> shopWareTypeList) {
		this.areaListVo = null ;
		this.areaListVo = shopWareTypeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.areaListVo.size();
	}

	@Override
	public String getItem(int position) {
		return areaListVo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.screenlist_item, null);
		}

		String shopWareTypeVo = this.areaListVo.get(position);

		TextView screnlist_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.screnlist_tv);
          // Rows are recycled and may still carry the grey shade, so each is reset to white first;
          // with num 2, only row 2 ends up grey.
          convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            if (num == position ) {
            	convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			}
           
            screnlist_tv.setText(shopWareTypeVo);
		return convertView;
	}

}

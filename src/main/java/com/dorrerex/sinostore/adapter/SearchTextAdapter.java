/*
 * Shows search-suggestion strings, one per row, through AbBaseAdapter with the search_list_item
 * layout; setView writes the string at the given position into the row's text view.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class SearchTextAdapter extends AbBaseAdapter<String> {

	public SearchTextAdapter(Context context,List<String> data) {
				super(context,R.layout.search_list_item,data);
	}

	@Override
	void setView(int position, View convertView) {
		String searchText = getItem(position);
		TextView tvSearchName = (TextView) ViewHolder.getViewById(convertView, R.id.tvSearchItem);
		tvSearchName.setText(searchText);
	}

}

package com.pridenix.app.pianyi.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.eatsaysolidsay.R;

import java.util.List;

/**
 * 级联菜单列适配器
 * 
 * Rows of one column of CascadingMenuView. The selected row is drawn with the selected colours;
 * -1 selects none.
 */
public class MenuItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MenuItem> mList;
	private int selectedPosition = -1;
	private int normalBackground;
	private int selectedBackground;

	/**
	 * @param normalBackground
	 *            背景色 of a row that is not selected, as a colour value
	 * @param selectedBackground
	 *            背景色 of the selected row, as a colour value
	 */
	public MenuItemAdapter(Context context, List<MenuItem> list,
			int normalBackground, int selectedBackground) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		this.normalBackground = normalBackground;
		this.selectedBackground = selectedBackground;
	}

	/**
	 * 设置选中项并刷新
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 设置选中项但不刷新: the rows show it at the next redraw or notifyDataSetChanged().
	 */
	public void setSelectedPositionNoNotify(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
		TextView textView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cascading_menu_item,
					parent, false);
		}
		textView = (TextView) convertView
				.findViewById(R.id.cascading_menu_item_text);
		textView.setText(mList.get(position).getName());
		if (position == selectedPosition) {
			convertView.setBackgroundColor(selectedBackground);
			textView.setTextColor(0xFFE4393C);
		} else {
			convertView.setBackgroundColor(normalBackground);
			textView.setTextColor(0xFF333333);
		}
		return convertView;
	}
}

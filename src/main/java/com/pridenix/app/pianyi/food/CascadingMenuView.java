package com.pridenix.app.pianyi.food;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

/**
 * 二级级联菜单
 * 
 * Two lists side by side with a shade below them. The first list shows the menu's first-level
 * items; picking one shows its children in the second list. Picking a child reports it to the
 * select listener. A first-level item without children is reported to the all-sort listener
 * instead. A tap on the shade reports an item with an empty name, which callers take as "close
 * without choosing".
 */
public class CascadingMenuView extends LinearLayout {
	private static final int FIRST_NORMAL_BG = 0xFFF2F2F2;
	private static final int FIRST_SELECTED_BG = 0xFFFFFFFF;
	private static final int SECOND_BG = 0xFFFFFFFF;

	private ListView firstMenuListView;
	private ListView secondMenuListView;
	/** 一级菜单适配器; callers reselect the current item through it before showing the menu again. */
	public MenuItemAdapter firstMenuListViewAdapter;
	/** 二级菜单适配器, showing childrenItem. */
	public MenuItemAdapter secondMenuListViewAdapter;
	/** 当前显示的二级菜单项: the children of the selected first-level item. */
	public ArrayList<MenuItem> childrenItem = new ArrayList<MenuItem>();
	private ArrayList<MenuItem> menuItems;
	private CascadingMenuViewOnSelectListener mOnSelectListener;
	private CascadingMenuViewAllSort mOnAllSort;

	public CascadingMenuView(Context context, ArrayList<MenuItem> menuItems) {
		super(context);
		this.menuItems = menuItems == null ? new ArrayList<MenuItem>()
				: menuItems;
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.cascading_menu_view, this);
		firstMenuListView = (ListView) findViewById(R.id.cascading_menu_first_list);
		secondMenuListView = (ListView) findViewById(R.id.cascading_menu_second_list);
		View shade = findViewById(R.id.cascading_menu_shade);

		firstMenuListViewAdapter = new MenuItemAdapter(context, menuItems,
				FIRST_NORMAL_BG, FIRST_SELECTED_BG);
		secondMenuListViewAdapter = new MenuItemAdapter(context, childrenItem,
				SECOND_BG, SECOND_BG);
		firstMenuListView.setAdapter(firstMenuListViewAdapter);
		secondMenuListView.setAdapter(secondMenuListViewAdapter);

		// The first item starts selected with its children shown.
		if (!menuItems.isEmpty()) {
			firstMenuListViewAdapter.setSelectedPositionNoNotify(0);
			showChildren(menuItems.get(0));
		}

		firstMenuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenuItem item = menuItems.get(position);
				if (item.isHasChild()) {
					firstMenuListViewAdapter.setSelectedPosition(position);
					showChildren(item);
				} else if (mOnAllSort != null) {
					mOnAllSort.onClick(view);
				}
			}
		});

		secondMenuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				secondMenuListViewAdapter.setSelectedPosition(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(childrenItem.get(position));
				}
			}
		});

		shade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(new MenuItem(false, "", 0, 0, null));
				}
			}
		});
	}

	/**
	 * 显示一级菜单项的子菜单
	 */
	private void showChildren(MenuItem item) {
		childrenItem.clear();
		if (item.getChildMenuItems() != null) {
			childrenItem.addAll(item.getChildMenuItems());
		}
		secondMenuListViewAdapter.setSelectedPosition(-1);
	}

	public void setCascadingMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public void setCascdingMenuViewOnAllSort(CascadingMenuViewAllSort onAllSort) {
		mOnAllSort = onAllSort;
	}
}

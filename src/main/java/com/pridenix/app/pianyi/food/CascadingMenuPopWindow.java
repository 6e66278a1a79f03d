/*
 * Shows a full-screen popup whose content is a CascadingMenuView built from a list of MenuItem.
 * One listener class relays two callbacks from the menu view: an item selection and a view click.
 * Each relay forwards to the matching outer listener and then dismisses the popup. The
 * two-argument constructor builds the view at once, while the one-argument constructor leaves it
 * unbuilt until init is called after setMenuItems.
 */
package com.pridenix.app.pianyi.food;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 级联下拉窗口
 */
public class CascadingMenuPopWindow extends PopupWindow {

	
	/**
	 * This field stays null until init runs.
	 */
	public CascadingMenuView cascadingMenuView;
	
	private Context context;
	private ArrayList<MenuItem> menuItems = null;
	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
	private CascadingMenuViewAllSort menuViewAllSort;
	
	public CascadingMenuPopWindow(Context context) {
		super();
		this.context = context;
	}
	
	public CascadingMenuPopWindow(Context context,ArrayList<MenuItem> items) {
		super(context);
		Log.i("kezhuang", "传入菜单的集合长度："+items.size());
		this.context = context;
		this.menuItems = items;
		init();
	}

	/**
	 * 设置弹窗的menuItem的数据
	 * 
	 * @param menuItems
	 *            级联菜单数据
	 */
	public void setMenuItems(ArrayList<MenuItem> menuItems) {
		// This only stores the list; an already built menu view keeps its old items until init is
		// called again.
		this.menuItems = menuItems;
	}
	
	public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener menuViewOnSelectListener){
		this.menuViewOnSelectListener = menuViewOnSelectListener;
	}
	
	public void setOnCacsadingMenuAllSortListener(CascadingMenuViewAllSort l){
		this.menuViewAllSort = l;
	}
	
	public void init(){
		cascadingMenuView = new CascadingMenuView(context,menuItems);
		this.setContentView(cascadingMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Two separate relay instances are installed, but each reads the outer listener fields
		// only when a callback fires, so listeners may be set after init.
		cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
		cascadingMenuView.setCascdingMenuViewOnAllSort(new MCascadingMenuViewOnSelectListener());
	}
	
	class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener,CascadingMenuViewAllSort{
		@Override
		public void getValue(MenuItem item) {
			// With no listener set, the selection is dropped and the popup stays open.
			if(menuViewOnSelectListener != null){
				menuViewOnSelectListener.getValue(item);
				dismiss();
			}
		}
		@Override
		public void onClick(View item) {
			if (menuViewAllSort!= null) {
				menuViewAllSort.onClick(item);
				dismiss();
			}
			
		}
	}
	
}

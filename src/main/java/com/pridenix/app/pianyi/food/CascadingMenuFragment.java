package com.pridenix.app.pianyi.food;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 级联菜单Fragment
 * 
 * Shows a CascadingMenuView inside a screen's layout instead of a popup. A pick is forwarded to
 * the select listener, and then the fragment removes itself, as the popup dismisses itself.
 */
public class CascadingMenuFragment extends Fragment {

	private ArrayList<MenuItem> menuItems;
	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

	/**
	 * Each call gives a new fragment; set its items and listener before adding it.
	 */
	public static CascadingMenuFragment getInstance() {
		return new CascadingMenuFragment();
	}

	/**
	 * 设置菜单数据; read when the fragment's view is made.
	 */
	public void setMenuItems(ArrayList<MenuItem> menuItems) {
		this.menuItems = menuItems;
	}

	public void setMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
		this.menuViewOnSelectListener = menuViewOnSelectListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CascadingMenuView cascadingMenuView = new CascadingMenuView(
				getActivity(), menuItems);
		cascadingMenuView
				.setCascadingMenuViewOnSelectListener(new CascadingMenuViewOnSelectListener() {
					@Override
					public void getValue(MenuItem item) {
						if (menuViewOnSelectListener != null) {
							menuViewOnSelectListener.getValue(item);
						}
						// Also without a listener, as after a restore, so a tap always closes it.
						getFragmentManager().beginTransaction()
								.remove(CascadingMenuFragment.this)
								.commit();
					}
				});
		return cascadingMenuView;
	}
}

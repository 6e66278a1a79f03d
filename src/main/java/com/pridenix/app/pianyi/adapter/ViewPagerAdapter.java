/*
 * The pager adds and removes the same prebuilt view objects. A view can have only one parent, so
 * each one must not be attached elsewhere while this adapter uses it.
 */
package com.pridenix.app.pianyi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图适配器
 * 
 * Shows one given view per page. A tap on a page is reported to the LunboClickListener with the
 * page's position.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> mViews;
	private LunboClickListener mClickListener;

	public ViewPagerAdapter(List<View> views) {
		mViews = views;
	}

	public void setmClickListener(LunboClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mViews.get(position);
		// The listener is set whenever the page is instantiated and reads mClickListener only at
		// click time, so a listener set later still receives clicks.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.clickLunbo(position);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 轮播图点击监听
	 */
	public interface LunboClickListener {
		public void clickLunbo(int position);
	}
}

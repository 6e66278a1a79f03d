/*
 * Supplies ViewPager pages, one per photo. Each page is a black ImageView made when the pager asks
 * for that position and removed when it lets the page go. The ImageView itself serves as the page
 * key, so isViewFromObject needs only an identity check.
 */
package com.pridenix.app.pianyi.comment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridenix.app.pianyi.beans.Photo;

import java.util.List;

/**
 * 图片预览适配器
 * 
 * One page per photo, showing the whole photo on black.
 */
public class PreViewAdapter extends PagerAdapter {
	/** Size in pixels the photos are decoded at. */
	private static final int PREVIEW_SIZE = 1000;
	/**
	 * The caller's list is kept as given, so getCount follows its size. After changing it, the
	 * pager must be told through notifyDataSetChanged.
	 */
	private List<Photo> mList;

	public PreViewAdapter(List<Photo> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The check holds because instantiateItem returns the very view it adds.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setBackgroundColor(0xFF000000);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageManager.display(imageView, mList.get(position).imgPath,
				PREVIEW_SIZE);
		// MATCH_PARENT in both directions makes the image fill the whole page.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Here object is the ImageView that instantiateItem returned for this position.
		container.removeView((View) object);
	}
}

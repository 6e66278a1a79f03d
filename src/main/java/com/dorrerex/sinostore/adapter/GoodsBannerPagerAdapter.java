/*
 * Supplies the image pages of a goods banner. It keeps one ImageView per ImageVo in views, and the
 * pager attaches and detaches those same instances as pages come and go instead of building new
 * ones. setData swaps in a new list, reloads images into the existing views by index, and adds
 * views when the new list is longer. Tapping a page opens TurntableImageActivity at that index
 * with the full list, and setPrimaryItem records the page currently shown.
 */
package com.dorrerex.sinostore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrerex.sinostore.activity.TurntableImageActivity;
import com.dorrerex.sinostore.bean.ImageVo;
import com.dorrerex.sinostore.system.Constants;
import com.dorrerex.sinostore.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsBannerPagerAdapter extends PagerAdapter {

	/**
	 * Indexed like data. It only grows, so after a shorter setData the extra views remain, but
	 * getCount keeps the pager from asking for them.
	 */
	private List<View> views = new ArrayList<View>();
	Activity activity;
	private ArrayList<ImageVo> data;
	BitmapUtils bitmapUtils;
	
	public GoodsBannerPagerAdapter(Activity activity,
			ArrayList<ImageVo> data) {
		this.activity =  activity;
		this.data = data;
		bitmapUtils = BitmapHelp.getBitmapUtils(activity);
		// Page views are first created here, one per entry in the constructor's data; setData
		// reloads them and adds more for a longer list. A null list here throws.
		for (int i = 0; i < data.size(); i++) {
			ImageView iv = new ImageView(activity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bitmapUtils.display(iv, new StringBuilder(String.valueOf(Constants.PIC_HOST)).append(data.get(i).getUrl()).toString());
			views.add(iv);
		}
	}

	public List<View> getViews() {
		return views;
	}
	
	public ArrayList<ImageVo> getData(){
		return data;
	}
	
	public void setSlideLeftListener(SlideLeftListener slideLeftListener) {
		this.slideLeftListener = slideLeftListener;
	}
	
	public void setData(ArrayList<ImageVo> list) {
		this.data = list;
		for (int i = 0; list != null && i < list.size(); i++) {
			ImageView iv;
			// Reuses the view at this index so that attached pages update in place. For example,
			// going from 3 images to 5 reloads views 0 to 2 and creates views 3 and 4.
			if (i < views.size()) {
				iv = (ImageView) views.get(i);
			} else {
				iv = new ImageView(activity);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				views.add(iv);
			}
			bitmapUtils.display(iv, new StringBuilder(String.valueOf(Constants.PIC_HOST)).append(list.get(i).getUrl()).toString());
		}
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so an identity match is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (object instanceof View) {
			View currentView = (View) object;
			if (container instanceof ViewGroup) {
				((ViewGroup) container).removeView(currentView);
			}
		}
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		// The same view is added back each time its page is instantiated. destroyItem removes it
		// from the container first, which lets it be added again.
		ImageView iv = (ImageView) views.get(position);
		if(container instanceof ViewGroup){
			((ViewGroup)container).addView(iv);
		}
		clickLookBigPic(position, iv);

		return iv;
	}

	private void clickLookBigPic(final int position, ImageView iv) {
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// data is read at tap time, so the opened activity gets the list from the latest
				// setData. An empty or null list makes the tap do nothing.
				if (data != null && data.size() > 0) {
					Intent intent = new Intent(activity,
							TurntableImageActivity.class);
					intent.putExtra("imgurls", data);
					intent.putExtra("index", position);
					intent.putExtra("type", 1);
					activity.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No pager state is kept, and restoreState ignores what it receives.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	private View mCurrentView;
	SlideLeftListener slideLeftListener;
	
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// Kept for getPrimaryItem. The object is the view that instantiateItem returned, so it is
		// one of views.
		mCurrentView = (View) object;

	}

	public View getPrimaryItem() {
		return mCurrentView;
	}
	
	public interface SlideLeftListener{
		void slideLeft();
	}

}

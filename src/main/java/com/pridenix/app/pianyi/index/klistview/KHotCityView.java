/*
 * Makes a GridView that, when measured, takes the full height of all its rows instead of a height
 * bounded by its parent.
 */
package com.pridenix.app.pianyi.index.klistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class KHotCityView extends GridView{

	public KHotCityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	} 

	public KHotCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KHotCityView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any height the parent offers is replaced by a huge AT_MOST bound, so the grid never
		// scrolls itself; the size is shifted right by two because MeasureSpec keeps the mode in
		// the top two bits.
		int mExpandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2 , MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, mExpandSpec);
	}
	
}

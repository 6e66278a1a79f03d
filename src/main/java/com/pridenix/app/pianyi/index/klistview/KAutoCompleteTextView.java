/*
 * Passes each constructor's arguments straight to the matching AutoCompleteTextView constructor
 * and adds no behavior, so it acts as a plain AutoCompleteTextView.
 */
package com.pridenix.app.pianyi.index.klistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class KAutoCompleteTextView extends AutoCompleteTextView{

	public KAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public KAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public KAutoCompleteTextView(Context context) {
		super(context);
		
	}
	 
}

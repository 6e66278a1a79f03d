/*
 * A Dialog subclass built from a context that registers as a click listener, whose click handler
 * does nothing.
 */
package com.pridenix.app.pianyi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义的dialog
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	public CustomDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
	}
	
	
}

/*
 * Plain Activity that only inflates the address layout and does not use the shared base activity's
 * title bar.
 */
package com.pridenix.app.pianyi.personCenter;

import android.app.Activity;
import android.os.Bundle;

import com.pridenix.eatsaysolidsay.R;

/**
 * 我的地址
 */
public class MyAddress extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_address);	
	}
}

/*
 * Plain Activity that only inflates the store order layout and does not use the shared base
 * activity's title bar.
 */
package com.pridenix.app.pianyi.personCenter;

import android.app.Activity;
import android.os.Bundle;

import com.pridenix.eatsaysolidsay.R;

/**
 * 狠便宜商城订单
 */
public class EstoreOrder extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_estoreorder);	
	}
}

/*
 * Displays the address selection screen by inflating its layout; SettlementCenterActivity opens it
 * and expects no result back.
 */
package com.pridenix.app.pianyi.transcation;

import android.os.Bundle;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

public class SelectAddressActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
	}

}

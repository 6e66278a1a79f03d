/*
 * Screen that only inflates its list layout after the base activity's setup and loads no data of
 * its own.
 */
package com.pridenix.app.pianyi.activity;

import android.os.Bundle;

import com.pridenix.eatsaysolidsay.R;

/**
 * 我的兑换
 */
public class MyIntegraActivity extends AbstractActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegralist);
	}
}

/*
 * Part of the stand-in for the store library (com.pridenix.sinostore), which can't be had: the
 * common base of the stand-in store screens. It shows, in a TextView built in code, the screen's
 * name, the user SinoStore holds and the extras the screen was opened with.
 */
package com.pridenix.sinostore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pridenix.sinostore.SinoStore;

public abstract class StoreScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder(getClass().getSimpleName());
		text.append("\nuserId: ").append(SinoStore.getUserId());
		text.append("\nucenterId: ").append(SinoStore.getUcenterId());
		text.append("\nphone: ").append(SinoStore.getPhone());
		text.append("\nuserName: ").append(SinoStore.getUserName());
		text.append("\nintegral: ").append(SinoStore.getIntegral());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append("\n").append(key).append(": ").append(extras.get(key));
			}
		}
		TextView tv = new TextView(this);
		tv.setText(text);
		setContentView(tv);
	}
}

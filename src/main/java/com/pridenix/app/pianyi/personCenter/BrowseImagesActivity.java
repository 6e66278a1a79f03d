/*
 * Screen that inflates its image-browsing layout after the base activity's own onCreate setup and
 * adds no further behaviour.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

public class BrowseImagesActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_images);
	}
}

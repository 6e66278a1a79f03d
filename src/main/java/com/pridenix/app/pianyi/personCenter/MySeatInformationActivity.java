/*
 * Shows the customer's phone and level passed in by MySeatActivity, and a section the user can
 * expand or collapse with an arrow image. onCreate reads both extras and then init fills the
 * views; onClick only toggles isextends, the arrow image and the section's visibility.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

public class MySeatInformationActivity extends AbstractActivity implements
		View.OnClickListener {

	private TextView personcenter_myseatinfor_dettel;
	private ImageView personcenter_myseatinfor_extend;//展开
	private TextView personcenter_myseatinfor_titlelevel;
	private LinearLayout personcenter_myseatinfor_rl;
	private ListView personcenter_myseatinfor_listview;
	private String customerPhone;
	private String level;
	private boolean isextends=false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_myseatinformation);
       // Extras must be present, or getExtras returns null and this line throws. MySeatActivity
       // supplies both "customerPhone" and "level".
       customerPhone=getIntent().getExtras().getString("customerPhone");
       level=getIntent().getExtras().getString("level");
		init();
	}

	private void init() {
		titleView.setText("我的订座信息");
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.GONE);
		personcenter_myseatinfor_dettel=(TextView) findViewById(R.id.personcenter_myseatinfor_dettel);
		personcenter_myseatinfor_titlelevel=(TextView) findViewById(R.id.personcenter_myseatinfor_titlelevel);
		personcenter_myseatinfor_extend=(ImageView) findViewById(R.id.personcenter_myseatinfor_extend);
		personcenter_myseatinfor_rl=(LinearLayout) findViewById(R.id.personcenter_myseatinfor_rl);

		personcenter_myseatinfor_extend.setOnClickListener(this);
		// A missing level leaves the title as laid out. Otherwise it must be integer text:
		// negatives show "LV 0", and for example "2" shows "LV 2".
		if(level!=null){
			if(Integer.parseInt(level)<0){
				personcenter_myseatinfor_titlelevel.setText("LV 0");
			}else{
				personcenter_myseatinfor_titlelevel.setText("LV " + level);
			}
			personcenter_myseatinfor_titlelevel.setTextColor(getResources().getColor(R.color.orange));
		}
		if(customerPhone!=null){
			personcenter_myseatinfor_dettel.setText(customerPhone);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personcenter_myseatinfor_extend:
			// isextends starts false, so the first tap shows the section with the up arrow and the
			// next tap hides it again with the down arrow.
			if(isextends){
				isextends=false;
				personcenter_myseatinfor_extend.setImageResource(R.drawable.myorder_arrow_down);
				personcenter_myseatinfor_rl.setVisibility(View.GONE);
			}else{
				isextends=true;
				personcenter_myseatinfor_extend.setImageResource(R.drawable.myorder_arrow_up);
				personcenter_myseatinfor_rl.setVisibility(View.VISIBLE);
				
			}
			break;

		default:
			break;
		}
		
	}

}

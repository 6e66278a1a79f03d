/*
 * Shows another user's personal center: onCreate inflates the layout, init looks up the header
 * images, the name text and two MyPersonCenterButton rows and registers this activity as their
 * click listener, and getData then fills them through initButton with a fixed title, labels,
 * background, gender icon and name.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.widget.MyPersonCenterButton;
import com.pridenix.eatsaysolidsay.R;

/**个人中心其他人的个人中心**/
public class MyCenterOtherPerson extends AbstractActivity implements android.view.View.OnClickListener {

	private ImageView personcenter_otherperson_relativelayout;
	private ImageView personcenter_otherperson_imagehead;
	private ImageView personcenter_otherperson_imagedesc;
	private TextView personcenter_otherperson_headdesc;
	private MyPersonCenterButton bt_otherperson_favorites ;
	private MyPersonCenterButton bt_otherperson_comments;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_otherperson);
		// init must run before getData, because initButton writes to the views that init looks up;
		// in the other order those fields would still be null.
		init();
		getData();
	}
	private void getData() {
		initButton();
		
	}
	private void init(){
		personcenter_otherperson_relativelayout= (ImageView)findViewById(R.id.personcenter_otherperson_relativelayout);
		personcenter_otherperson_imagehead=(ImageView)findViewById(R.id.personcenter_otherperson_imagehead);
		personcenter_otherperson_imagedesc=(ImageView)findViewById(R.id.personcenter_otherperson_imagedesc);
		personcenter_otherperson_headdesc=(TextView)findViewById(R.id.personcenter_otherperson_headdesc);	
		// templateRightTextView is inherited from AbstractActivity; GONE hides it and also frees
		// its layout space on this screen.
		templateRightTextView.setVisibility(View.GONE);
		
		bt_otherperson_favorites= (MyPersonCenterButton) findViewById(R.id.bt_otherperson_favorites );
		bt_otherperson_comments= (MyPersonCenterButton) findViewById(R.id.bt_otherperson_comments);
		
		// Both buttons route to onClick below, which picks its branch by the clicked view's id.
		bt_otherperson_favorites.setOnClickListener(this);
		bt_otherperson_comments.setOnClickListener(this);

	}
	private void initButton(){
		// titleView is inherited from AbstractActivity, like templateRightTextView, and is set
		// here rather than in init.
		titleView.setText("某人的个人中心");
		bt_otherperson_favorites.setTitleName("ta的收藏(10)");
		bt_otherperson_comments.setTitleName("ta的点评(2)");
		
		personcenter_otherperson_relativelayout.setBackgroundResource(R.drawable.btn_big_normal);
		personcenter_otherperson_imagedesc.setImageResource(R.drawable.personalhome_ico_male);
		personcenter_otherperson_headdesc.setText("某人");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}
}

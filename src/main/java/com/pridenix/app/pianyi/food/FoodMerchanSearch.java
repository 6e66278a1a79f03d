/*
 * Collects a merchant search term and returns it to the caller. Tapping the title bar's right-hand
 * confirm text puts the field's text in the "name" extra, sets RESULT_OK and finishes.
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 商家搜索
 */
public class FoodMerchanSearch extends AbstractActivity {

	private EditText food_buyfood_search_edittext;//编辑框
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_buyfodd_search);
		init();
		getData();
		addListener();
	};
	private void getData() {
		
	}
	//初始化
	private void init() {
		titleView.setText("搜索");
		templateRightTextView.setText("确定");
		templateRightTextView.setVisibility(View.VISIBLE);
		food_buyfood_search_edittext = (EditText) findViewById(R.id.food_buyfood_search_edittext);
	}

	//添加监听
	private void addListener() {
		templateRightTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取文本框中的值并且回传
				String name = food_buyfood_search_edittext.getText().toString();
				if (name == null) {
					 name = "";
				}
				Intent rsIntent = new Intent();
				// The term is returned even when the field is empty, so the caller gets "" rather
				// than a missing extra.
				rsIntent.putExtra("name", name);
				setResult(RESULT_OK, rsIntent);
				finish();
			}
		});
	}

}

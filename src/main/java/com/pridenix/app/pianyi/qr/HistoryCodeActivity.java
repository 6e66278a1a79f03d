/*
 * Shows the saved scan history as a list, read from the shared-preference string "historyListStr",
 * which fastjson maps into a HistoryListVo. Each onResume builds a fresh HistoryListAdapter,
 * rebinds the views, reloads the stored data and reattaches the listeners, so the list matches
 * whatever was saved while the screen was away. Tapping a row opens QrStrResultActivity with that
 * entry's content under "captureResult". The right title button opens a confirm dialog whose
 * confirm action removes the stored string and shows the empty-state text.
 */
package com.pridenix.app.pianyi.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.app.pianyi.util.LogUtil;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描历史记录
 */

public class HistoryCodeActivity extends AbstractActivity {
	
	private TextView noData;
	private ListView history;
	private HistoryListAdapter adapter;
	private HistoryListVo historyMessage;
	private DialogOfSetting dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title feature has to be requested before setContentView, because window features
		// cannot be changed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qr_history_code);
		
		templateTextView.setText("历史记录");
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setText("");
		// The right title text is emptied so that only the delete icon set as its background
		// shows.
		templateRightTextView.setBackgroundResource(R.drawable.qr_history_del);
		
		dialog = new DialogOfSetting(this);
		dialog.setmTitle("确定要清空历史记录吗？");
		dialog.mCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		
		dialog.mSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteHistory();
				noData.setVisibility(View.VISIBLE);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		// A new adapter is needed on every resume because setHistoryList appends to the adapter's
		// list; reusing the old adapter would repeat every row each time the screen comes back.
		adapter = new HistoryListAdapter(this);
		init();
		getHistoryData();
		setOnClickListener();
		super.onResume();
	}

	private void setOnClickListener() {
		templateRightTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
		history.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtil.i("=======history List View ======" + position);
				Intent intent = new Intent(HistoryCodeActivity.this,QrStrResultActivity.class);
				// The row position indexes the adapter's own list, which holds only what
				// setListView passed in, at most the first 50 stored entries.
				intent.putExtra("captureResult", adapter.getHistoryList().get(position).getContent());
				startActivity(intent);
			}
			
		});
	}

	private void init() {
		noData = (TextView) findViewById(R.id.no_data);
		history = (ListView) findViewById(R.id.history_list);
		history.setAdapter(adapter);
	}
	
	private void deleteHistory() {
		SharedPreferenceUtil.removeString(getApplicationContext(), "historyListStr");
		// Replacing the adapter and rebinding it to the ListView drops the rows the old adapter
		// still holds, since setListView can only append.
		adapter = new HistoryListAdapter(this);
		init();
		historyMessage = new HistoryListVo();
		setListView(historyMessage);
	}

	private void setListView(HistoryListVo historyMessage) {
		List<HistoryMessageVo> historyList = historyMessage.getJson();
		LogUtil.i("=======historyResultList=======" + historyList.toString());
		// An empty list hides the delete button and shows the empty-state text. A longer list is
		// cut to its first 50 entries, so 60 stored entries give 50 rows.
		if (historyList == null || historyList.isEmpty()) {
			templateRightTextView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else if (historyList.size() > 50) {
			List<HistoryMessageVo> historyListLimit = new ArrayList<HistoryMessageVo>();
			for (int i = 0; i < 50; i++) {
				historyListLimit.add(historyList.get(i));
			}
			adapter.setHistoryList(historyListLimit);
		} else {
			adapter.setHistoryList(historyList);
		}
	}

	private void getHistoryData() {
		try {
			String data = SharedPreferenceUtil.getString(getApplicationContext(), "historyListStr");
			if (data != null && data.length() > 0) {
				historyMessage = JSON.parseObject(data,HistoryListVo.class);
				setListView(historyMessage);
			} else {//为空,显示"无记录"的文字
				templateButtonRight.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Points screen that shows the current points from FlyApplication.integral and pages the points
 * history into a KTimeListView through KTimeListUtil.initData, which answers through
 * IntegralHandler. onCreate requests page 1 with true as the last argument. Each bottom-reached
 * callback requests the next page with false. The handler either hands the page's IntegralVo to
 * the list or marks the list as having no more data.
 */
package com.pridenix.app.pianyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pridenix.app.pianyi.beans.IntegralVo;
import com.pridenix.app.pianyi.personCenter.IntegralRule;
import com.pridenix.app.pianyi.util.KTimeListUtil;
import com.pridenix.app.pianyi.view.KTimeListView;
import com.pridenix.eatsaysolidsay.R;

/**
 * 
 * @ClassName: IntegralActivity
 * @Description: 我的积分：当前积分和积分记录（时光轴），滑到底部加载下一页
 *
 */
public class IntegralActivity extends AbstractActivity implements View.OnClickListener,
		KTimeListView.OnBottomRefreshListener {

	/** 每页条数 */
	private static final String PAGE_SIZE = "10";

	private KTimeListView mListView;
	private TextView mCurrent;
	private TextView mExchange;
	private TextView mNoData;
	/** 页码，从 1 开始 */
	private int pageNumber = 1;
	private IntegralHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("我的积分");
		templateButtonRight.setVisibility(View.GONE);
		// The text button stands in for the image button on this screen and opens the rules page
		// through onClick's title_right_text case.
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setText("积分规则");
		templateRightTextView.setOnClickListener(this);
		setContentView(R.layout.activity_integral);
		initView();
		handler = new IntegralHandler();
		KTimeListUtil.initData(this, mListView, FlyApplication.ucenterId,
				pageNumber + "", PAGE_SIZE, handler, true);
	}

	private void initView() {
		mCurrent = (TextView) findViewById(R.id.integral_current);
		mExchange = (TextView) findViewById(R.id.integral_exchange);
		mNoData = (TextView) findViewById(R.id.integral_no_data);
		mListView = (KTimeListView) findViewById(R.id.integral_list);
		mCurrent.setText("当前积分：" + FlyApplication.integral);
		mExchange.setOnClickListener(this);
		mListView.setOnBottomRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text://积分规则
			startActivity(new Intent(this, IntegralRule.class));
			break;
		case R.id.integral_exchange://我的兑换
			startActivity(new Intent(this, MyIntegraActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 滑到最后一条时加载下一页，结果追加到列表
	 */
	@Override
	public void onRefresh(KTimeListView kTimeListView) {
		// pageNumber is raised before the request, so the handler compares against the page just
		// asked for; after page 1, the first bottom refresh requests "2".
		pageNumber++;
		KTimeListUtil.initData(this, mListView, FlyApplication.ucenterId,
				pageNumber + "", PAGE_SIZE, handler, false);
	}

	/**
	 * what = 1 带回 IntegralVo（arg1 = 1 有记录，0 没有），what = 2 没有数据
	 */
	class IntegralHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1 && msg.arg1 == 1) {
				mNoData.setVisibility(View.GONE);
				mListView.setListData((IntegralVo) msg.obj);
			} else {
				// 没有更多记录，不再加载
				mListView.setHasData(false);
				// An empty first page shows the no-data label. An empty later page only shows a
				// toast, because earlier pages are already on screen.
				if (pageNumber == 1) {
					mNoData.setVisibility(View.VISIBLE);
				} else {
					showShortToastMessage("已经没有更多数据了");
				}
			}
		}
	}
}

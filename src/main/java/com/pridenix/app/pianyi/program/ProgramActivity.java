/*
 * Shows a paged list of programs for the current city, ten per request, in a pull-to-refresh view.
 * A header pull resets to page 1 and clears the list, and a footer pull asks for the next page.
 * Each successful page is appended to mProgramList, which the adapter displays. Tapping a row
 * opens VideoListActivity with that program's id and name.
 */
package com.pridenix.app.pianyi.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.ProgramListVo;
import com.pridenix.app.pianyi.beans.ProgramVo;
import com.pridenix.app.pianyi.program.adapter.ProgramAdapter;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目列表
 *
 */

public class ProgramActivity extends AbstractActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullView;
	private ListView mListView;
	private TextView mNoProgram;
	private ProgramAdapter mAdapter; 
	/**
	 * Accumulates every loaded page. Item clicks index it by position, so it must stay the same
	 * list the adapter shows.
	 */
	private List<ProgramVo> mProgramList = new ArrayList<ProgramVo>();
	/**
	 * 1-based page sent to the server. The footer pull raises it, the header pull resets it, and a
	 * failed request steps it back.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("特辑");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_program);
		initView();
		getData();
		// getData returns before the data arrives, so the list starts empty and fills when the
		// task's after callback runs.
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	public void initView(){
		mPullView = (PullToRefreshView)findViewById(R.id.program_pull);
		mPullView.setOnHeaderRefreshListener(this);
		mPullView.setOnFooterRefreshListener(this);
		mNoProgram = (TextView)findViewById(R.id.program_no_content);
		mListView = (ListView)findViewById(R.id.program_list);
		mAdapter = new ProgramAdapter(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// position indexes mProgramList directly, which relies on the adapter holding that
				// same list.
				intent.putExtra("programId", mProgramList.get(position).getProgramId());
				intent.putExtra("name", mProgramList.get(position).getProgramName());
				intent.setClass(getApplicationContext(), VideoListActivity.class);
				startActivity(intent);
			}
		});
	}
	
	public void getData(){
		new ItktAsyncTask<Void, Void, ProgramListVo>() {
			@Override
			public ProgramListVo before(Void... params) throws Exception {
				// The page size is fixed at "10".
				return RemoteImpl.getInstance().getProgramList(FlyApplication.cityId, page+"", "10");
			}
			@Override
			public void after(ProgramListVo result) {
				// Both spinners are stopped whichever pull started the request.
				mPullView.onFooterRefreshComplete();
				mPullView.onHeaderRefreshComplete();
				if(result!=null&&result.getRescode().equals("0000")){
						if(result.getJsonArray()!=null&&result.getJsonArray().size()>0){
							mPullView.setVisibility(View.VISIBLE);
							mNoProgram.setVisibility(View.GONE);
							mProgramList.addAll(result.getJsonArray());
							mAdapter.setmList(mProgramList);
							mAdapter.notifyDataSetChanged();
						}else{
							// An empty first page means there are no programs, so the list is
							// swapped for the empty-text view. An empty later page means the end
							// was reached: with 25 programs, pages 1 to 3 return 10, 10 and 5
							// rows, and page 4 shows the toast and turns off loading more.
							if(page==1){
								mPullView.setVisibility(View.GONE);
								mNoProgram.setVisibility(View.VISIBLE);
							}else{
								showShortToastMessage("已经没有更多数据了");
								mPullView.setEnablePullLoadMoreDataStatus(false);
							}
						}
					}
			}
			@Override
			public void exception() {
				mPullView.onFooterRefreshComplete();
				mPullView.onHeaderRefreshComplete();
				// Undoes onFooterRefresh's increment so the next pull retries the same page; page
				// never drops below 1.
				if (page > 1) {
					page--;
				}
			}
		}.execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Cleared before the fetch so the fresh page 1 does not append to the old rows; loading
		// more is switched back on.
		mProgramList.clear();
		mAdapter.notifyDataSetChanged();
		mPullView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}
}

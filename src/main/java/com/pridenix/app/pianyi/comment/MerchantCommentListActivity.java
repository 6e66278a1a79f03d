/*
 * Shows all comments for one merchant, given by the "ownerId" extra, ten per request, with
 * pull-down to reload and pull-up to load the next page. The page field is the only paging state.
 * A footer pull increments it before fetching, and a header pull resets it to 1 and clears the
 * list. A non-success response or an exception steps it back so the next pull asks for the same
 * page. Results are appended to mCommentList, the same list object the adapter holds, and then the
 * adapter is notified.
 */
package com.pridenix.app.pianyi.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.CommentImageListVo;
import com.pridenix.app.pianyi.beans.MerachComListVo;
import com.pridenix.app.pianyi.beans.MerachCommentVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

/**
 * 
 * 商家的所有评论的界面
 *
 */
public class MerchantCommentListActivity extends AbstractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private PullToRefreshView mPullView;
	private ListView mListView;
	private MerchCommentAdapter mAdapter;
	private ArrayList<MerachComListVo> mCommentList;
	private ArrayList<CommentImageListVo> mImageList;
	private TextView mNoComment;
	
	private String ownerId = "";
	/**
	 * A 1-based page number sent to the server as a string.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("点评");
		setContentView(R.layout.activity_merchant_comment_list);
		initView();
		// Must run after initView, because after() uses mPullView, mNoComment and mAdapter.
		getData();
	}

	private void initView(){
		mPullView = (PullToRefreshView) findViewById(R.id.activity_merchant_comment_list_pull);
		mPullView.setOnHeaderRefreshListener(this);
		mPullView.setOnFooterRefreshListener(this);
		mListView = (ListView) findViewById(R.id.activity_merchant_comment_list_listview);
		ownerId = getIntent().getStringExtra("ownerId");
		mCommentList = new ArrayList<MerachComListVo>();
		mImageList = new ArrayList<CommentImageListVo>();
		mNoComment = (TextView) findViewById(R.id.noContent);
		
		// The adapter keeps this exact list object, so later addAll and clear calls on
		// mCommentList change what it shows.
		mAdapter = new MerchCommentAdapter(mCommentList, MerchantCommentListActivity.this);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 
	 * 获取评论
	 */
	public void getData() {

		new ItktAsyncTask<Void, Void, MerachCommentVo>() {

			@Override
			public MerachCommentVo before(Void... params) throws Exception {
				// Requests the current page with a fixed page size of "10" for the logged-in user
				// and this merchant.
				return RemoteImpl.getInstance().getMerchComment(FlyApplication.user_id,ownerId,  
						page + "",  
						"10");
			}

			@Override
			public void after(MerachCommentVo result) {
				// Both indicators are stopped whichever pull started the request; a null result
				// does nothing more and leaves page unchanged.
				mPullView.onHeaderRefreshComplete();
				mPullView.onFooterRefreshComplete();
				if(result != null) {
					if(result.getRescode().equals("0000")) {
						if(result.getOwnerCommentList().size() > 0) {
							mPullView.setVisibility(View.VISIBLE);
							mNoComment.setVisibility(View.GONE);
							// New comments are appended, so pages build up until a header refresh
							// clears the list.
							mCommentList.addAll(result.getOwnerCommentList());
							mAdapter.setmCommentList(mCommentList);
							mAdapter.notifyDataSetChanged();
						} else {
							// An empty first page switches to the no-comment view. An empty later
							// page turns off pull-up until onHeaderRefresh turns it back on.
							if(page == 1) {
								mPullView.setVisibility(View.GONE);
								mNoComment.setVisibility(View.VISIBLE);
							} else {
								showShortToastMessage("已经没有更多评论啦");
								mPullView.setEnablePullLoadMoreDataStatus(false);
							}
						}
					} else {
						// Any code other than "0000" shows the server's message.
						showShortToastMessage(result.getResdesc());
						// Rolls back the increment from onFooterRefresh so a retry asks for the
						// same page; if page 3 fails, page becomes 2 and the next pull-up requests
						// 3 again.
						if (page > 1) {
							page--;
						}
					}
				}
			}

			@Override
			public void exception() {
				if (page > 1) {
					page--;
				}
			}

		}.execute();
	}
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the fetch, and the failure paths in getData undo it.
		page ++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is cleared and the adapter notified before the fetch, so the old rows disappear
		// at once. Pull-up is turned back on in case an earlier empty page turned it off.
		page = 1;
		mCommentList.clear();
		mAdapter.notifyDataSetChanged();
		mPullView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}
	
	@Override
	public void onClick(View v) {
		
	}
}

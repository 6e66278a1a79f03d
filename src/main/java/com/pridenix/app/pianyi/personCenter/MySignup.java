/*
 * Shows the signed-in user's signed-up activities as a list fetched in pages of 10 through
 * RemoteImpl. getActivityList requests the page held in pagenum. Page 1 replaces mList and later
 * pages append to it. A success code posts handler message 1, which redraws the adapter and sets
 * dataloadfinish back. onResume and a header pull reset pagenum to 1, and a footer pull advances
 * it by one. The title's right button opens a bottom popup whose clear action, once confirmed,
 * deletes expired activities and reloads page 1. Tapping a row opens ActivitiesDetailsActivity
 * with that item's activity id.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.app.pianyi.activities.ActivitiesDetailsActivity;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.MyActivityItemVo;
import com.pridenix.app.pianyi.beans.MyActivityListVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MySignup extends AbstractActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private PullToRefreshView mPullToRefreshView;
	/**
	 * False while a pull refresh is pending; the left title button only finishes the screen when
	 * this is true, and handler message 1 or a failed request sets it back.
	 */
	private boolean dataloadfinish = true;  //数据是否加载完毕
	private TextView noContent,mySignupText;
	private MySignupAdapter adapter;
	private ListView personcenter_mysignup_listview;
	private View view;
	/**
	 * Page number sent with each list request, starting at 1. Header refresh, onResume and a
	 * successful clear reset it to 1, and each footer pull adds 1.
	 */
	private int pagenum = 1;
	/**
	 * Rows drawn by the adapter, indexed by list position for item taps. A page-1 response
	 * replaces the whole reference, so it can become null when the server sends no list.
	 */
	private ArrayList<MyActivityItemVo> mList;//数据源
	private LinearLayout personcenter_mysignup_visiblell;
	private Button personcenter_mysignup_allselect,personcenter_mysignup_delete;
	private List<Boolean> visibleList;
	/**
	 * One flag per row for the select-all action, which sets each entry already present to true.
	 */
	private List<Boolean> checkedList;
	private boolean flag = true;
	private boolean ischecked = false;
	
	/**
	 * Created on the main thread together with the activity, so message 1 redraws the list and
	 * clears the loading block on the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				dataloadfinish = true;
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mysignup);
		init();
		// The request starts before the adapter is created. Handler message 1 cannot be handled
		// until onCreate has returned, so the adapter exists by the time the list is redrawn.
		getActivityList();// 获取我的活动列表
		adapter = new MySignupAdapter();
		personcenter_mysignup_listview.setAdapter(adapter);
	}
	
	private PopupWindow pop ;
	private View viewPop;
	private Button btnCancle,btnClear;
	
	private void init() {
		templateRightTextView.setVisibility(View.GONE);
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setBackgroundResource(R.drawable.public_title_btn_more_selected);
		titleView.setText("我的报名");
		noContent = (TextView) findViewById(R.id.mySignupText);
		mySignupText = (TextView) findViewById(R.id.mySignupText);
		
		personcenter_mysignup_visiblell = (LinearLayout) findViewById(R.id.personcenter_mysignup_visiblell);
		personcenter_mysignup_allselect = (Button) findViewById(R.id.personcenter_mysignup_allselect);
		personcenter_mysignup_allselect.setOnClickListener(this);
		personcenter_mysignup_delete = (Button) findViewById(R.id.personcenter_mysignup_delete);
		personcenter_mysignup_delete.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.personcenter_mysignup_myMessagePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mList = new ArrayList<MyActivityItemVo>();
		checkedList = new ArrayList<Boolean>();
		// The popup view is inflated and the window built once, full width and content height.
		// Tapping anywhere on its view dismisses it.
		viewPop = LayoutInflater.from(this).inflate(R.layout.clear_outofdate_pop, null);
		personcenter_mysignup_listview = (ListView) findViewById(R.id.personcenter_mysignup_listview);
		btnCancle = (Button) viewPop.findViewById(R.id.cancleBtn);
		btnClear = (Button) viewPop.findViewById(R.id.clearbtn);
		if(pop==null){
			pop = new PopupWindow(viewPop,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		viewPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
		
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopWindow();//点击弹出pop
				adapter.notifyDataSetChanged();
			}
		});
		
		personcenter_mysignup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MySignup.this, ActivitiesDetailsActivity.class);
				// The tapped position indexes mList directly, so mList must hold the same rows the
				// adapter drew.
				intent.putExtra("activityId", mList.get(arg2).getActivityId());
				startActivity(intent);
			}
		});
	}
	/**
	 * 弹出pop
	 */
	public void showPopWindow(){
		// Focus, outside touch and a background drawable let a touch outside the popup close it.
		// The popup is anchored at the bottom over the list.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(personcenter_mysignup_listview, Gravity.BOTTOM, 0, 0);
		pop.update();
		// Button listeners are attached again on every show. The clear button dismisses the popup
		// at once, and only the dialog's confirm action runs clearOutOfDate.
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmDialog("清除操作", "您确定要清除吗？", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						clearOutOfDate();
						
					}
				});
				pop.dismiss();
			}
		});
	}
	
	public void getActivityList(){
		new ItktAsyncTask<Void, Void, MyActivityListVo>(){
			@Override
			public MyActivityListVo before(Void... params) throws Exception {
				// Sends pagenum and the page size as strings; for example, after one footer pull
				// the strings "2" and "10" are sent.
				return RemoteImpl.getInstance().getMyActivityList(FlyApplication.user_id, pagenum+"", "10");
			}

			@Override
			public void after(MyActivityListVo result) {
				// Both pull indicators close whatever the response is.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if(result!=null){
					// Page 1 swaps in the response list and picks between the empty-state text and
					// the list by its size. A null or empty list shows the text and hides the
					// list.
					if (pagenum==1) {
						mList = result.getActivityList();
						if(mList!=null){
							if(mList.size()==0){
								mySignupText.setVisibility(View.VISIBLE);
								mPullToRefreshView.setVisibility(View.GONE);
							}else{
								mySignupText.setVisibility(View.GONE);
								mPullToRefreshView.setVisibility(View.VISIBLE);
							}
						}else{
							mySignupText.setVisibility(View.VISIBLE);
							mPullToRefreshView.setVisibility(View.GONE);
						}
					}else {
						// Later pages are appended, so two footer pulls from page 1 leave pages 1
						// to 3 in mList.
						if(result.getActivityList()!=null){
							mList.addAll(result.getActivityList());
						}
					}
					
					// Only rescode "0000" redraws the list and sets dataloadfinish back through
					// the handler. Any other code shows the server's resdesc and leaves
					// dataloadfinish unchanged.
					if(result.getRescode().equals("0000")){
						if(result.getActivityList()!=null && result.getActivityList().size()>0){
							mPullToRefreshView.setVisibility(View.VISIBLE);
							noContent.setVisibility(View.GONE);
						}
						handler.sendEmptyMessage(1);
					}else{
						showShortToastMessage(result.getResdesc());
					}
				}
			}

			@Override
			public void exception() {
				// A failed request unblocks the back button without redrawing the list.
				dataloadfinish = true;
			}
		}.execute();
	}
	/**
	 * 清除过期的活动
	 */
	public void clearOutOfDate(){
		new ItktAsyncTask<Void, Void, BaseVo>(){
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().clearOutOfDateActivity(FlyApplication.user_id);
			}

			@Override
			public void after(BaseVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// On success the list is emptied and page 1 is reloaded, so the removed activities
				// disappear from the screen.
				if(result.getRescode().equals("0000")){
					showShortToastMessage("清除过期的活动成功");
					if (mList != null) {
						mList.clear();
					}
					pagenum = 1;
					getActivityList();
				}else{
					showShortToastMessage(result.getResdesc());
				}
				
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	
	@Override
	protected void onResume() {
		// Reloads page 1 every time the screen returns to the foreground, including right after
		// onCreate.
		pagenum = 1;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getActivityList();
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right:
			showPopWindow();//点击弹出pop
			adapter.notifyDataSetChanged();
			break;
		case R.id.personcenter_mysignup_allselect:
			// The loop covers only entries already in checkedList, then the list is redrawn.
			for (int i = 0; i < checkedList.size(); i++) {
				checkedList.set(i, true);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.title_but_left:
			if(dataloadfinish){
				this.finish();
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Blocks the back button until the request answers. The indicator is closed here at once
		// and again when the response arrives.
		dataloadfinish = false;
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		pagenum ++;
		getActivityList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		dataloadfinish = false;
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		pagenum = 1;
		// Clearing and redrawing before the request empties the screen while page 1 loads.
		if (mList != null) {
			mList.clear();
			adapter.notifyDataSetChanged();
		}
		getActivityList();
	}
	
	/**
	 * Reads mList from the activity on every call, so each notifyDataSetChanged reflects the
	 * current reference.
	 */
	class MySignupAdapter extends BaseAdapter{
		FinalBitmap fb = FinalBitmap.create(MySignup.this);
		Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.default_pictrue);
		public MySignupAdapter(){}
		
		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			return mList != null && mList.size() > 0 ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A row is inflated only when no recycled view is passed in. Recycled rows reuse the
			// ViewHolder kept in their tag.
			if (convertView==null) {
				view = View.inflate(MySignup.this, R.layout.item_personcenter_mysignup, null);
				convertView = view;
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.personcenter_mysignup_item_name);
				holder.address = (TextView) convertView.findViewById(R.id.personcenter_mysignup_item_address);
				holder.image = (ImageView) convertView.findViewById(R.id.personcenter_mysignup_item_image);
				holder.check = (ImageView) convertView.findViewById(R.id.mysignup_list_checked);
				convertView.setTag(holder);
			}else {
				holder  = (ViewHolder) convertView.getTag();
			}
			
			holder.name.setText(mList.get(position).getActivityName());
			// FinalBitmap loads the item's image URL into the row, with FlyApplication.DEFAULT_PIC
			// passed as both the loading and the failure image.
			fb.display(holder.image, mList.get(position).getImageUrl(),FlyApplication.DEFAULT_PIC,FlyApplication.DEFAULT_PIC);
			return convertView;
		}
	}
	
	class ViewHolder{
		TextView name,address;
		ImageView image;
		ImageView check;
	}

}

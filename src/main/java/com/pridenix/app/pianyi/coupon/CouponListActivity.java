/*
 * Shows the user's coupon page as a pull-to-refresh container, titled and made visible once the
 * layout is inflated. Header and footer refresh callbacks only adjust a one-based page counter: a
 * header pull sets it back to 1 and each footer pull adds one. An inner BaseAdapter holds a
 * replaceable list of coupon records and inflates a fresh row layout for each position.
 */
package com.pridenix.app.pianyi.coupon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.beans.MyCouponInfoVo;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的优惠券主页
 */
public class CouponListActivity extends AbstractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener{

	private PullToRefreshView pullView;
	/**
	 * One-based page index; it starts at 1, is reset to 1 by a header pull and grows by one on
	 * each footer pull, so three footer pulls from a fresh start give 4.
	 */
	private int pageNow = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("我的优惠劵");
		setContentView(R.layout.activity_coupon_list);
		initView();
		pullView.setVisibility(View.VISIBLE);
	}
	
	
	private void initView(){
		pullView = (PullToRefreshView) findViewById(R.id.coupon_list_pull);
	}


	@Override
	public void onClick(View arg0) {
		
		
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView v) {
		pageNow = 1;
	}


	@Override
	public void onFooterRefresh(PullToRefreshView v) {
		pageNow++;
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	class ViewHolder {
		
		
	}
	
	private class CouponListAdapter extends BaseAdapter{

		/**
		 * The setter replaces this reference outright, so the adapter reads whatever list the
		 * caller last passed in, and count and items come straight from it.
		 */
		List<MyCouponInfoVo> mCouponInfoVo = new ArrayList<MyCouponInfoVo>();
		private FinalBitmap fb;
		private Bitmap bitmap;
		
		public CouponListAdapter(FinalBitmap fb,Bitmap bitmap){
			this.fb = fb;
			this.bitmap = bitmap;
		}
		
		public List<MyCouponInfoVo> getmCouponInfoVo() {
			return mCouponInfoVo;
		}

		public void setmCouponInfoVo(List<MyCouponInfoVo> mCouponInfoVo) {
			this.mCouponInfoVo = mCouponInfoVo;
		}

		@Override
		public int getCount() {
			return mCouponInfoVo.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mCouponInfoVo.get(arg0);
		}

		@Override
		public long getItemId(int postion) {
			// The row id is simply the position, so ids are not stable across changes to the list.
			return postion;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call and any recycled view passed in is discarded.
			arg1 = View.inflate(getApplicationContext(), R.layout.activity_coupon_list_item, null);
			return arg1;
		}

		
	}

}

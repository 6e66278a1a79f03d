/*
 * Lists the merchants that CouponDetailsActivity has placed in FlyApplication.couponMerachList,
 * one row per merchant with its name and address. It shows how many merchants there are, and
 * tapping a row opens MerchantDetailsActivity for that merchant's id. The phone icon on each row
 * opens a shared confirmation dialog, and confirming opens the dialer with that merchant's number.
 * The activity, the adapter and both click paths all read the same mList, so the static list must
 * be set before this screen starts.
 */
package com.pridenix.app.pianyi.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.CouponMerchantVo;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class AllCouponMerch extends AbstractActivity {
	private ListView listView;
	/**
	 * This is the same list object as FlyApplication.couponMerachList, not a copy, so any change
	 * made to that static list later also changes what this adapter shows.
	 */
	private ArrayList<CouponMerchantVo> mList;
	private TextView mNum;
	private DialogOfSetting mDialog;
	
	/**
	 * 全部商家
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_merach_listview);
		listView = (ListView) findViewById(R.id.all_merach);
		// CouponDetailsActivity assigns this list before it starts this screen, and it does so
		// when a coupon has more than one merchant.
		mList = FlyApplication.couponMerachList;
		mNum=(TextView)findViewById(R.id.text_num);
		// For example, three merchants give the text "3家通用".
		mNum.setText(FlyApplication.couponMerachList.size()+"家通用");
		mDialog=new DialogOfSetting(this);
		titleView.setText("可用商家列表");
		listView.setAdapter(new MyAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Row positions map one-to-one onto mList because the adapter serves mList in
				// order with no header rows.
				intent.putExtra("merchantId", mList.get(position).getMerchantId());
				intent.setClass(getApplicationContext(), MerchantDetailsActivity.class);
				startActivity(intent);
			}
			
		});
	}
	
	
	class MyAdapter extends BaseAdapter {
		
		/**
		 * The inflater is built once for each adapter from the application context and is reused
		 * for every new row.
		 */
		private LayoutInflater mInflater=LayoutInflater.from(getApplicationContext());
		


		@Override
		public int getCount() {
			return mList.size();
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
			ViewHolder holder;
			if(convertView==null){
				// A new row is inflated only when there is no recycled view to reuse. The holder
				// caches the three child lookups, and setTag lets a recycled row reach them again.
				convertView=mInflater.inflate(R.layout.all_merach_list, null);
				holder=new ViewHolder();
				holder.merachAddress=(TextView)convertView.findViewById(R.id.merach_address);
				holder.merachName=(TextView)convertView.findViewById(R.id.merach_name);
				holder.mPhone=(ImageView)convertView.findViewById(R.id.phone);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.merachAddress.setText(mList.get(position).getAddress());
			holder.merachName.setText(mList.get(position).getMerchantName());
			// The listener is set again on every bind, whether the row is new or recycled, so it
			// always captures the current final position. Without this, a recycled row would dial
			// the merchant it showed before.
			holder.mPhone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.setmMessage("您确定要拨打商家电话吗？");
					mDialog.mCancle.setText("不打了");
					mDialog.mSure.setText("立即拨打");
					// One dialog is shared by every row, so its button texts and listeners are
					// overwritten on each tap, and the row tapped last decides which number is
					// dialed.
					mDialog.mCancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.mSure.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with "tel:" plus the merchant's phone
							// already filled in, but it does not place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mList.get(position).getPhone()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							mDialog.dismiss();
						}
					});
					mDialog.show();
				}
			});
			return convertView;
		}
		
	}
	class ViewHolder{
		private TextView merachName;
		private TextView merachAddress;
		private ImageView mPhone;
	}
	
}

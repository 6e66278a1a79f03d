/*
 * Lists every branch where an activity can be used, taking the list that ActivitiesDetailsActivity
 * put in FlyApplication.merachList instead of loading one. Tapping a row opens that merchant's
 * detail screen, and each row's phone icon asks for confirmation in a shared dialog before opening
 * the dialer.
 */
package com.pridenix.app.pianyi.activities;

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
import com.pridenix.app.pianyi.beans.UseMeracherVo;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class AllMerach extends AbstractActivity {

	private ListView listView;
	private ArrayList<UseMeracherVo> mList;
	private DialogOfSetting mDialog;
	private TextView mNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_merach_listview);
		listView = (ListView) findViewById(R.id.all_merach);
		// The same list object the detail screen fills, read once here; the header count comes
		// from it, e.g. 4 entries show "4家通用".
		mList = FlyApplication.merachList;
		mNum = (TextView) findViewById(R.id.text_num);
		mNum.setText(mList.size() + "家通用");
		mDialog = new DialogOfSetting(this);
		listView.setAdapter(new MyAdapter());

		// The row position indexes mList directly, matching the adapter's order.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("merchantId", mList.get(position)
						.getMerchantId());
				intent.setClass(getApplicationContext(),
						MerchantDetailsActivity.class);
				startActivity(intent);
			}
		});

	}

	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = LayoutInflater.from(AllMerach.this
					.getApplicationContext());
		}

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
			// Item ids are just positions, since the entries carry no id used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view has its children looked up once and stored in a
			// ViewHolder tag, and a reused view takes them from that tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.all_merach_list, null);
				holder = new ViewHolder();
				holder.merachAddress = (TextView) convertView
						.findViewById(R.id.merach_address);
				holder.merachName = (TextView) convertView
						.findViewById(R.id.merach_name);
				holder.mPhone = (ImageView) convertView
						.findViewById(R.id.phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.merachAddress.setText(mList.get(position)
					.getMerchantAddress());
			holder.merachName.setText(mList.get(position).getMerchantName());
			// The listener is set again on every bind because a recycled row must dial the
			// merchant at its current position, not the one it first showed.
			holder.mPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// One dialog serves all rows; its buttons are rebound on each tap, so the
					// confirm button dials only the most recently chosen merchant.
					mDialog.setmMessage("您确定要拨打商家电话吗？");
					mDialog.mCancle.setText("不打了");
					mDialog.mSure.setText("立即拨打");
					mDialog.mCancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.mSure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:"
											+ mList.get(position)
													.getMerchantPhone()));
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

	class ViewHolder {
		private TextView merachName;
		private TextView merachAddress;
		private ImageView mPhone;
	}

}

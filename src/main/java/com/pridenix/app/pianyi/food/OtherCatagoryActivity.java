/*
 * Lists all single-level industry categories and opens MerchantListActivity for the one tapped.
 * onCreate sets up the ListView and its click listener, then getData loads the categories on a
 * MyAsyncTask. Only when the reply is non-null with rescode "0000" are list and the adapter set. A
 * tap passes the entry page, the category id and its name as extras.
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.beans.CategoryOneListVo;
import com.pridenix.app.pianyi.beans.CategoryOneVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class OtherCatagoryActivity extends AbstractActivity implements View.OnClickListener{

	private ListView lv;
	private ArrayList<CategoryOneVo> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("全部分类");
		setContentView(R.layout.activity_other_catagory);
		initView();
		getData();
	}
	
	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
		// Taps can only happen once the adapter is set, and list is assigned before that, so list
		// is filled by the time a click runs.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,long arg3) {
				Intent intent = new Intent(OtherCatagoryActivity.this, MerchantListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("entrypage", 3);
				bundle.putInt("industryClassifyId", list.get(position).getIndustryClassifyId());
				bundle.putString("industryClassifyName", list.get(position).getIndustryClassifyName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}
	//全部单级分类列表
	private void getData() {
		new MyAsyncTask<Void, Void, CategoryOneListVo>(this) {
			@Override
			public CategoryOneListVo before(Void... params) throws Exception {
				// Runs in before, so the network call happens off the result handling in after.
				return RemoteImpl.getInstance().getIndustryClassifyList();
			}
			@Override
			public void after(CategoryOneListVo result) {
				// The null check comes first so equals is never called on a null result. With any
				// other rescode, or on an exception, no adapter is set and the list stays empty.
				if (result != null && result.getRescode().equals("0000")) {
					list = result.getIndustryClassifyList();
					lv.setAdapter(new MyAdapter());
				}
			}
			@Override
			public void exception() {
			}
		}.execute();
	}
	
		private class MyAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				// An unloaded or empty list shows no rows.
				if(list!=null && list.size()>0){
					return list.size();
				}
				return 0;
			}

			@Override
			public Object getItem(int position) {
				if(list!=null && list.size()>0){
					return list.get(position);
				}
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View contentView, ViewGroup parent) {
				ViewHolder vh = null;
				// Inflates and tags a new row only when there is none to recycle; otherwise it
				// reuses the holder already stored.
				if (contentView == null) {
					contentView = View.inflate(OtherCatagoryActivity.this,
							R.layout.item_other_catagory, null);
					vh = new ViewHolder();
					vh.tv = (TextView) contentView.findViewById(R.id.tv_name);
					contentView.setTag(vh);
				} else {
					vh = (ViewHolder) contentView.getTag();
				}
					vh.tv.setText(list.get(position).getIndustryClassifyName());
				return contentView;
			}
		}
		/**
		 * Holds the name TextView so each bind skips findViewById.
		 */
		private class ViewHolder{
			TextView tv;
		}
}

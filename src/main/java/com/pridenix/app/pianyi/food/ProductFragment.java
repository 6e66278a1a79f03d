/*
 * Shows a merchant's product channels as an expandable list inside MerchantDetailsActivity. It
 * takes the merchant id from the host activity, fetches the channel list with content flag "1",
 * and gives it to a ProductAdapter. A group click flips that channel's isExped flag so the adapter
 * redraws its arrow, and the list still expands or collapses as usual.
 */
package com.pridenix.app.pianyi.food;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.beans.ChannelListVo;
import com.pridenix.app.pianyi.beans.ChannelVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class ProductFragment extends Fragment {

	private ExpandableListView exListView;
	private ProductAdapter adapter;
	private MerchantDetailsActivity mActivity;
	private String ownerId = "";
	/**
	 * Sent with every getChannelList request from this fragment.
	 */
	private String contentFlag = "1";
	/**
	 * Shared by the click listener and the adapter; replaced by the server's list when a fetch
	 * succeeds.
	 */
	private ArrayList<ChannelVo> list = new ArrayList<ChannelVo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_product, null);
		// The cast means this fragment can only be hosted by MerchantDetailsActivity, whose
		// merchantId picks the data.
		mActivity = (MerchantDetailsActivity) getActivity();
		ownerId = mActivity.merchantId;
		init(v);
		getData();
		addListener();
		return v;
	}

	private void init(View v) {
		adapter = new ProductAdapter(getActivity());
		exListView = (ExpandableListView) v.findViewById(R.id.productList);
		exListView.setAdapter(adapter);
	}

	private void addListener() {
		exListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// The list is the same object the adapter holds, so flipping the flag here
						// changes what getGroupView draws after the refresh.
						if (list.get(groupPosition).isExped()) {
							list.get(groupPosition).setExped(false);
						} else {
							list.get(groupPosition).setExped(true);
						}
						adapter.setGroupList(list);
						adapter.notifyDataSetChanged();
						// false leaves the click to ExpandableListView, which does its own
						// expand/collapse, so the arrow flag and the real state stay in step.
						return false;
					}
				});
	}

	// 从服务器获取数据
	private void getData() {
		new MyAsyncTask<Void, Void, ChannelListVo>(getActivity(), true) {

			@Override
			public ChannelListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getChannelList(ownerId,
						contentFlag);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(ChannelListVo result) {
				// On success the server list becomes both the click target and the adapter data;
				// on failure the old list stays and a toast is shown.
				if (result.getRescode().equals("0000")) {
					list = result.getChannelList();
					adapter.setGroupList(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}

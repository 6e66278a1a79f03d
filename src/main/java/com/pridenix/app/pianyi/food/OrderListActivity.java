/*
 * Shows a merchant's menu as a category list beside a dish list, keeps a running cart, and sends
 * the selected dishes on to the order screen. onCreate reads the merchant id, binds views,
 * requests the categories and the merchant config, and wires the click listeners. The two dish
 * adapters report each cart change through handler, which updates the count and rounded total and
 * re-requests the config. The config reply sets the minimum order and open state, then confime
 * relabels the confirm button. The cart lives in the shared FlyApplication.gouwucheList map and in
 * static counters on OrderRightListAdapter, and onDestroy resets both.
 */
package com.pridenix.app.pianyi.food;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.ChannelContentVo;
import com.pridenix.app.pianyi.beans.ChannelListVo;
import com.pridenix.app.pianyi.beans.ChannelVo;
import com.pridenix.app.pianyi.beans.MserverConfVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 我要点餐
 */
public class OrderListActivity extends AbstractActivity {
	
	public ListView left;
	public ListView right;
	/**
	 * Flag passed as the second argument of every category-list request made by getLeftData.
	 */
	private String contentFlag = "1";
	private String ownerId = "";
	private String ownerName;
	private TextView title;//当前分类名称
	private RelativeLayout toGouwuche;//购物车，跳转到购物车列表
	/**
	 * channelName and channel are filled in the same order as leftList, so a list position indexes
	 * the category's name and id alike.
	 */
	private ArrayList<String> channelName = new ArrayList<String>();
	private ArrayList<String> channel = new ArrayList<String>();
	private OrderLeftListAdapter leftAdapter;
	private ArrayList<ChannelVo> leftList;
	private OrderRightListAdapter rightAdapter;
	private GouWuCheAdapter rightAdapter2;
	private TextView gouwuchePrice1;
	private ArrayList<ChannelContentVo> rightList;
	// 购物车件数显示
	private TextView gouwuche;
	// 确认按钮
	private Button confirm;
	private String scope = "";
	private String timeState = "";
	/**
	 * Grows by one entry for every message handler receives; it is never cleared.
	 */
	private List<String> keyId = new ArrayList<String>();
	private List<String> channelKey = new ArrayList<String>();
	private ListView GWC;
	// 购物车
	private LinearLayout gouwucheList;
	// 订单列表
	private LinearLayout orderList;
	// 最低消费
	private float confirmPrice;
	/**
	 * True while the cart list is visible and the menu list is hidden; each cart click flips it.
	 */
	private boolean GFlag = false;
	/**
	 * Category id to that category's dishes, filled once the category request succeeds; the
	 * left-click handler reads it by category id.
	 */
	private Map<String, List<ChannelContentVo>> map = new HashMap<String, List<ChannelContentVo>>();
	private Map<String, ChannelVo> channelMap = new HashMap<String, ChannelVo>();
	private Map<String, List<ChannelContentVo>> map2 = new HashMap<String, List<ChannelContentVo>>();
	/**
	 * Ids of dishes whose count is above zero, rebuilt from leftList on each cart click.
	 */
	private ArrayList<String> contentId = new ArrayList<String>();
	private ArrayList<Integer> numList = new ArrayList<Integer>();
	
	private Bundle bundle;
	/**
	 * number is the cart item count from the last handler message, and price is that message's
	 * total rounded to two decimals; both feed confime and the confirm check.
	 */
	private int number;
	private float price;
	/**
	 * Last tapped category, so toggling the cart keeps the same category highlighted.
	 */
	private int position;
	private String lat;
	private String lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_dishes);
		ownerId = getIntent().getStringExtra("ownerId");
		init();
		getLeftData();
		addListener();
		getScope();
		 // timeState is still its initial empty string unless the config reply has already
		 // arrived, so this only fires in that case.
		 if (timeState.equals("0")) {
				gouwuchePrice1.setText("商家已打烊");
			}
		
	}

	@SuppressLint("DefaultLocale")
	private void confime() {
		Log.d("confirmPrice----", confirmPrice+","+price);
		if (confirmPrice > price || confirmPrice == 0) {
			if (price == 0) {
				confirm.setText("亲，" + String.format("%.2f", confirmPrice) + "元起送哦~");
				confirm.setBackgroundResource(R.drawable.wm_btn_hui);
			}else {
				confirm.setText("还差" + String.format("%.2f", (confirmPrice - price)) + "元起送");
				confirm.setBackgroundResource(R.drawable.wm_btn_hui);
			}
			// A zero minimum also enters the first branch, so this overrides the labels set just
			// above.
			if (confirmPrice == 0) {
				if (price > 0) {
					confirm.setText("搞定啦~");
					confirm.setBackgroundResource(R.drawable.wm_btn_h);
				}else {
					confirm.setText("亲，" + String.format("%.2f", confirmPrice) + "元起送哦~");
					confirm.setBackgroundResource(R.drawable.wm_btn_hui);
				}
			}
			
		} else {
			confirm.setText("搞定啦~");
			confirm.setBackgroundResource(R.drawable.wm_btn_h);
		}
		// Runs last so the closed state wins over every label chosen above.
		if (timeState.equals("0")) {
			confirm.setText("亲，" + String.format("%.2f", confirmPrice) + "元起送哦~");
			confirm.setBackgroundResource(R.drawable.wm_btn_hui);
		}
	}

	private void init() {
		GWC = (ListView) findViewById(R.id.takeout_OrderList);
		gouwucheList = (LinearLayout) findViewById(R.id.takeout_GouWuCheListLL);
		orderList = (LinearLayout) findViewById(R.id.takeout_OrderListLL);
		left = (ListView) findViewById(R.id.takeout_leftList);
		right = (ListView) findViewById(R.id.takeout_rightList);
		leftAdapter = new OrderLeftListAdapter(this);
		leftList = new ArrayList<ChannelVo>();
		left.setAdapter(leftAdapter);
		rightAdapter = new OrderRightListAdapter(this,handler);
		rightAdapter2 = new GouWuCheAdapter(this,handler);
		gouwuchePrice1 = (TextView) findViewById(R.id.takeoutPrice);
		rightList = new ArrayList<ChannelContentVo>();
		gouwuche = (TextView) findViewById(R.id.gouwucheNum);
		confirm = (Button) findViewById(R.id.takeoutConfirm);
		title = (TextView) findViewById(R.id.takeout_channelName);
		toGouwuche = (RelativeLayout) findViewById(R.id.takeoutGWCRel);
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		ownerName = getIntent().getStringExtra("ownerName");
		titleView.setText(ownerName);
		Log.d("lat&lng2", lat+" "+lng);
	}

	private void addListener() {
		toGouwuche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leftAdapter.setPos(position);
				if (GFlag) {
					gouwucheList.setVisibility(View.GONE);
					orderList.setVisibility(View.VISIBLE);
					GFlag = false;
				} else {
					gouwucheList.setVisibility(View.VISIBLE);
					orderList.setVisibility(View.GONE);
					GFlag = true;
				}
				// Scans every dish in every category, not only the shown one, so the cart list
				// covers all categories.
				contentId.clear();
				for (int i = 0; i < leftList.size(); i++) {
					for (int j = 0; j < leftList.get(i).getChannelContentList().size(); j++) {
						if (leftList.get(i).getChannelContentList().get(j).getNum() > 0) {
							contentId.add(leftList.get(i).getChannelContentList().get(j).getContentId());
						}
						rightAdapter2.setMap(FlyApplication.gouwucheList);
						rightAdapter2.setKey(contentId);
						for (int j2 = 0; j2 < contentId.size(); j2++) {
							Log.d("ajoigrjaoj"+j2,contentId.get(j2));
						}
					}
				}
				Log.d("aaaaaaaaa", FlyApplication.gouwucheList.toString());
			}
		});
		// 点击事件
		left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				leftAdapter.setPos(position);
				 // Stored on the activity because the parameter shadows the field of the same
				 // name.
				 OrderListActivity.this.position = position;
				Set<String> key = map.keySet();
				Iterator<String> iterator = key.iterator();
				title.setText(channelName.get(position));
				rightAdapter.setKey(channel.get(position));
				rightAdapter.setChannelKey(channel.get(position));
				rightAdapter2.setChannelKey(channel.get(position));
				// Adds one entry to numList per dish in the tapped category on every tap, so
				// repeated taps keep growing it.
				for (int i = 0; i < map.get(channel.get(position)).size(); i++) {
					numList.add(1);
				}
				 rightAdapter.notifyDataSetChanged();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Proceeds only when the total reaches the minimum, the merchant is open and the
				// cart is not empty. Below the minimum or when closed it does nothing, and only an
				// empty cart shows a toast.
				if (price >= confirmPrice && timeState.equals("1") && number!=0) {
					String ss = "";
					Set<String> key = FlyApplication.gouwucheList.keySet();
					Iterator<String> it = key.iterator();
					while (it.hasNext()) {
						//取得当前id
						String s = it.next();
						Log.d("1111111", s);
						Log.d("2222222", FlyApplication.gouwucheList.get(s).getNum()+"");
						Log.d("3333333", ss);
						// Each entry is put in front of the string built so far, so two entries
						// visited as A (2) then B (1) give "B:1,A:2,", with a trailing comma.
						ss = s + ":" + FlyApplication.gouwucheList.get(s).getNum() + "," + ss;
					}
					Intent intent = new Intent();
					intent.putExtra("ownerId", ownerId);
					intent.putExtra("scope", scope);
					intent.putExtra("ownerName", ownerName);
					Log.d("ssssssssOrderListPut", scope);
					intent.putExtra("dishes", ss);
					Log.d("lat&lng3", lat+" "+lng);
					intent.putExtra("lat", lat);
					intent.putExtra("lng", lng);
					intent.setClass(OrderListActivity.this, OrderActivity.class);
					startActivity(intent);
					finish();
				}else if (number == 0) {
					showShortToastMessage("您还没有选择菜品");
				}
			}
		});
	}

	/**
	 * Requests the category list but only reports failure; the result itself is not stored.
	 */
	private void getData() {
		new ItktAsyncTask<Void, Void, ChannelListVo>() {

			@Override
			public ChannelListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getChannelList(ownerId, "1");
			}

			@Override
			public void after(ChannelListVo result) {

				if (!result.getRescode().equals("0000")) {
					Toast.makeText(OrderListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	private void getLeftData() {
		new ItktAsyncTask<Void, Void, ChannelListVo>() {

			@Override
			public ChannelListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getChannelList(ownerId, contentFlag);
			}

			@Override
			public void after(ChannelListVo result) {

				// channel and channelName are appended to, not cleared, so each successful reply
				// adds its categories on top of earlier ones.
				if (result.getRescode().equals("0000")) {
					leftList = result.getChannelList();
					leftAdapter.setList(leftList);
					for (int i = 0; i < leftList.size(); i++) {
						channel.add(leftList.get(i).getChannelId());
						channelName.add(leftList.get(i).getChannelName());
					}
					Log.d("contentId", contentId.toString());
					for (int i = 0; i < result.getChannelList().size(); i++) {
						map.put(result.getChannelList().get(i).getChannelId(), result.getChannelList().get(i)
								.getChannelContentList());
						channelKey.add(result.getChannelList().get(i).getChannelId());
						// Reads channelKey by i, which matches this reply's categories only while
						// channelKey starts out empty.
						channelMap.put(channelKey.get(i), result.getChannelList().get(i));
						Log.d("===========>", map.toString()+"haha");
					}
					rightAdapter.setMap(map);
					rightAdapter.setChannelMap(channelMap);
					rightAdapter2.setChannelMap(channelMap);
					// Shows the first channel by default, when the response has at least one
					// channel.
					if (!channel.isEmpty()) {
						rightAdapter.setKey(channel.get(0));
						rightAdapter.setChannelKey(channel.get(0));
						rightAdapter2.setChannelKey(channel.get(0));
						title.setText(result.getChannelList().get(0).getChannelName());
						right.setAdapter(rightAdapter);
					}
					Log.d("contentId", contentId.toString());
					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
					rightAdapter2.notifyDataSetChanged();
				} else {
					Toast.makeText(OrderListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	private void getScope() {
		new ItktOtherAsyncTask<Void, Void, MserverConfVo>(false) {
			@Override
			public MserverConfVo before(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getMserverConfByOwnerId(ownerId);
			}

			@Override
			public void after(MserverConfVo result) {
				if (result.getRescode().equals("0000")) {
					// Float.parseFloat throws if upAmount is null or not a number.
					confirmPrice = Float.parseFloat(result.getUpAmount());
					timeState = result.getTimeState();
					 if (timeState.equals("0")) {
						gouwuchePrice1.setText("商家已打烊");
					}
					Log.d("confirmPrice", confirmPrice+","+price);
					// A null or empty scope is replaced with "0" so the extra sent to the order
					// screen is never blank.
					if (result.getServerScope() != null && !result.getServerScope().equals("")) {
						scope = result.getServerScope();
					} else {
						scope = "0";
					}
					// Called after confirmPrice and timeState are updated, since confime reads
					// both.
					confime();
				} else {
					Toast.makeText(OrderListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	// 请求右侧数据
	private void getRightData(final int position) {
		// Refetches the category list, refreshes both adapters, and points the cart adapter at the
		// shared cart map.
		new ItktOtherAsyncTask<Void, Void, ChannelListVo>(false) {
			@Override
			public ChannelListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getChannelList(ownerId, "1");
			}

			@Override
			public void after(ChannelListVo result) {
				if (result.getRescode().equals("0000")) {
					for (int i = 0; i < leftList.size(); i++) {
						map.put(leftList.get(i).getChannelName(), rightList);
					}
					rightList.clear();
					rightList = result.getChannelList().get(position).getChannelContentList();
					rightAdapter.setMap(map);
					rightAdapter2.setMap(FlyApplication.gouwucheList);
					rightAdapter.notifyDataSetChanged();
					rightAdapter2.notifyDataSetChanged();
				} else {
					Toast.makeText(OrderListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	
	
	/**
	 * Both dish adapters get this handler and send a Bundle carrying keyId, count and price after
	 * each cart change.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			bundle = msg.getData();
			keyId.add(bundle.getString("keyId"));
			GWC.setAdapter(rightAdapter2);
			number = bundle.getInt("count");
			// Counts above 99 are shown as "N+" to fit the badge; negative counts leave the badge
			// unchanged.
			if (number > 99) {
				gouwuche.setText("N+");
			}else if (number <= 99 && number >= 0) {
				gouwuche.setText(number+"");
			}
			// US symbols force a '.' decimal separator so Float.parseFloat can read the text back;
			// for example, 3.456 becomes "3.46" and then 3.46.
			DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));//保留小数点后两位
			String priceText = df.format(bundle.getFloat("price"));
			price = Float.parseFloat(priceText);
			// Re-requests the config on every cart change, and that reply calls confime with the
			// new price.
			getScope();
			if (timeState.equals("0")) {
				gouwuchePrice1.setText("商家已打烊");
			}else if (timeState.equals("1")) {
				gouwuchePrice1.setText(String.format("￥%.2f", bundle.getFloat("price")));
			}
			rightAdapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
			// The cart counters are static and the cart map is shared, so they are reset here or
			// the next visit would start with this cart.
			OrderRightListAdapter.GNum = 0;
			OrderRightListAdapter.price = 0f;
			FlyApplication.gouwucheList.clear();
	}
}

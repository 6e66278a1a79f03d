/*
 * Shows the dishes of one group and lets the user add, raise or lower each dish's quantity. The
 * dishes come from the list stored in map under key, so setMap, setKey, setChannelMap and
 * setChannelKey must be called before the list is shown. Each button press updates the dish's num
 * and flag, the channelNum of channelMap's entry for channelKey, the static running totals GNum
 * and price, and the global cart FlyApplication.gouwucheList. It then sends the handler a Message
 * whose data Bundle holds the new count, the dish's content id and the total price.
 */
package com.pridenix.app.pianyi.food;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.ChannelContentVo;
import com.pridenix.app.pianyi.beans.ChannelVo;
import com.pridenix.app.pianyi.beans.GouWuCheVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRightListAdapter extends BaseAdapter {
	/**
	 * Running total price of every dish picked. Being static, it is shared by all instances and
	 * kept when the adapter is rebuilt. Each add adds the dish price and each minus subtracts it.
	 */
	public static Float price = 0f;
	/**
	 * Running total number of items picked across all dishes, also static; it goes up or down by
	 * one on each press.
	 */
	public static int GNum = 0;

	private String name = "";
	private LayoutInflater inflater;
	/**
	 * Dishes grouped by key; only the list under the current key is shown.
	 */
	private Map<String, List<ChannelContentVo>> map = new HashMap<String, List<ChannelContentVo>>();
	private ArrayList<ChannelContentVo> list = new ArrayList<ChannelContentVo>();
	private ArrayList<GouWuCheVo> gList = new ArrayList<GouWuCheVo>();
	/**
	 * Per-channel records whose channelNum counts the items picked under channelKey.
	 */
	private Map<String, ChannelVo> channelMap = new HashMap<String, ChannelVo>();
	private String key = "";
	private String channelKey = "";
	private Map<String, Integer> ch = new HashMap<String, Integer>();
	
	/**
	 * The handler gets one Message after every quantity change made in getView's listeners.
	 */
	public OrderRightListAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public Map<String, ChannelVo> getChannelMap() {
		return channelMap;
	}

	public void setChannelMap(Map<String, ChannelVo> channelMap) {
		this.channelMap = channelMap;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Map<String, List<ChannelContentVo>> getMap() {
		return map;
	}

	public void setMap(Map<String, List<ChannelContentVo>> map) {
		this.map = map;
	}

	public ArrayList<ChannelContentVo> getList() {
		return list;
	}

	public void setList(ArrayList<ChannelContentVo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Throws if map has no list under key, so key must be set to an existing group first.
		return map.get(key).size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The holder is built only when a new row is inflated; recycled rows reuse the one stored
		// in their tag.
		if (null == view) {
			view = inflater.inflate(R.layout.takeout_dishes_right_item, null);
			ViewHolder vh = new ViewHolder();
			vh.name = (TextView) view.findViewById(R.id.takeout_right_name);
			vh.price = (TextView) view.findViewById(R.id.takeout_right_price);
			vh.num = (EditText) view.findViewById(R.id.takeout_dishNume);
			vh.jian = (ImageView) view.findViewById(R.id.takeout_jian);
			vh.jia = (ImageView) view.findViewById(R.id.takeout_jia);
			vh.layout = (LinearLayout) view.findViewById(R.id.takeout_numLin);
			vh.tianjia = (ImageView) view.findViewById(R.id.takeout_tianjia);
			view.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) view.getTag();
		vh.name.setText(map.get(key).get(position).getContentName());
		vh.price.setText("￥"+map.get(key).get(position).getPrice());
		// Listeners are set again on every bind because they capture position, so a recycled row
		// stops acting on the dish it showed before.
		vh.tianjia.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					int number = map.get(key).get(position).getNum();
					map.get(key).get(position).isFlag();
					String keyId = map.get(key).get(position).getContentId();
					GouWuCheVo gv = new GouWuCheVo();
					// channelMap must hold channelKey or this throws.
					int channelNum = channelMap.get(channelKey).getChannelNum();
					channelNum = channelNum + 1;
					channelMap.get(channelKey).setChannelNum(channelNum);
					Log.d("=-=添加之前", map.get(key).get(position).isFlag()+" "+map.get(key).get(position).getNum()+" "+GNum);
					
						// Example: a 12.5 dish with num 0, GNum 0 and price 0 becomes num 1, GNum
						// 1 and price 12.5, and flag true makes the row show the stepper on its
						// next bind.
						GNum ++;
						number++;
						price += map.get(key).get(position).getPrice();
						Log.d("price", price + "");
						map.get(key).get(position).setNum(number);
						map.get(key).get(position).setFlag(true);
						Log.d("=-=添加之后", map.get(key).get(position).isFlag()+" "+map.get(key).get(position).getNum()+" "+GNum);

						Message msg = new Message();
						Bundle b = new Bundle();
						Bundle bun = new Bundle();
						b.putInt("count", GNum);
						b.putString("keyId", keyId);
						b.putFloat("price", price);
						msg.setData(b);
						handler.sendMessage(msg);
						if(number > 0){
							Log.d("=w=", map.get(key).get(position).toString());
							// Adds or replaces the cart entry for this dish, keyed by its content
							// id.
							FlyApplication.gouwucheList.put(map.get(key).get(position).getContentId(), map.get(key).get(position));
							
						}
				
			}
		});
		
		vh.jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = map.get(key).get(position).getNum();
				String keyId = map.get(key).get(position).getContentId();
				number++;
				// at most 99 of one dish
				if(number > 99){
					
				}else{
					int channelNum = channelMap.get(channelKey).getChannelNum();
					channelNum = channelNum + 1;
					channelMap.get(channelKey).setChannelNum(channelNum);
					GNum++;
					price += map.get(key).get(position).getPrice();
					Log.d("price", price+"");
					
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("count", GNum);
					b.putString("keyId", keyId);
					b.putFloat("price", price);
					msg.setData(b);
					handler.sendMessage(msg);
					// Unlike the add button, this does not touch flag; it only raises num.
					map.get(key).get(position).setNum(number);
					if(number > 0){
						FlyApplication.gouwucheList.put(map.get(key).get(position).getContentId(), map.get(key).get(position));
						
					}
				}
			}
		});
		
		vh.jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = map.get(key).get(position).getNum();
				String keyId = map.get(key).get(position).getContentId();
				boolean flags = map.get(key).get(position).isFlag();
				Log.d("=-=减之前", map.get(key).get(position).isFlag()+" "+map.get(key).get(position).getNum()+" "+GNum);
					// There is no lower bound here; each press lowers num, channelNum and GNum by
					// one and subtracts the dish price from the total.
					number--;
					int channelNum = channelMap.get(channelKey).getChannelNum();
					channelNum = channelNum - 1;
					channelMap.get(channelKey).setChannelNum(channelNum);
					GNum--;
					price = price - map.get(key).get(position).getPrice();
					// Example: num 1 with a total of 12.5 goes to num 0 and a total of 0; flag is
					// cleared, so the row falls back to the add button.
					if(number == 0){
						map.get(key).get(position)
								.setFlag(false);
					}

					map.get(key).get(position).setNum(number);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("count", GNum);
					b.putString("keyId", keyId);
					b.putFloat("price", price);
					msg.setData(b);
					handler.sendMessage(msg);
					Log.d("=-=减之后", map.get(key).get(position).isFlag()+" "+map.get(key).get(position).getNum()+" "+GNum);
					if(number > 0){
						FlyApplication.gouwucheList.put(map.get(key).get(position).getContentId(), map.get(key).get(position));
					}else if(number == 0){
						// A dish whose count reaches zero leaves the cart.
						FlyApplication.gouwucheList.remove(map.get(key).get(position).getContentId());
					}
				
			}
		});
		// The stepper shows when flag is set, the add button otherwise.
		if (map.get(key).get(position).isFlag()) {
			vh.layout.setVisibility(View.VISIBLE);
			vh.tianjia.setVisibility(View.GONE);
		} else {
			vh.layout.setVisibility(View.GONE);
			vh.tianjia.setVisibility(View.VISIBLE);
		}

		vh.num.setText(map.get(key).get(position).getNum()+"");
		// Even with flag still set, a count of zero shows the add button.
		if(map.get(key).get(position).getNum() == 0){
			vh.layout.setVisibility(View.GONE);
			vh.tianjia.setVisibility(View.VISIBLE);
		}

		return view;
	}

	private Context context;
	private Handler handler;

	/**
	 * Caches the row's child views in its tag so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		TextView name, price;
		EditText num;
		ImageView jia, jian, tianjia;
		LinearLayout layout;

	}
}

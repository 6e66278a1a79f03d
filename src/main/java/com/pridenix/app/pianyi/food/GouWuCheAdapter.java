/*
 * Shows the dishes now in the cart as list rows and lets the user raise or lower each dish's count
 * in place. Row order comes from the key list, and each row's data is looked up in the map by that
 * key, so the two must name the same dishes. Each click updates four things: the dish's count, the
 * static total count and price in OrderRightListAdapter, and the count of the ChannelVo picked by
 * channelKey. It then sends the new totals to the handler. A dish whose count falls to zero is
 * removed from both map and key, and the list redraws.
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

import com.pridenix.app.pianyi.beans.ChannelContentVo;
import com.pridenix.app.pianyi.beans.ChannelVo;
import com.pridenix.app.pianyi.beans.GouWuCheVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GouWuCheAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private String name="";
	
	/**
	 * Cart dishes keyed by the strings in key. getCount uses this map's size, so it must hold
	 * exactly the dishes that key names, no more.
	 */
	private Map<String, ChannelContentVo> map =new HashMap<String,ChannelContentVo>();
	
	private ArrayList<ChannelContentVo> list = new ArrayList<ChannelContentVo>();
	private ArrayList<GouWuCheVo> gList = new ArrayList<GouWuCheVo>();
	/**
	 * Row order: position n shows map.get(key.get(n)), so every position below getCount must have
	 * a key with a map entry.
	 */
	private ArrayList<String> key =new ArrayList<String>();
	
	/**
	 * Channels looked up by channelKey on every click; the handlers call getChannelNum on the
	 * lookup without a check, so channelKey must be present here before any row is clicked.
	 */
	private Map<String,ChannelVo>channelMap = new HashMap<String, ChannelVo>();
	
	/**
	 * Copied from the static total once, when the adapter is built; later clicks change
	 * OrderRightListAdapter.GNum, not this copy.
	 */
	private int GNum = OrderRightListAdapter.GNum;
	
	private String channelKey ="";
	/**
	 * Receives one Message per click whose Bundle holds the new "count" and "price" totals.
	 */
	private Handler handler;
	

	public GouWuCheAdapter(Context context,Handler handler) {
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

	public ArrayList<String> getKey() {
		return key;
	}

	public void setKey(ArrayList<String> key) {
		this.key = key;
	}

	public Map<String, ChannelContentVo> getMap() {
		return map;
	}

	public void setMap(Map<String, ChannelContentVo> map) {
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
		// Counts rows by the map, not by key; the zero-count removal below takes a dish out of
		// both, which keeps the two sizes equal.
		return map.size();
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
		// A row is inflated and its child views cached in a ViewHolder tag only when no recycled
		// view is passed in; recycled rows reuse the cached views.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.takeout_dishes_right_item, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.takeout_right_name);
			holder.price =(TextView) convertView.findViewById(R.id.takeout_right_price);
			holder.num = (EditText) convertView.findViewById(R.id.takeout_dishNume);
			holder.jian =(ImageView) convertView.findViewById(R.id.takeout_jian);
			holder.jia =(ImageView) convertView.findViewById(R.id.takeout_jia);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.takeout_numLin);
			holder.tianjia = (ImageView) convertView.findViewById(R.id.takeout_tianjia);
			convertView.setTag(holder);
		}
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			Log.d("name", ""+position);
			holder.name.setText(map.get(key.get(position)).getContentName());
			holder.price.setText(map.get(key.get(position)).getPrice()+"");
			// Listeners are bound again on every getView, so a recycled row acts on the position
			// it now shows rather than the one it was built for.
			holder.jia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
						int number = map.get(key.get(position)).getNum();
						++number ;
						
						// Caps a dish at 99: from 98 a click stores 99 and adds one unit price to
						// the totals, while at 99 the click changes nothing and sends no message.
						if(number<=99){
							
							OrderRightListAdapter.GNum++;
							OrderRightListAdapter.price+=map.get(key.get(position)).getPrice();
							
							int channelNum = channelMap.get(channelKey).getChannelNum();
							++channelNum;
							channelMap.get(channelKey).setChannelNum(channelNum);
							
							
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putInt("count", OrderRightListAdapter.GNum);
							b.putFloat("price", OrderRightListAdapter.price);
							msg.setData(b);
							handler.sendMessage(msg);
							// The dish's own count is stored only after the message is sent; the
							// message carries the static totals, not this count.
							map.get(key.get(position)).setNum(number);
						}
					
				}
			});
			// Each click takes one off the dish, the total count, the price total and the channel
			// count, then reports the new totals to the handler.
			holder.jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int number = map.get(key.get(position)).getNum();
						--number;
						Log.d("=-=\u51cf\u4e4b\u524d", map.get(key.get(position)).isFlag()+" "+map.get(key.get(position)).getNum()+" "+GNum);
						OrderRightListAdapter.GNum--;
						OrderRightListAdapter.price-=map.get(key.get(position)).getPrice();
						
						int channelNum = channelMap.get(channelKey).getChannelNum();
						--channelNum;
						channelMap.get(channelKey).setChannelNum(channelNum);
						
						map.get(key.get(position)).setNum(number);
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putInt("count", OrderRightListAdapter.GNum);
						b.putFloat("price", OrderRightListAdapter.price);
						msg.setData(b);
						handler.sendMessage(msg);
						Log.d("=-=\u51cf\u4e4b\u540e", map.get(key.get(position)).isFlag()+" "+map.get(key.get(position)).getNum()+" "+GNum);
						// Drop the dish from the cart once its count reaches zero
						if(number==0){
							// The map entry is removed by key before the key itself, since
							// key.get(position) is needed to find it; e.g. with keys [a, b] and b
							// reaching zero, map loses b, key becomes [a], and getCount drops to
							// 1.
							map.remove(key.get(position));
							key.remove(position);
							notifyDataSetChanged();
						}
					
				}
			});
			// With flag true the count controls are shown and tianjia is hidden; with false only
			// tianjia is shown.
			if(map.get(key.get(position)).isFlag()){
				holder.layout.setVisibility(View.VISIBLE);
				holder.tianjia.setVisibility(View.GONE);
			}else{
				holder.layout.setVisibility(View.GONE);
				holder.tianjia.setVisibility(View.VISIBLE);
			}
			
			holder.num.setText(map.get(key.get(position)).getNum()+"");
		
		return convertView;
	}

	/**
	 * Child views of one row, found once when the row is inflated and kept as the row's tag.
	 */
	class ViewHolder{
		TextView name;
		TextView price;
		EditText num;
		ImageView jia;
		ImageView jian;
		LinearLayout layout;
		ImageView tianjia;
	}
}

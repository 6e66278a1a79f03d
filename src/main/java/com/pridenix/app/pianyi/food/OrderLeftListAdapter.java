/*
 * Adapter for a channel list: each ChannelVo becomes a row showing its name and a count badge, and
 * the row at index pos is highlighted. Callers swap in data with setList and move the highlight
 * with setPos. Neither method notifies the list, so the caller has to refresh it.
 */
package com.pridenix.app.pianyi.food;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.beans.ChannelContentVo;
import com.pridenix.app.pianyi.beans.ChannelVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderLeftListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Index of the highlighted row; it defaults to 0, so the first row starts highlighted.
	 */
	private int pos;
	
	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	private ArrayList<ChannelVo> list =  new ArrayList<ChannelVo>();
	private Map<String,List<ChannelContentVo>> map = new HashMap<String,List<ChannelContentVo>>();
	private ArrayList<String> tryit = new ArrayList<String>();
	
	

	public Map<String, List<ChannelContentVo>> getMap() {
		return map;
	}

	public void setMap(Map<String, List<ChannelContentVo>> map) {
		this.map = map;
	}

	public ArrayList<ChannelVo> getList() {
		return list;
	}

	public void setList(ArrayList<ChannelVo> list) {
		this.list = list;
	}

	public OrderLeftListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row view is inflated and has its children looked up only once; the ViewHolder kept
		// as its tag serves every later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeout_dishes_left_item, null);
			ViewHolder vh = new ViewHolder();
			vh.text = (TextView) convertView.findViewById(R.id.takeout_left_item);
			vh.v = (RelativeLayout) convertView.findViewById(R.id.takeout_left_view);
			vh.num = (TextView) convertView.findViewById(R.id.takeout_left_num);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.text.setText(list.get(position).getChannelName());
		// Counts from 1 to 99 show as the number, 0 hides the badge and anything above 99 shows
		// "N+". A negative count matches no branch, so the badge keeps whatever a recycled row
		// last set.
		if(list.get(position).getChannelNum() > 0&& list.get(position).getChannelNum() <= 99){
			vh.num.setVisibility(View.VISIBLE);
			vh.num.setText(list.get(position).getChannelNum()+"");
		}else if(list.get(position).getChannelNum() == 0){
			vh.num.setVisibility(View.GONE);
			vh.num.setText(list.get(position).getChannelNum()+"");
		}
		else if(list.get(position).getChannelNum() > 99){
			vh.num.setVisibility(View.VISIBLE);
			vh.num.setText("N+");
		}
		Log.d("pos", position +"");
		// The selected row is white and all others use the gray content color, so the background
		// is set on every call to undo a recycled row's highlight.
		if(pos == position){
			vh.v.setBackgroundColor(Color.WHITE);
		}else{
			vh.v.setBackgroundColor(context.getResources().getColor(R.color.food_content_gray));
		}
			
		return convertView;
	}

	class ViewHolder {
		TextView text;
		RelativeLayout v;
		TextView num;
	}

}

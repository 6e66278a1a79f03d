/*
 * Backs a list of goods bought by others. It keeps its own list of ShopWareList entries, which
 * addData appends to and clearData empties, and each change notifies the list so it redraws.
 * getView binds one entry per row, loading the image from Constants.PIC_HOST followed by the
 * entry's relative path.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.sinostore.bean.ShopWareList;
import com.dorrerex.sinostore.system.Constants;
import com.dorrerex.sinostore.utils.BitmapHelp;
import com.dorrerex.sinostore.utils.TextUtil;
import com.lidroid.xutils.BitmapUtils;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class EveryOneIsBuyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Created in the constructor and only appended to or cleared, never replaced, so getCount and
	 * getItem never see null.
	 */
	private ArrayList<ShopWareList> data;
	private BitmapUtils bitmapUtils;

	public EveryOneIsBuyAdapter(Context context) {
		this.context = context;
		data = new ArrayList<ShopWareList>();
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	/**
	 * Appends rather than replaces, so later pages of results add to the list. A null argument
	 * adds nothing but still triggers a redraw.
	 */
	public void addData(ArrayList<ShopWareList> data) {
		if (data != null) {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	public void clearData(){
		if(data!=null){
			data.clear();
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ShopWareList getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when none is recycled. Recycled rows are rebound below, so
		// every field must be set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_everyone_is_buying_layout, null);
		}

		ImageView imgGoods = (ImageView) ViewHolder.getViewById(convertView,
				R.id.img_goods_pic);
		TextView tvHaveToBuy = (TextView) ViewHolder.getViewById(convertView,
				R.id.tv_have_to_buy);
		TextView tvGoodsName = (TextView) ViewHolder.getViewById(convertView,
				R.id.tv_goods_name);
		TextView tvGoodsPrice = (TextView) ViewHolder.getViewById(convertView,
				R.id.tv_goods_price);
		ShopWareList entity = data.get(position);
		bitmapUtils.display(imgGoods,
				new StringBuilder(String.valueOf(Constants.PIC_HOST)).append(entity.getImg_url()).toString());
		
		tvGoodsName.setText(entity.getName());
		tvHaveToBuy.setText(String.format("已购买%s", entity.getBum_convert()));
		
		// Chooses the price text. Zero-or-null price with cash set shows cash only, e.g. 12元.
		// Zero-or-null cash with price set shows points only, e.g. 300积分. Any other case,
		// including both set or both empty, shows both, e.g. 12元+300积分.
		if(TextUtil.isZeroOrNull(entity.getPrice())&&!TextUtil.isZeroOrNull(entity.getCash())){
			tvGoodsPrice.setText(String.format("%s元", entity.getCash()));
		}else if(TextUtil.isZeroOrNull(entity.getCash())&&!TextUtil.isZeroOrNull(entity.getPrice())){
			tvGoodsPrice.setText(String.format("%s积分", entity.getPrice()));
		}else{
			tvGoodsPrice.setText(String.format("%s元+%s积分", entity.getCash(),entity.getPrice()));
		}
		
		return convertView;
	}

}

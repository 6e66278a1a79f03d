/*
 * Backs the recommended-goods list. It holds its own list of ShopWareList entries, which addData
 * appends to and clearData empties, and each change redraws the list. getView fills a recycled or
 * newly inflated row with the entry's image, name, bought count and price text.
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

public class GoodsRecommendedAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Created in the constructor and only appended to or cleared, never replaced, so getCount and
	 * getItem can use it without a null check.
	 */
	private ArrayList<ShopWareList> data;
	private BitmapUtils bitmapUtils;

	public GoodsRecommendedAdapter(Context context) {
		this.context = context;
		data = new ArrayList<ShopWareList>();
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	/**
	 * Adds to the current entries instead of replacing them. A null list adds nothing, yet the
	 * redraw still happens.
	 */
	public void addData(ArrayList<ShopWareList> data) {
		if (data != null) {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		if (data != null) {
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

		// A row is inflated only when there is none to recycle. Every view is rebound below
		// because a recycled row still shows an earlier entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recommended_layout, null);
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

		// A zero-or-null price with cash set shows cash alone, e.g. 12元. A zero-or-null cash with
		// price set shows points alone, e.g. 300积分. Every other case, including both set or both
		// empty, shows both, e.g. 12元+300积分.
		if (TextUtil.isZeroOrNull(entity.getPrice())
				&& !TextUtil.isZeroOrNull(entity.getCash())) {
			tvGoodsPrice.setText(String.format("%s元", entity.getCash()));
		} else if (TextUtil.isZeroOrNull(entity.getCash())
				&& !TextUtil.isZeroOrNull(entity.getPrice())) {
			tvGoodsPrice.setText(String.format("%s积分", entity.getPrice()));
		} else {
			tvGoodsPrice.setText(String.format("%s元+%s积分", entity.getCash(),
					entity.getPrice()));
		}

		return convertView;
	}

}

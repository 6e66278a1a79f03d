/*
 * Renders a flash-sale goods list. Each row shows the picture, name, sale price, a struck-through
 * original price and an overlay for certain statuses. Rows start empty; callers append pages with
 * AddData and reset with clearData, and both refresh the list.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.sinostore.bean.SecondKillListVo;
import com.dorrerex.sinostore.system.Constants;
import com.dorrerex.sinostore.utils.BitmapHelp;
import com.dorrerex.sinostore.utils.TextUtil;
import com.lidroid.xutils.BitmapUtils;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

public class SecondKillGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<SecondKillListVo.SecondKillVo> data;
    private BitmapUtils bitmapUtils;

    public SecondKillGoodsAdapter(Context context) {
        this.context = context;
        data = new ArrayList<SecondKillListVo.SecondKillVo>();
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
    }

    /**
     * A null page is skipped, but the list is still refreshed.
     */
    public void AddData(List<SecondKillListVo.SecondKillVo> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (data != null) {
            this.data.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null && data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_secondkill_goods, null);
        }
        ImageView goodsPic = (ImageView) ViewHolder.getViewById(convertView,
                R.id.iv_goods_pic);
        //遮罩layer
        ImageView ivSoldOut = (ImageView) ViewHolder.getViewById(convertView, R.id.iv_sold_out);
        TextView goodsName = (TextView) ViewHolder.getViewById(convertView,
                R.id.tv_secondkill_goodsname);
        TextView secondkillPrice = (TextView) ViewHolder.getViewById(convertView,
                R.id.tv_secondkill_price);
        TextView goodsPrice = (TextView) ViewHolder.getViewById(convertView,
                R.id.tv_goods_price);
        //添加删除线
        goodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        SecondKillListVo.SecondKillVo entity = (SecondKillListVo.SecondKillVo) getItem(position);
        // img_url is appended to PIC_HOST to form the address handed to BitmapUtils for this row's
        // picture.
        bitmapUtils.display(goodsPic, Constants.PIC_HOST + entity.img_url);
        goodsName.setText(entity.name);
        secondkillPrice.setText(String.format("秒杀价%s元", entity.ms_price));
        // The original price takes one of three forms. With price zero or null and cash set, it
        // shows cash only, so cash "20" gives 原价20元. With cash zero or null and price set, it
        // shows points only. Any other mix, including both zero, shows cash plus points.
        if (TextUtil.isZeroOrNull(entity.price) && !TextUtil.isZeroOrNull(entity.cash)) {
            goodsPrice.setText(String.format("原价%s元", entity.cash));
        } else if (TextUtil.isZeroOrNull(entity.cash) && !TextUtil.isZeroOrNull(entity.price)) {
            goodsPrice.setText(String.format("原价%s积分", entity.price));
        } else {
            goodsPrice.setText(String.format("原价%s元+%s积分", entity.cash, entity.price));
        }
        //标记已经订空的商品
        ivSoldOut.setVisibility(View.INVISIBLE);
        // Rows are recycled, so the overlay is hidden first and shown only for status "4";
        // otherwise a reused row would keep an earlier item's overlay.
        if ("4".equals(entity.status)) {
            ivSoldOut.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}

/*
 * Shows activity zones; each row has a main title, an introduction and a picture loaded from the
 * server. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged for the rows to follow.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.sinostore.bean.ActiveVo;
import com.dorrerex.sinostore.system.Constants;
import com.dorrerex.sinostore.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class TheZoneAdapter extends BaseAdapter {
    private Context context;
    private List<ActiveVo> data;
    private BitmapUtils bitmapUtils;

    public TheZoneAdapter(Context context, List<ActiveVo> list) {
        this.context = context;
        this.data = list;
        // One BitmapUtils obtained from BitmapHelp serves the picture load for every row.
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ActiveVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_the_zone_layout, null);
        }
        TextView tvMianTitle = (TextView) ViewHolder.getViewById(convertView, R.id.tv_mian_title);
        TextView tvSubTtile = (TextView) ViewHolder.getViewById(convertView, R.id.tv_subtitle);
        ImageView imgTheZone = (ImageView) ViewHolder.getViewById(convertView, R.id.img_the_zone);
        // getItem is overridden to return ActiveVo, so no cast is needed here.
        ActiveVo ActiveVo = getItem(position);

        tvMianTitle.setText(ActiveVo.getName());
        tvSubTtile.setText(ActiveVo.getIntroduce());
        // The stored image path is appended to PIC_HOST to form the address loaded into the row's
        // image view.
        bitmapUtils.display(imgTheZone, Constants.PIC_HOST + ActiveVo.getImg());

        return convertView;
    }

}

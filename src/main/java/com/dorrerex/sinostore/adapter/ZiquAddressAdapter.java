/*
 * Lists pickup addresses with time, contact, phone and note, and lets a tap on the phone area
 * start a call. getView binds a fresh click listener holding the row's position. onClick re-reads
 * that entry and splits its phone field into numbers. One number opens the dialer directly; two or
 * more open a ShopDialogStyle3 with the first two.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerex.sinostore.bean.AddressVo;
import com.dorrerex.sinostore.dialog.ShopDialogStyle3;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class ZiquAddressAdapter extends BaseAdapter {
    private Context context;
    private List<AddressVo> data;

    public ZiquAddressAdapter(Context context, List<AddressVo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
        // A new listener is made on each bind and carries this row's position; setting it on a
        // recycled view replaces the old one, so taps follow the current item.
        MyOnCilckListener cilckListener = new MyOnCilckListener(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_ziqu_address, null);
        }
        TextView tvAddress = (TextView) ViewHolder.getViewById(convertView, R.id.tv_address);
        TextView tvTime = (TextView) ViewHolder.getViewById(convertView, R.id.tv_time);
        TextView tvContact = (TextView) ViewHolder.getViewById(convertView, R.id.tv_contact);
        TextView tvContactPhone = (TextView) ViewHolder.getViewById(convertView, R.id.tv_contact_phone);
        TextView tvNote = (TextView) ViewHolder.getViewById(convertView, R.id.tv_note);
        LinearLayout llCallPhone = (LinearLayout) ViewHolder.getViewById(convertView, R.id.ll_callphone);

        AddressVo entity = (AddressVo) getItem(position);
        tvAddress.setText(String.format("地址：%s", entity.getAddress()));
        tvTime.setText(String.format("时间：%s", entity.getDraw_time()));
        tvContact.setText(String.format("联系人：%s", entity.getConnect_name()));
        tvContactPhone.setText(String.format("电话：%s", entity.getConnect_tel()));
        tvNote.setText(String.format("备注：%s", entity.getNote()));
        llCallPhone.setOnClickListener(cilckListener);
        return convertView;
    }

    private class MyOnCilckListener implements View.OnClickListener {
        private int position;

        public MyOnCilckListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The phone field may use the full-width comma "，" or ",", so both become "," before
            // splitting, and "123，456" gives two numbers. String.split drops trailing empty parts,
            // so "123," yields one.
            AddressVo entity = (AddressVo) getItem(position);

            // 保存的电话不为空
            if (!TextUtils.isEmpty(entity.getConnect_tel())) {
                //用逗号分割
                String[] phones = entity.getConnect_tel().replace("，", ",").split(",");
                //如果只有一个
                if (phones.length == 1) {
                    // 第一个号码不为空
                    if (!TextUtils.isEmpty(phones[0])) {
                        // 直接拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones[0].trim()));
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        context.startActivity(intent);
                    }
                } else {
                    // Numbers past the second are ignored. The dialog appears only when both of
                    // the first two are non-empty, so ",456" shows nothing.
                    if (!TextUtils.isEmpty(phones[0]) && !TextUtils.isEmpty(phones[1])) {
                        ShopDialogStyle3 dialogStyle3 = new ShopDialogStyle3(context, phones[0], phones[1]);
                        dialogStyle3.show();
                    }
                }
            }
        }
    }
}

/*
 * Binds a list of ProgramVo items to rows of the program_item layout, one row per list entry.
 * getView inflates a row only when the list view offers no view to reuse, and caches the row's
 * three child views in a ViewHolder kept as its tag. It then fills in the name and update time,
 * and loads the cover image through FinalBitmap. The whole list is replaced through setmList.
 */
package com.pridenix.app.pianyi.program.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.ProgramVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * program list adapter
 * @className  ProgramAdapter
 */
public class ProgramAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<ProgramVo> mList = new ArrayList<ProgramVo>();
    FinalBitmap fb;
    private Context context;
    Bitmap bp;
    public ProgramAdapter(Context context)
    {
        this.context=context;
        fb= FinalBitmap.create(context);
        bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_h_pic);
        mInflater = LayoutInflater.from(context);
    }
    
    public List<ProgramVo> getmList()
    {
        return mList;
    }
    
    /**
     * Stores the given list itself, without copying it or notifying observers, so changes show up
     * only after notifyDataSetChanged is called.
     */
    public void setmList(List<ProgramVo> mList)
    {
        this.mList = mList;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means no row is available for reuse; otherwise the holder stored in
        // its tag spares repeating findViewById.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.program_item, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView
                    .findViewById(R.id.program_item_image);
            holder.mProgramName = (TextView) convertView
                    .findViewById(R.id.program_item_name);
            holder.mProgramTime = (TextView) convertView
                    .findViewById(R.id.program_item_time);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mProgramName.setText(mList.get(position).getProgramName());
        holder.mProgramTime.setText("更新至"+mList.get(position).getUpdateTime());
        // FinalBitmap loads the URL into the image view, with FlyApplication.DEFAILT_H_PIc passed
        // as both the loading and the failure bitmap.
        fb.display(holder.mImageView, mList.get(position).getImageUrl(), FlyApplication.DEFAILT_H_PIc, FlyApplication.DEFAILT_H_PIc);
        return convertView;
    }

    class ViewHolder
    {
        private ImageView mImageView;
        private TextView mProgramName;
        private TextView mProgramTime;
    }
    
    
}

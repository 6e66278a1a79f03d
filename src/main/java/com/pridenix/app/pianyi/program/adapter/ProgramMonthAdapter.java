/*
 * Supplies the rows of an Android list widget, one per MonthVo, each showing the month name, a
 * fixed "月" label and an underline bar beneath them. setmList must be called before the adapter is
 * attached, because getCount and getView read mList without a null check. getView reuses recycled
 * rows through a ViewHolder kept in the row's tag, measures both texts, and shows a bar matching
 * their combined width only on the row at mSelectPosition.
 */
package com.pridenix.app.pianyi.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.beans.MonthVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class ProgramMonthAdapter extends BaseAdapter {
    private  Context mContext;
    private LayoutInflater mInflater;
    private List<MonthVo> mList;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until changed.
     * Setting it does not redraw any row by itself.
     */
    private int mSelectPosition;

    public List<MonthVo> getmList() {
        return mList;
    }

    public void setmList(List<MonthVo> mList) {
        this.mList = mList;
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }

    public ProgramMonthAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids follow list order rather than the MonthVo
        // values.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its children looked up; a recycled row gets its
        // cached holder back from the tag.
        if(convertView ==null){
            convertView = mInflater.inflate(R.layout.program_year_menu, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.year);
            holder.mTextMonth = (TextView) convertView.findViewById(R.id.month);
            holder.mImageBar = (ImageView) convertView.findViewById(R.id.bar);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.mTextView.setText(mList.get(position).getMonthName());
        holder.mTextMonth.setText("月");
        // UNSPECIFIED with size 0 lets each TextView report its natural text width, whatever room
        // the row has.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.mTextView.measure(w, h);
        int widthText = holder.mTextView.getMeasuredWidth();
        holder.mTextMonth.measure(w, h);
        int widthMonth = holder.mTextMonth.getMeasuredWidth();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.mImageBar.getLayoutParams(); //取控件mImageBar当前的布局参数
        linearParams.width = widthText + widthMonth;// 下划线宽度与两段文字总宽度一致
        holder.mImageBar.setLayoutParams(linearParams);

        // A recycled row may carry the other branch's colors, width and background, so both
        // branches must set all three again.
        if(position == mSelectPosition){
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_red));
            holder.mTextMonth.setTextColor(mContext.getResources().getColor(R.color.text_red));

            holder.mImageBar.setBackgroundResource(R.drawable.programmecard_title_currentbar);
        }else{
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.year_gray));
            holder.mTextMonth.setTextColor(mContext.getResources().getColor(R.color.year_gray));
            // The same LayoutParams object was widened above, so the width is cleared here. For
            // example, texts measuring 40 and 20 give the selected row a 60-pixel bar and every
            // other row a bar 0 pixels wide.
            linearParams.width = 0;
            holder.mImageBar.setLayoutParams(linearParams);
            holder.mImageBar.setBackgroundResource(R.drawable.programmecard_tabs_line);
            
        }
        return convertView;
    }
    

    /**
     * Caches the two labels and the bar of one inflated row, so repeated binding skips
     * findViewById.
     */
    class ViewHolder{
        private TextView mTextView;
        private TextView mTextMonth;
        private ImageView mImageBar;
    }
}

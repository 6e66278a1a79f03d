/*
 * Supplies the rows of an Android list widget, one per YearVo, each showing the year name, a fixed
 * "年" label and an underline bar beneath them. setmList must be called before the adapter is
 * attached, since mList is read without a null check. getView reuses recycled rows via a
 * ViewHolder tag, measures both texts, and sizes the bar to their combined width only on the row
 * at mSelectPosition.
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

import com.pridenix.app.pianyi.beans.YearVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class ProgramYearAdapter extends BaseAdapter {
    private  Context mContext;
    private LayoutInflater mInflater;
    private List<YearVo> mList;
    /**
     * Starts at -1, which matches no position, so no row is highlighted until a selection is set.
     * Setting it does not redraw any row by itself.
     */
    private int mSelectPosition = -1;

    public List<YearVo> getmList() {
        return mList;
    }

    public void setmList(List<YearVo> mList) {
        this.mList = mList;
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }

    public ProgramYearAdapter(Context context){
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
        // The row id is the position itself, not anything taken from the YearVo.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its children looked up; a recycled row returns its
        // cached holder from the tag.
        if(convertView ==null){
            convertView = mInflater.inflate(R.layout.program_year_menu, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.year);
            // The row layout is shared with the month list, so the "年" label sits in the view with
            // id month.
            holder.mTextYear = (TextView) convertView.findViewById(R.id.month);
            holder.mImageBar = (ImageView) convertView.findViewById(R.id.bar);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.mTextView.setText(mList.get(position).getYearName());
        holder.mTextYear.setText("年");

        // UNSPECIFIED with size 0 makes each TextView measure its natural text width regardless of
        // the row's width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.mTextView.measure(w, h);
        int widthText = holder.mTextView.getMeasuredWidth();
        holder.mTextYear.measure(w, h);
        int widthMonth = holder.mTextYear.getMeasuredWidth();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.mImageBar.getLayoutParams(); //取控件mImageBar当前的布局参数
        linearParams.width = widthText + widthMonth;// 下划线宽度与两段文字总宽度一致
        holder.mImageBar.setLayoutParams(linearParams);

        // Recycled rows can keep the other branch's state, so both branches reset colors, width
        // and background.
        if(position == mSelectPosition){
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_red));
            holder.mTextYear.setTextColor(mContext.getResources().getColor(R.color.text_red));

            holder.mImageBar.setBackgroundResource(R.drawable.programmecard_title_currentbar);
        }else{
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.year_gray));
            holder.mTextYear.setTextColor(mContext.getResources().getColor(R.color.year_gray));
            // The LayoutParams were widened above; a non-selected row gets a zero-width bar. For
            // example, with texts of 50 and 20 pixels, the selected bar is 70 wide.
            linearParams.width = 0;
            holder.mImageBar.setLayoutParams(linearParams);
            holder.mImageBar.setBackgroundResource(R.drawable.programmecard_tabs_line);
            
        }
        return convertView;
    }
    

    /**
     * Holds one row's two labels and bar, so rebinding a recycled row needs no lookups.
     */
    class ViewHolder{
        private TextView mTextView;
        private TextView mTextYear;
        private ImageView mImageBar;
    }
}

/*
 * Binds VideoMerchVo shops to program_merach_list rows with an image, name, address, per-person
 * price, star rating and a description clipped to two lines. A task posted to the description
 * checks after layout whether it runs past two lines, and only then shows the expand control.
 * Tapping that control flips its arrow and sends the row position to the constructor's Handler.
 * The expansion itself happens in getView for the row matching selectPosition, toggled by flag.
 */
package com.pridenix.app.pianyi.program.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.beans.VideoMerchVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * program merach adapter 
 * @className ProgramMerchAdapter
 */
public class ProgramMerchAdapter extends BaseAdapter
{
    private Context mContext;
    private List<VideoMerchVo> mList = new ArrayList<VideoMerchVo>();
    private LayoutInflater mInflater;
    private TextView mTextView;
    private int count;
    FinalBitmap fb;
    Bitmap bp;
    private Handler handler;
    boolean flag=true;
    /**
     * The Handler receives only a position from the expand control; bp, the default picture, is
     * both the loading and the failure bitmap for shop images.
     */
    public ProgramMerchAdapter(Context mContext,Handler hander)
    {
        this.mContext = mContext;
        this.handler=hander;
        mInflater = LayoutInflater.from(mContext);
        fb=FinalBitmap.create(mContext);
        bp=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_pictrue);
    }
    
    public List<VideoMerchVo> getmList()
    {
        return mList;
    }
    
    public void setmList(List<VideoMerchVo> mList)
    {
        this.mList = mList;
    }
    public int getSelectPosition()
    {
        return selectPosition;
    }

    /**
     * Moving the selection to another row resets flag to true, so that row's next bind expands it.
     * Setting the same position again leaves flag alone, so an expanded row collapses on its next
     * bind.
     */
    public void setSelectPosition(int selectPosition)
    {
        if (this.selectPosition != selectPosition)
            flag = true;
        this.selectPosition = selectPosition;
    }

    /**
     * -1 matches no row, so every description starts collapsed.
     */
    private int selectPosition=-1;
    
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
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.program_merach_list, null);
            holder = new ViewHolder();
            holder.mImage = (ImageView) convertView.findViewById(R.id.mearch_image);
            holder.mDetail=(TextView) convertView.findViewById(R.id.reason);
            holder.mLocation=(TextView) convertView.findViewById(R.id.merach_location);
            holder.mPrice=(TextView) convertView.findViewById(R.id.merach_price);
            holder.mName=(TextView) convertView.findViewById(R.id.merach_name);
            holder.mImageStar=(ImageView)convertView.findViewById(R.id.merach_star_light);
            holder.mImagestarGray=(ImageView) convertView.findViewById(R.id.merach_start_gray);
            holder.mImageUp=(ImageView) convertView.findViewById(R.id.mearch_up);
            holder.mAll=(LinearLayout) convertView.findViewById(R.id.all);
            holder.allText=(TextView)convertView.findViewById(R.id.all_text);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
       
        // set data
        holder.mName.setText(mList.get(position).getOwnerName());
        holder.mDetail.setText(mList.get(position).getOwnerDesc());
        holder.mDetail.setMaxLines(2);
        holder.mLocation.setText(mList.get(position).getAddress());
        // An empty per-person consumption clears the price text.
        if(!mList.get(position).getPerConsumption().equals(""))
        	holder.mPrice.setText("人均￥"+mList.get(position).getPerConsumption());
        else
        	holder.mPrice.setText("");
        holder.mName.setText(mList.get(position).getOwnerName());
        fb.display(holder.mImage, mList.get(position).getShopImageUrl(), bp, bp);
        final ViewHolder holder1 = holder;
        // getLineCount reports 0 before the TextView has a layout, so this check is posted to run
        // after the view is laid out. More than two lines shows and enables the expand layout;
        // otherwise it is hidden and not clickable.
        holder.mDetail.post(new Runnable()
        {

            @Override
            public void run()
            {
               if(holder1.mDetail.getLineCount()>2)  {
            	   holder1.mAll.setVisibility(View.VISIBLE);
            	   holder1.mAll.setClickable(true);
                }
               else {
            	   holder1.mAll.setClickable(false);
            	   holder1.mAll.setVisibility(View.GONE);
               }
            }
        });
        // Every bind first resets the label and arrow to their collapsed state, so a recycled row
        // never keeps another row's expanded look; only the selected row changes them below.
        holder.allText.setText("查看全部");
        holder.mImageUp.setBackgroundResource(R.drawable.programmedetails_introduction_btn_up);
        if(position==getSelectPosition()){
        	
        	// flag flips on every bind of the selected row, so each rebind alternates between
        	// expanded and collapsed. When flag is true, maxLines becomes the current line count
        	// and the row shows the down arrow and collapse label; when false, it returns to two
        	// lines.
        	if (flag) {
        		holder.mDetail.setMaxLines(holder.mDetail.getLineCount());
        		holder.mImageUp.setBackgroundResource(R.drawable.programmedetails_introduction_btn_down);
        		holder.allText.setText("收起全部");
        		Log.d("num---", holder.mDetail.getLineCount()+"");
        		flag = false;
        	} else {
        		 holder.mDetail.setMaxLines(2);
        		 holder.allText.setText("查看全部");
        		 holder.mImageUp.setBackgroundResource(R.drawable.programmedetails_introduction_btn_up);
        		 flag=true;
        	}
        }
        holder.mAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the arrow changes on tap. The text expands once a bind sees this position
				// as selectPosition, and only setSelectPosition sets that.
				holder1.mImageUp.setBackgroundResource(R.drawable.programmedetails_introduction_btn_down);
				Message msg=new Message();
				Bundle bundle=new Bundle();
				bundle.putInt("position", position);
				// The bundle holds only the row position, and the message has no what code.
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
        // Levels "0" to "5" each pick a bright-star and a gray-star image, with the gray image
        // hidden at "0" and "5". Any other string leaves both images as the recycled row last had
        // them, and a null level throws.
        if (mList.get(position).getLevel().equals("0")) {
           holder.mImageStar.setBackgroundResource(R.drawable.lb_star_h);
           holder.mImagestarGray.setVisibility(View.GONE);
        }
        else if (mList.get(position).getLevel().equals("1")) {
            holder.mImageStar.setBackgroundResource(R.drawable.meishi_icon_star1);
            holder.mImagestarGray.setVisibility(View.VISIBLE);
            holder.mImagestarGray.setBackgroundResource(R.drawable.lb_star4_h);
         }
        else if (mList.get(position).getLevel().equals("2")) {
            holder.mImageStar.setBackgroundResource(R.drawable.lb_startwo_y);
            holder.mImagestarGray.setBackgroundResource(R.drawable.lb_star3_h);
            holder.mImagestarGray.setVisibility(View.VISIBLE);
         }
        else if (mList.get(position).getLevel().equals("3")) {
        	holder.mImageStar.setBackgroundResource(R.drawable.lb_star3_y);
            holder.mImagestarGray.setBackgroundResource(R.drawable.lb_star2_h);
            holder.mImagestarGray.setVisibility(View.VISIBLE);
         }   
        else if (mList.get(position).getLevel().equals("4")) {
        	holder.mImageStar.setBackgroundResource(R.drawable.lb_star4_y);
            holder.mImagestarGray.setBackgroundResource(R.drawable.meishi_icon_star2);
            holder.mImagestarGray.setVisibility(View.VISIBLE);
         }
        else if (mList.get(position).getLevel().equals("5")) {
            holder.mImageStar.setBackgroundResource(R.drawable.lb_star_y);
            holder.mImagestarGray.setVisibility(View.GONE);
         }
        
        return convertView;
    }
    
    class ViewHolder
    {
        private ImageView mImage;
        private TextView mDetail;
        private TextView mLocation;
        private TextView mPrice;
        private ImageView mImageStar;
        private ImageView mImagestarGray;
        private  ImageView mImageUp;
        private LinearLayout mAll;
        private TextView allText;
        private TextView mName;
    }
 
}

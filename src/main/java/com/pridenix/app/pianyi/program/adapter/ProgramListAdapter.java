/*
 * Binds VideoVo entries to program_list_item rows that show a cover image, an update time and a
 * praise badge, and runs a praise exchange with the owning screen. Tapping the badge starts
 * LoginActivity when no user id is set. Otherwise the tap clears flag and sends a Message
 * describing the row to the constructor's Handler. While flag is false, each row bound disables
 * its badge. The row at selectedPosition shows a spinning ring. Once approvalSuccess is set, the
 * next bind of that row stops the spin and resets both selectedPosition and approvalSuccess, so
 * each success is used once.
 */
package com.pridenix.app.pianyi.program.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.VideoVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Program list adapter,包括点赞
 */
public class ProgramListAdapter extends BaseAdapter
{
    private List<VideoVo> mList = new ArrayList<VideoVo>();
    private LayoutInflater mInflater;
    /**
     * -1 matches no row, so no ring spins until setSelectedPosition is given a real position.
     */
    private int selectedPosition = -1;
    /**
     * Starts true so badges are clickable; the badge click sets it false and only setFlag turns it
     * back on.
     */
    private boolean flag=true;
    private Activity activity;
    private Handler handler;
    private FinalBitmap  fb;
    private Bitmap bp;
    private boolean approvalSuccess;
    private ImageView mCircleImg;
    private String mApproval;
    public boolean isFlag()
    {
        return flag;
    }
    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }
    public boolean isApprovalSuccess()
    {
        return approvalSuccess;
    }

    public void setApprovalSuccess(boolean approvalSuccess)
    {
        this.approvalSuccess = approvalSuccess;
    }

    public ProgramListAdapter(Activity activity,Handler handler)
    {
        this.activity=activity;
        this.handler=handler;
        fb= FinalBitmap.create(activity);
        bp= BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_pictrue);
        // The red heart is loaded once into the field declared further down, and is reused by
        // praised rows and by the success branch.
        drawable=activity.getResources().getDrawable(R.drawable.programmecard_approval_default_heart_red);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mInflater = LayoutInflater.from(activity);
    }
    
    
    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    public List<VideoVo> getmList()
    {
        return mList;
    }
    
    public void setmList(List<VideoVo> mList)
    {
        this.mList = mList;
    }

    @Override
    public int getCount()
    {
        Log.d("size", mList.size()+"");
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
            convertView = mInflater.inflate(R.layout.program_list_item, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.grid_image);
            holder.mTime = (TextView) convertView.findViewById(R.id.grid_time);
            holder.mNum=(TextView)convertView.findViewById(R.id.program_approval_num);
            holder.mCircle=(ImageView)convertView.findViewById(R.id.circle);
            holder.mLayout=(FrameLayout)convertView.findViewById(R.id.program_approval_layout);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == selectedPosition)
        {
            Log.d("toate", position+"");
            // Spins around the view's centre (0.5f of its own width and height) from 0 to 359
            // degrees every 2000 ms, repeating until clearAnimation is called.
            Animation mRoate = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRoate.setDuration(2000);
            mRoate.setRepeatCount(RotateAnimation.INFINITE);
            holder.mCircle.startAnimation(mRoate);
            ImageView circle = holder.mCircle;
            TextView num=holder.mNum;
            // The red background and heart set here are overwritten by the praise-state branch
            // below, so the row ends up red only if the entry's state no longer selects the white
            // branch.
            if (isApprovalSuccess()) {
                holder.mCircle.clearAnimation();
                 circle.setBackgroundResource(R.drawable.programmecard_approval_default_bg_red2);
                 num.setCompoundDrawables(null, drawable, null, null);
                 // Resetting here limits the success to a single bind; a later rebind of that row
                 // takes the else path and gets no animation.
                 setSelectedPosition(-1);
                 setApprovalSuccess(false);
            }
        }
        else
        {
            // A recycled view may still carry the spin of the row it showed before, so every
            // unselected row clears it.
            holder.mCircle.clearAnimation();
        }
        if(isFlag())
        {
            holder.mLayout.setEnabled(true);
        }
        else
        {
            holder.mLayout.setEnabled(false);
        }
        holder.mTime.setText(mList.get(position).getUpdateTime().replace("-", "."));
        fb.display(holder.mImageView, mList.get(position).getVideoImageUrl(), FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
        // The white, unpraised look is used when the state is "0", or when no user is logged in
        // and the state is empty. Any other value, such as "1" or an empty state with a logged-in
        // user, gets the red look.
        if(mList.get(position).getPraiseState().equals("0") || (FlyApplication.user_id.equals("")&&mList.get(position).getPraiseState().equals("")))
        {
            mApproval = "0";
            // This local drawable hides the field of the same name, so only this branch uses the
            // white heart; the red branch uses the field.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.programmecard_approval_default_heart_white);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mCircle.setBackgroundResource(R.drawable.programmecard_approval_default_bg_white_www);
            holder.mNum.setText(mList.get(position).getPraiseNum());
            holder.mNum.setTextColor(activity.getResources().getColor(R.color.white));
            holder.mNum.setCompoundDrawables(null, drawable, null, null);
        }
        else
        {
            mApproval = "1";
            holder.mCircle.setBackgroundResource(R.drawable.programmecard_approval_default_bg_red2);
            holder.mNum.setText(mList.get(position).getPraiseNum());
            holder.mNum.setTextColor(activity.getResources().getColor(R.color.text_red));
            holder.mNum.setCompoundDrawables(null, drawable, null, null);
        }
        holder.mLayout.setOnClickListener(new View.OnClickListener()
        {
              
            @Override
            public void onClick(View v)
            {
                if(FlyApplication.user_id.equals(""))
                {
                    Intent intent=new Intent();
                    intent.putExtra("forResult", true);
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
                else
                {
                    // The badge is disabled only at the next bind, which reads flag; until the
                    // list rebinds, this row stays clickable.
                    setFlag(false);
                    Message msg=new Message();
                    Bundle bundle=new Bundle();
                    // The state sent is the entry's state before the tap, followed by the
                    // position, the praise id under the key pariseId and the video id.
                    bundle.putString("state", mList.get(position).getPraiseState());
                    bundle.putInt("position", position);
                    bundle.putString("pariseId", mList.get(position).getPraiseId());
                    bundle.putString("videoId", mList.get(position).getVideoId());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
        return convertView;
    }
    
    Drawable drawable;
    class ViewHolder
    {
        private ImageView mImageView;
        private TextView mTime;
        private TextView mNum;
        private ImageView mCircle;
        private FrameLayout mLayout;
    }


    public void setApproval()
    {
    }
    
}

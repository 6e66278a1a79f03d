/*
 * Binds VideoCommentVo comments to rows of program_comment_item. Each row shows the author name, a
 * trimmed timestamp, the text, a praise count and a praise icon, plus a round avatar that
 * loadPhoto fetches in the background. Touching the avatar opens OtherPersonCenterActivity for
 * that commenter. Touching the praise area sends the user to LoginActivity when
 * FlyApplication.user_id is empty. Otherwise it posts a Message with the row's position and ids to
 * the Handler given to the constructor, whose owner carries out the praise.
 */
package com.pridenix.app.pianyi.program.adapter;

import android.app.Activity;
import android.content.Intent;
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

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.VideoCommentVo;
import com.pridenix.app.pianyi.personCenter.OtherPersonCenterActivity;
import com.pridenix.app.pianyi.util.bitmapUtil.BitmapUtiles;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Program Comment Adapter
 * @className  ProgramCommentAdapter
 */
public class ProgramCommentAdapter extends BaseAdapter
{
    private List<VideoCommentVo> mList = new ArrayList<VideoCommentVo>();
    private LayoutInflater mInflater;
    private Activity activity;
    private ImageView mImageView;
    private Handler handler;
    FinalBitmap fb;
    Bitmap bp;
    public ImageView getmImageView()
    {
        return mImageView;
    }
    
    public void setmImageView(ImageView mImageView)
    {
        this.mImageView = mImageView;
    }
    
    /**
     * The activity is kept because rows start activities from it and loadPhoto hands it to the
     * download task.
     */
    public ProgramCommentAdapter(Activity activity,Handler handler)
    {
        this.activity=activity;
        this.handler=handler;
        // Decoded once and reused by loadPhoto as the avatar shown when a download returns null.
        bp= BitmapFactory.decodeResource(activity.getResources(),R.drawable.gr_0000_man);
        mInflater = LayoutInflater.from(activity);
    }
    public List<VideoCommentVo> getmList()
    {
        return mList;
    }
    
    /**
     * Replaces the list reference without copying or notifying observers; notifyDataSetChanged is
     * needed for the change to show.
     */
    public void setmList(List<VideoCommentVo> mList)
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
        return position;
    }

    /**
     * position is final because both click listeners below capture it; each bind installs new
     * listeners, so a recycled row never acts on the position it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.program_comment_item, null);
            holder = new ViewHolder();
            holder.mApprovalImage = (ImageView) convertView.findViewById(R.id.thumb);
            holder.mContent = (TextView) convertView.findViewById(R.id.comment);
            holder.mName = (TextView) convertView.findViewById(R.id.user_name);
            holder.mTime = (TextView) convertView.findViewById(R.id.time);
            holder.mUserImage = (ImageView) convertView.findViewById(R.id.comment_user);
            holder.mNum=(TextView)convertView.findViewById(R.id.approval_num);
            holder.mApprovalLayout=(LinearLayout)convertView.findViewById(R.id.approval_layout);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d("num1",mList.get(position).getCounts());
        holder.mName.setText(mList.get(position).getCustNikename());
        // Drops the first five and the last three characters. A 19-character value gives
        // substring(5, 16), which is 11 characters. A value shorter than eight characters makes
        // substring throw.
        holder.mTime.setText(mList.get(position).getCreateTime().substring(5, mList.get(position).getCreateTime().length()-3));
        holder.mContent.setText(mList.get(position).getCommentConter());
        holder.mNum.setText(mList.get(position).getCounts());
        // A new download starts on every bind, including when a recycled row is shown again for
        // the same comment.
        loadPhoto(mList.get(position).getIcon(), holder.mUserImage);
        // Only the exact string "1" selects the highlighted icon; any other value, including an
        // empty one, shows the normal icon, and a null state throws.
        if(mList.get(position).getPraiseState().equals("1"))
        {
            holder.mApprovalImage.setImageResource(R.drawable.programmedetails_interactive_btn_approval_seletced);
        }
        else
        {
            holder.mApprovalImage.setImageResource(R.drawable.programmedetails_interactive_btn_approval_normal);
        }
        holder.mUserImage.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent();
                intent.putExtra("customerId", mList.get(position).getCustomerId());
                intent.putExtra("ucenterId", mList.get(position).getUcenterId());
                intent.setClass(activity, OtherPersonCenterActivity.class);
                activity.startActivity(intent);
            }
        });
        
        
        holder.mApprovalLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // An empty user id means nobody is logged in. LoginActivity is then started for
                // result with request code 1 and the forResult extra, so its result returns to the
                // hosting activity.
                if(FlyApplication.user_id.equals(""))
                {
                    Intent intent=new Intent();
                    intent.putExtra("forResult", true);
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
                else
                {
                    // The message carries no what code. The receiver reads the bundle keys
                    // position, pariseId and videoId, where videoId holds the comment's
                    // getVideoCommentId value.
                    Message msg=new Message();
                    Bundle bundle=new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("pariseId", mList.get(position).getPraiseId());
                    bundle.putString("videoId", mList.get(position).getVideoCommentId());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
        return convertView;
    }
    class ViewHolder
    {
        private ImageView mApprovalImage;
        private TextView mContent;
        private TextView mName;
        private TextView mTime;
        private ImageView mUserImage;
        private TextView mNum;
        private LinearLayout mApprovalLayout;
    }
    
    /**
     * Downloads the image in before and sets it in after. A bitmap is drawn rounded, and null
     * falls back to bp. exception() does nothing, so on that path the view keeps what it showed.
     * A result that arrives after the view was handed another URL is dropped.
     */
    public void loadPhoto(final String imageUrl, final ImageView imageView)
    {
        // The URL becomes the view's tag before the task starts, so a later bind of the same view
        // replaces it while an older download is still running.
        imageView.setTag(imageUrl);
        new MyAsyncTask<Void, Void, Bitmap>(activity, false)
        {

            @Override
            public Bitmap before(Void... params) throws Exception
            {
                return BitmapUtiles.getNetBitmap(imageUrl, activity);
            }

            @Override
            public void after(Bitmap result)
            {
                if (imageView.getTag() != imageUrl)
                {
                    return;
                }
                if (result != null)
                {
                    imageView.setImageBitmap(BitmapUtiles.toRoundBitmap(result));
                }
                else
                {
                    imageView.setImageBitmap(bp);
                }
            }

            @Override
            public void exception()
            {
            }
        }.execute();
    }
}

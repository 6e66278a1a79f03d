/*
 * Lists product comments with the commenter's nickname, time and message. The list starts null, so
 * setCommentVolist must supply it before the adapter is attached or setMoreList is called. Later
 * pages are appended in place by setMoreList.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrerex.sinostore.bean.CommentVo;
import com.pridenix.eatsaysolidsay.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ShopWareCommentAdapter extends BaseAdapter {
    private ArrayList<CommentVo> commentVolist;
    private Context context;

    public ShopWareCommentAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<CommentVo> getCommentVolist() {
        return commentVolist;
    }

    public void setCommentVolist(ArrayList<CommentVo> commentVolist) {
        this.commentVolist = commentVolist;
    }

    /**
     * Adds to the held list without notifyDataSetChanged; the caller must trigger the refresh for
     * new comments to appear.
     */
    public void setMoreList(ArrayList<CommentVo> list) {
        if (list != null) {
            commentVolist.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return commentVolist.size();
    }

    @Override
    public Object getItem(int position) {
        return commentVolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is read before the view is inflated or reused; its name and time then
        // overwrite whatever a recycled row last showed.
        CommentVo commentVo = this.commentVolist.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopwarecomment_item, null);
        }
        TextView commentName = (TextView) ViewHolder.getViewById(convertView, R.id.comment_name);
        TextView commentTime = (TextView) ViewHolder.getViewById(convertView, R.id.comment_time);
        TextView commentMessage = (TextView) ViewHolder.getViewById(convertView, R.id.comment_message);
        commentName.setText(commentVo.getNike_name());
        commentTime.setText(commentVo.getCreate_time());
        try {
            // The message is URL-decoded as UTF-8 before display, so "a%20b" and "a+b" both show
            // as "a b".
            commentMessage.setText(URLDecoder.decode(commentVo.getMessage(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}

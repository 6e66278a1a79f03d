/*
 * Binds a merchant's comments to list rows, each showing text, time, nickname, a round avatar
 * loaded in the background and up to four image thumbnails. getView reuses row views through a
 * ViewHolder stored as the row's tag. On each bind it stores that comment's image list in the
 * shared map FlyApplication.mImageList under the row position. A thumbnail click passes that same
 * position to CommentImagePreViewActivity as the "key" extra. The constructor clears the map, so a
 * new adapter drops the entries an earlier one stored.
 */
package com.pridenix.app.pianyi.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.CommentImageListVo;
import com.pridenix.app.pianyi.beans.MerachComListVo;
import com.pridenix.app.pianyi.personCenter.OtherPersonCenterActivity;
import com.pridenix.app.pianyi.util.bitmapUtil.BitmapUtiles;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 * 商家评论的adapter
 *
 */
public class MerchCommentAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's own list object, so items the
	 * caller adds show up after notifyDataSetChanged.
	 */
	private ArrayList<MerachComListVo> mCommentList = new ArrayList<MerachComListVo>();
	private LayoutInflater mImflater;
	private Activity mContext;
	/**
	 * Scratch field holding the image list of whichever row getView bound last; each call
	 * overwrites it.
	 */
	private ArrayList<CommentImageListVo> mImageList = new ArrayList<CommentImageListVo>();
	private FinalBitmap fb;
	
	/**
	 * Decoded once in the constructor and reused by every row: bp is passed to fb.display for both
	 * of its bitmaps, and bp1 is the avatar used when the download returns null.
	 */
	private Bitmap bp,bp1;
	
	public MerchCommentAdapter(
			ArrayList<MerachComListVo> mCommentList, Activity mContext) {
		this.mCommentList = mCommentList;
		this.mContext = mContext;
		mImflater = LayoutInflater.from(mContext);
		fb = FinalBitmap.create(mContext);
		bp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_pictrue);
		bp1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gr_0000_man);
		FlyApplication.mImageList.clear();
	}

	public ArrayList<MerachComListVo> getmCommentList() {
		return mCommentList;
	}

	/**
	 * Only swaps the reference and does not refresh the list; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setmCommentList(ArrayList<MerachComListVo> mCommentList) {
		this.mCommentList = mCommentList;
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it is not a stable id for the comment.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The row is inflated and its child views looked up only once; recycled rows get the
		// cached holder back from the tag.
		if (convertView == null) {
			convertView = mImflater.inflate(R.layout.merch_comment_item, null);
			holder = new ViewHolder();
			holder.mContentText = (TextView) convertView.findViewById(R.id.comment);
			holder.mTimeText = (TextView) convertView.findViewById(R.id.publish_date);
			holder.userNickName = (TextView) convertView.findViewById(R.id.userNickName);
			holder.mImageText = (TextView) convertView.findViewById(R.id.count);
			holder.mUserImage = (ImageView) convertView.findViewById(R.id.userImage);
			holder.mFirstImage = (ImageView) convertView.findViewById(R.id.first_image);
			holder.mSecondImage = (ImageView) convertView.findViewById(R.id.second_image);
			holder.mThirdImage = (ImageView) convertView.findViewById(R.id.third_image);
			holder.mForthImage = (ImageView) convertView.findViewById(R.id.forth_image);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.imageList_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mContentText.setText(mCommentList.get(position).getCommentContent());
		holder.mTimeText.setText(mCommentList.get(position).getCommentTime());
		holder.userNickName.setText(mCommentList.get(position).getCustomerName());
		loadPhoto(mCommentList.get(position).getIcon(), holder.mUserImage);
		
		// The listener is set again on every bind so that it uses this row's position, and it
		// reads the comment from the list at click time.
		holder.mUserImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("customerId", mCommentList.get(position).getCustomerId());
				intent.putExtra("ucenterId", mCommentList.get(position).getUcenterId());
				intent.setClass(mContext, OtherPersonCenterActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		mImageList = mCommentList.get(position).getImageList();
		// The position is the map key, so row 3 stores comment 3's images under 3, replacing what
		// an earlier bind stored there.
		FlyApplication.mImageList.put(position, mImageList);
		// a recycled row may still show the image count of another comment
		holder.mImageText.setVisibility(View.GONE);
		// Unused slots become INVISIBLE rather than GONE, so the slots that are shown keep their
		// places; with 2 images the first two are visible and the last two are invisible.
		holder.mFirstImage.setVisibility(mImageList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		holder.mSecondImage.setVisibility(mImageList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		holder.mThirdImage.setVisibility(mImageList.size() > 2 ? View.VISIBLE : View.INVISIBLE);
		holder.mForthImage.setVisibility(mImageList.size() > 3 ? View.VISIBLE : View.INVISIBLE);
		// No images hides the whole thumbnail strip, so the row takes no space for it.
		if (mImageList.size() == 0) {
			holder.imageLayout.setVisibility(View.GONE);
		} else if (mImageList.size() == 1) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			fb.display(holder.mFirstImage, mImageList.get(0).getImageUrl(), bp, bp);
		} else if (mImageList.size() == 2) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			fb.display(holder.mFirstImage, mImageList.get(0).getImageUrl(), bp, bp);
			fb.display(holder.mSecondImage, mImageList.get(1).getImageUrl(), bp, bp);
		} else if (mImageList.size() == 3) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			fb.display(holder.mFirstImage, mImageList.get(0).getImageUrl(), bp, bp);
			fb.display(holder.mSecondImage, mImageList.get(1).getImageUrl(), bp, bp);
			fb.display(holder.mThirdImage, mImageList.get(2).getImageUrl(), bp, bp);
		} else if (mImageList.size() >= 4) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			fb.display(holder.mFirstImage, mImageList.get(0).getImageUrl(), bp, bp);
			fb.display(holder.mSecondImage, mImageList.get(1).getImageUrl(), bp, bp);
			fb.display(holder.mThirdImage, mImageList.get(2).getImageUrl(), bp, bp);
			fb.display(holder.mForthImage, mImageList.get(3).getImageUrl(), bp, bp);
			if (mImageList.size() > 4) {
				holder.mImageText.setVisibility(View.VISIBLE);
				holder.mImageText.setText("共" + mImageList.size() + "张");
			}
		}
		
		// Each thumbnail passes its slot index (0 to 3) and the row position, which goPreView
		// sends as "position" and "key".
		holder.mFirstImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPreView(0, position);
			}
		});
		
		holder.mSecondImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPreView(1, position);
			}
		});
		holder.mThirdImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPreView(2, position);
			}
		});
		holder.mForthImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPreView(3, position);
			}
		});
		
		return convertView;
	}

	/**
	 * position is the image index within the comment, and key is the row position used for
	 * FlyApplication.mImageList.
	 */
	public void goPreView(int position, int key) {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("key", key);
		intent.setClass(mContext, CommentImagePreViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	/**
	 * 
	 * 加载图片
	 * @param imageUrl
	 * @param imageView
	 */
	public void loadPhoto(final String imageUrl, final ImageView imageView) {
		// Tagging the view with the URL before the load starts lets after() detect that the row
		// was rebound to another comment in the meantime.
		imageView.setTag(imageUrl);
		new MyAsyncTask<Void, Void, Bitmap>(mContext,false) {
			@Override
			public Bitmap before(Void... params) throws Exception {
				// Runs in before(), while after() receives its result and updates the view.
				return BitmapUtiles.getNetBitmap(imageUrl, mContext);
			}

			@Override
			public void after(Bitmap result) {
				// If a recycled row now holds a different URL, this late result is dropped so it
				// does not overwrite the newer avatar.
				if (imageView.getTag() != imageUrl) {
					return;
				}
				if (result != null) {
					imageView.setImageBitmap(BitmapUtiles.toRoundBitmap(result));
				} else {
					imageView.setImageBitmap(bp1);
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	
	/**
	 * Caches the row's child views so that a rebind skips the findViewById calls.
	 */
	class ViewHolder {
		private TextView mContentText;
		private TextView mTimeText;
		private TextView mImageText;
		private TextView userNickName;
		private ImageView mUserImage;
		private ImageView mFirstImage,mSecondImage,mThirdImage,mForthImage;
		private LinearLayout imageLayout;
	}
	
}

/*
 * Shows a comment's images in a swipeable full-screen gallery and lets the user save one to
 * external storage. initView reads the "key" and "position" extras, takes the image list stored
 * under that key in FlyApplication.mImageList, and opens the pager at that position. Each page
 * downloads its own image when it is created. A long press opens a reused popup whose save button
 * calls saveFile with that page's position and bitmap, and a tap on the photo closes the activity.
 * The outer and adapter lists hold the same reference, so the position lookup in saveFile matches
 * the page index.
 */
package com.pridenix.app.pianyi.comment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.CommentImageListVo;
import com.pridenix.app.pianyi.util.bitmapUtil.BitmapUtiles;
import com.pridenix.eatsaysolidsay.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CommentImagePreViewActivity extends AbstractActivity{
	private ViewPager mViewPager;
	private ArrayList<CommentImageListVo> mList;
	private CommentImagePreAdapter mAdapter;
	private int id;
	private int key;
	private PopupWindow mPop;
	private View mView;
	private Button mCancleBtn;
	private Button mSaveBtn;
	private TextView mWarn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it already holds false while the base class's
		// onCreate runs.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_image_preview);
		initView();
	}
/**
 * 初始化视图
 */
	public void initView(){
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		mList = new ArrayList<CommentImageListVo>();
		// Both extras default to -1 when absent; the key selects the image list and the position
		// selects the first page shown.
		key = getIntent().getIntExtra("key", -1);
		id = getIntent().getIntExtra("position", -1);
		mList = FlyApplication.mImageList.get(key);
		mAdapter = new CommentImagePreAdapter(mList);
		mViewPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(id);
		// The popup content is inflated once here and reused by every showPop call; its warning
		// text is hidden and the second button is relabelled as the save action.
		mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.delete_image, null);
		mCancleBtn = (Button)mView.findViewById(R.id.cancle_image);
		mSaveBtn = (Button)mView.findViewById(R.id.delete_image);
		mWarn = (TextView) mView.findViewById(R.id.tv);
		mWarn.setVisibility(View.INVISIBLE);
		mSaveBtn.setText("保存到手机");
	}
	/**
	 * 长按图片的弹出popupwindow
	 */
	public void showPop(final int position,final Bitmap bitmap){
		// The popup is created on the first long press only; later calls reuse the same window.
		if(mPop == null){
			mPop = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		mPop.setFocusable(true);
		// A background drawable is set so the PopupWindow reacts to the back key and to touches
		// outside it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.showAtLocation(mViewPager, Gravity.CENTER, 0, 0);
		mPop.update();
		// Any touch that reaches the content view itself dismisses the popup; returning false
		// leaves the event unconsumed.
		mPop.getContentView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mPop.isShowing()){
					mPop.dismiss();
				}
				mPop.setFocusable(false);
				return false;
			}
		});
		// The listeners are replaced on every call, so the buttons act on the latest position and
		// bitmap.
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFile(position,bitmap);
				mPop.dismiss();
			}
		});
		mCancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
	}
	/**
	 * 保存图片到本地
	 * @param position
	 */
	public void saveFile(int position,Bitmap bitmap){
		// Writes only when external storage is mounted; otherwise the user only sees a toast.
		if (Environment.getExternalStorageState().equals( // 判断sd卡是否存在
				Environment.MEDIA_MOUNTED)) {
			
			String path = Environment.getExternalStorageDirectory()+"/cheapImage";
			File dirFile = new File(path);
			if (!dirFile.exists()) {
				// mkdir creates just this one directory level under the storage root.
				dirFile.mkdir();
			}
			// The millisecond prefix keeps repeated saves of one image apart: saving an image
			// named "a" twice gives two files named "<millis>_a.jpg", each with a different
			// prefix.
			String name = System.currentTimeMillis()+"_"+mList.get(position).getImageName();
			File file = new File(path + "/" +  name +".jpg");
			try {
				file.createNewFile();
				
				FileOutputStream fos = new FileOutputStream(file);
				// PNG encoding is lossless, so the quality value 50 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
				showShortToastMessage("图片已保存至"+path+"/"+name+".jpg");
				fos.flush();
				fos.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				showShortToastMessage("图片保存失败");
			} catch (IOException e) {
				e.printStackTrace();
				showShortToastMessage("图片保存失败");
			}
			
		} else {
			Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}
/**
 * viewpager的适配器
 *
 */
	class CommentImagePreAdapter extends PagerAdapter{
		
		/**
		 * Keeps the caller's list reference and decodes the placeholder once, before any page is
		 * created.
		 */
		public CommentImagePreAdapter(ArrayList<CommentImageListVo> list){
			mList = list;
			bp = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_pictrue);
		}
		private ArrayList<CommentImageListVo> mList;
		/**
		 * Holds the placeholder shown when a download returns no bitmap; a long press saves the
		 * bitmap shown by the pressed page.
		 */
		private Bitmap bp;
		@Override
		public int getCount() {
			// A null list yields zero pages instead of an exception.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the PhotoView itself as
			// the page key.
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final PhotoView photoView = new PhotoView(container.getContext());
			// Each page creation starts a new download; after applies the result to this page's
			// PhotoView, or falls back to bp when the result is null.
			new MyAsyncTask<Void, Void, Bitmap>(getApplicationContext(),false) {
				
				@Override
				public Bitmap before(Void... params) throws Exception {
					return BitmapUtiles.getNetBitmap(mList.get(position).getImageUrl(), getApplicationContext());
				}
				@Override
				public void after(Bitmap result) {
					if (result != null) {
						photoView.setImageBitmap(result);
					} else {
						photoView.setImageBitmap(bp);
					}
				}
				@Override
				public void exception() {
					
				}
			}.execute();
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public  boolean  onLongClick(View v) {
					// Saves the bitmap this page shows, once its load has finished.
					if (photoView.getDrawable() instanceof BitmapDrawable) {
						showPop(position, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
					}
					return false;
				}
			});
			// A single tap on the photo closes the whole preview, not just the page.
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			// The view is added to the container before it is returned, as PagerAdapter requires.
			container.addView(photoView,  ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView from instantiateItem when the pager drops the page.
			container.removeView((View) object);
		}
	}
}

/*
 * Full-screen pager over a list of Photo objects, opened at the 1-based "id" extra, with an "n /
 * total" counter and a delete button that opens a confirmation popup. The "fromwhere" extra picks
 * the source: "1" uses FlyApplication.mCheckPhoto itself, so deletions change that shared list,
 * and any other value uses the "photoList" parcelable extra. Deleting removes the current photo,
 * updates the counter through the handler and rebuilds the adapter at the new id. finish returns
 * the edited list in a form that depends on the source.
 */
package com.pridenix.app.pianyi.comment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.Photo;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class PreViewActivity extends AbstractActivity {
	private ViewPager mViewPager;
	private PreViewAdapter mAdapter;
	private ArrayList<Photo> mList = new ArrayList<Photo>();
	private ImageButton mDelete,mBack;
	/**
	 * A 1-based index of the photo to show, defaulting to 1; viewSetAdapter converts it with id -
	 * 1.
	 */
	private int id;
	/**
	 * equals is called on this value directly, so callers must supply "fromwhere".
	 */
	private String mFrom;
	private TextView mNumText;
	private Button mPopDelete,mPopCancle;
	private PopupWindow mPop;
	private View mView;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_layout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mDelete = (ImageButton)findViewById(R.id.btnDelete);
		mBack = (ImageButton)findViewById(R.id.pre_back);
		id = getIntent().getIntExtra("id", 1);
		mFrom = getIntent().getStringExtra("fromwhere");
		if(mFrom.equals("1")){
			mList = FlyApplication.mCheckPhoto;
		}else{
			mList = getIntent().getParcelableArrayListExtra("photoList");
		}
		mNumText = (TextView) findViewById(R.id.num_pre);
		mNumText.setText(id + " / " + mList.size());
		// The popup layout is inflated once here, and its buttons get their listeners each time
		// showPop runs.
		mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.delete_image, null);
		mPopCancle = (Button) mView.findViewById(R.id.cancle_image);
		mPopDelete = (Button) mView.findViewById(R.id.delete_image);
		viewSetAdapter();
		mDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showPop();
			}
		});
		mBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				
				// The pager index is 0-based, so page 2 of 5 shows "3 / 5".
				if(mList.size() == 1){
					mNumText.setText("1 / " +  mList.size());
				}else{
					mNumText.setText((arg0 +1) + " / " +  mList.size());
				}
			}
			
		});
	}
	
	@Override
	public void finish() {
		// Hands the edited list back: "1" replies with RESULT_OK, "2" with code 10010, any
		// other source sets no result.
		if(mFrom.equals("1")){
			Intent intent = new Intent();
		    intent.putExtra("com.pridenix.app.pianyi.PHOTO_LIST", mList);
		    Log.d("list1", mList.size()+"");
		    setResult(RESULT_OK, intent);
		}else if(mFrom.equals("2")){
			Intent intent = new Intent();
			intent.putExtra("list",mList);
			setResult(10010,intent);
		}
		super.finish();
	}

	/**
	 * 
	 * viewpager的适配器
	 */
	public void viewSetAdapter(){
		// A new adapter is built over the current list each time, so the pager reflects removals,
		// and the 1-based id is converted to a page index.
		mAdapter = new PreViewAdapter(mList);
		mViewPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(id - 1);
	}
	
	/**
	 * Sets the counter from the "position" and "num" values of a message posted by the delete
	 * handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			mNumText.setText(b.getInt("position") + " / " +  b.getInt("num"));
		}
	};
	/**
	 * 
	 * 弹出删除对话框
	 */
	public void showPop() {
		// The popup is created on first use and reused afterwards.
		if (mPop == null) {
			mPop = new PopupWindow(mView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.showAtLocation(mViewPager, Gravity.CENTER, 0, 0);
		mPop.update();
		// A touch handled by the content view itself, such as one outside the buttons, dismisses
		// the popup. Returning false does not consume the event.
		mPop.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPop.isShowing()) {
					mPop.dismiss();
				}
				mPop.setFocusable(false);
				return false;
			}
		});
		mPopCancle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		mPopDelete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The photo is read before id changes, because id is derived from the index it was
				// at before removal.
				Photo p = mList.get(mViewPager.getCurrentItem());
				// Deleting the last photo wraps to the first. Otherwise the current index + 1 is
				// used, which after removal points at the photo that followed. With 4 photos and
				// index 1 showing "2 / 4", id becomes 2 and the counter shows "2 / 3". With only
				// one photo, id is left as it is.
				if(mList.size() > 1){
					if(mViewPager.getCurrentItem() == mList.size() - 1){
						id  = 1;
					}else{
						id = mViewPager.getCurrentItem() + 1;
					}
				}
				mList.remove(p);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("num", mList.size());
				b.putInt("position",id);
				msg.setData(b);
				handler.sendMessage(msg);
				// Deleting the only photo finishes the activity, which hands back the now-empty
				// list.
				if(mList.size() == 0){
					finish();
				}
				// Rebuilds the pager so it opens at the new id.
				viewSetAdapter();
				mPop.dismiss();
			}
		});
	}
}

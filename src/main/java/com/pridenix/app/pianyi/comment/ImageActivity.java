/*
 * Lists device images in a grid, optionally only those in one MediaStore bucket, and lets the user
 * pick images to add to the shared FlyApplication.mCheckPhoto selection. A CursorLoader supplies
 * the image paths, and onLoadFinished builds the grid adapter from them. Taps collect picks in
 * mList, and the preview button hands mList to PreViewActivity. The right template button merges
 * mList into mCheckPhoto and returns that list as the result.
 */
package com.pridenix.app.pianyi.comment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.Photo;
import com.pridenix.app.pianyi.util.AlbumHelper;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class ImageActivity extends AbstractActivity implements LoaderManager.LoaderCallbacks<Cursor>{
	/**
	 * Intent extra keys: one holds the bucket id that filters the query, the other holds the title
	 * shown.
	 */
	public static final String ARG_DIR_ID = "com.pridenix.app.pianyi.DIR_ID";
	public static final String ARG_DIR_NAME = "com.pridenix.app.pianyi.DIR_NAME";
	/**
	 * Request code for the preview screen that the preview button starts.
	 */
	public static final  int IMAGE_PRE = 4;
	private GridView mGridView;
	private ArrayList<Photo>  mList;
	private ImageAdapter mAdapter;
	private ArrayList<Photo> allList;
	private String mDirId;
	private Button mPreBtn;
	AlbumHelper helper;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Requested before super.onCreate and setContentView, because window features must be
			// set before any content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
			super.onCreate(savedInstanceState);
			// Relies on templateButtonRight being non-null once super.onCreate returns.
			templateButtonRight.setVisibility(View.VISIBLE);
			templateButtonRight.setBackgroundResource(R.drawable.baocun);
			setContentView(R.layout.image_choose);
			helper= AlbumHelper.getHelper();
			helper.init(getApplicationContext());
			initView();
			getSupportLoaderManager().initLoader(0, null, this);
			addListener();
		}
		
		public void initView(){
			mGridView = (GridView) findViewById(R.id.grid_all);
			mPreBtn = (Button)findViewById(R.id.preview);
			mGridView.setOnScrollListener(ImageManager.pauseScrollListener);
			mList = new ArrayList<Photo>();
			Intent intent = getIntent();
			mDirId = intent.getStringExtra(ARG_DIR_ID);
			titleView.setText(intent.getStringExtra(ARG_DIR_NAME));
			// onCreate calls initLoader with id 0 again; a call for an id that already exists
			// reuses that loader instead of starting a second query.
			getSupportLoaderManager().initLoader(0, null, this);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			//图片预览idenfy
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}else if(resultCode == 10010){
				mList.clear();
				ArrayList<Photo> list = data.getParcelableArrayListExtra("list");
				if(list!=null){
					mList.addAll(list);
				}
				mAdapter.notifyDataSetChanged();
				setEnableClick();
			}
		}

		public void addListener(){
			mPreBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("fromwhere", "2");
					intent.putExtra("photoList", mList);
					intent.setClass(getApplicationContext(), PreViewActivity.class);
					startActivityForResult(intent, IMAGE_PRE);
				}
			}); 
			templateButtonRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mList != null){
						// The picks are appended to the shared list, which is then returned under
						// the PHOTO_LIST key.
						FlyApplication.mCheckPhoto.addAll(mList);
					}
					Intent intent = new Intent();
					intent.putExtra("com.pridenix.app.pianyi.PHOTO_LIST", FlyApplication.mCheckPhoto);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Photo photo = (Photo) parent.getItemAtPosition(position);
					if(photo != null){
						// The check runs before adding, so at most 10 images can be chosen in
						// total: with 9 already chosen a tap adds the tenth, and the next tap
						// shows the toast.
						if(FlyApplication.mCheckPhoto.size()+mList.size() >= 10){
							Toast.makeText(getApplicationContext(), "最多只能选择10张", Toast.LENGTH_SHORT).show();
						}else{
							// contains relies on Photo.equals to skip a photo already in either
							// list, so the same image is not added twice.
							if(!FlyApplication.mCheckPhoto.contains(photo)&&!mList.contains(photo)){
								mList.add(photo);
							}
							mAdapter.setCheck(position,view);
							setEnableClick();
						}
					}
				}
			});
		}
		
		public void setEnableClick(){
			// The preview button is enabled only while at least one pick exists.
			if(mList.size() == 0){
				mPreBtn.setEnabled(false);
			}else{
				mPreBtn.setEnabled(true);
			}
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Only the file path column is read. With no bucket id the query covers all external
			// images, and rows come newest-modified first.
			CursorLoader loader = new CursorLoader(getApplicationContext(),
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, mDirId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
							mDirId == null ? null : new String[] { mDirId }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// An empty result leaves the grid's current adapter untouched.
			if (cursor.getCount() > 0) {
				ArrayList<Photo> list = new ArrayList<Photo>();
				// Rewinding to -1 makes the loop start at the first row even if the cursor was
				// read before.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
						Photo photo = new Photo();
						photo.imgPath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						list.add(photo);
				}
				// A new adapter is built on every load and is given both the shared selection and
				// the loaded paths.
				mAdapter = new ImageAdapter(FlyApplication.mCheckPhoto, getApplicationContext(), list);
				mGridView.setAdapter(mAdapter);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {

		}
}

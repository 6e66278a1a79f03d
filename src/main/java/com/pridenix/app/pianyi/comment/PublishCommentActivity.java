/*
 * Lets a customer write a text review for the merchant whose id arrives in the launching intent,
 * attach photos, and publish both. initView wires the photo grid, the picker popup and a text
 * watcher that enables publishing only between 15 and 100 characters. Photos come back through
 * onActivityResult from the album picker, the preview screen or the camera, and are held in mList,
 * which the grid adapter displays. On publish, each photo path is decoded into the shared Bimp.bmp
 * list and the text is sent first. Only after the server returns a success code are those bitmaps
 * Base64-encoded and uploaded one by one under the returned comment id.
 */
package com.pridenix.app.pianyi.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.OwnerCommentResultVo;
import com.pridenix.app.pianyi.beans.Photo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.Bimp;
import com.pridenix.eatsaysolidsay.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * @description 发表评论
 */
public class PublishCommentActivity extends AbstractActivity implements
		OnClickListener {

	private GrideAdapter mAdapter;
	/**
	 * Photos chosen so far, shared with the grid adapter; every change here is followed by
	 * notifyDataSetChanged so the grid redraws.
	 */
	private ArrayList<Photo> mList;
	private GridView mGride;
	private PopupWindow mPop;
	/**
	 * Popup content inflated once in initView; the camera, album and cancel buttons are looked up
	 * inside it rather than in the activity layout.
	 */
	private View mView;
	private Button mCamera;
	private Button mAlbum;
	private Button mCancle;
	private ProgressDialog mPd;
	private EditText et;
	private TextView tv;
	/**
	 * Request codes that onActivityResult switches on to tell which started activity is returning.
	 */
	private static final int ALBUM_IMAGE = 1;
	private static final int TAKE_PHOTO = 2;
	private static final int PREVIEW_IMAGE = 3;
	/**
	 * MediaStore entry created in takePhoto for the camera to write into, then read back in the
	 * TAKE_PHOTO branch.
	 */
	private Uri mUri;
	private String merchantId;
	protected int upIndex;
	/**
	 * Set from a successful comment response before any image upload starts, because each
	 * publishImage task reads it when sending.
	 */
	private String successCommentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("写点评");
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setText("发布");
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setTextColor(getResources()
				.getColor(R.color.gray));
		setContentView(R.layout.activity_publish_comment);
		merchantId = getIntent().getStringExtra("merchantId");
		initView();
		// Publish stays disabled until the text reaches 15 characters. Set after initView, whose
		// setOnClickListener makes the view clickable again.
		templateRightTextView.setClickable(false);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		et = (EditText) findViewById(R.id.activity_publish_comment_editText);
		tv = (TextView) findViewById(R.id.tv);
		mView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.pop_layout, null);
		mGride = (GridView) findViewById(R.id.noScrollgridview);
		mCamera = (Button) mView.findViewById(R.id.camera);
		mAlbum = (Button) mView.findViewById(R.id.album);
		mCancle = (Button) mView.findViewById(R.id.cancle_image);
		mPd = new ProgressDialog(getApplicationContext());
		mPd.setMessage("正在上传照片");
		mPd.setCancelable(true);
		mList = new ArrayList<Photo>();
		mAdapter = new GrideAdapter(getApplicationContext(), mList);
		mGride.setAdapter(mAdapter);

		mGride.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap at the position equal to the list size, one past the last photo, opens the
				// picker popup; any other cell opens the preview.
				if (mList.size() == position) {
					showPop();
				} else {
					// 预览
					Intent intent = new Intent();
					// Preview receives a 1-based index, e.g. tapping position 0 sends id 1.
					intent.putExtra("id", position + 1);
					intent.putExtra("fromwhere", "1");
					intent.setClass(getApplicationContext(),
							PreViewActivity.class);
					startActivityForResult(intent, PREVIEW_IMAGE);
				}

			}
		});

		et.addTextChangedListener(mTextWatcher);
		templateRightTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared so bitmaps from an earlier tap are not sent twice; a photo that fails to
				// decode is skipped, so fewer bitmaps than photos may be uploaded.
				Bimp.bmp.clear();
				for (int i = 0; i < mList.size(); i++) {
					try {
						Bitmap bm = Bimp.revitionImageSize(mList.get(i).imgPath);
						Bimp.bmp.add(bm);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				Log.d("image", Bimp.bmp.size() + "---");
				publishCommnet(merchantId, FlyApplication.user_id,
						et.getText().toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void publishCommnet(final String ownerId,final String customerId,
			final String commentContent) {
		new MyAsyncTask<Void, Void, OwnerCommentResultVo>(PublishCommentActivity.this) {

			@Override
			public OwnerCommentResultVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().saveOwnerCommentByCustomerId(
						ownerId, customerId, commentContent);
			}

			@Override
			public void after(OwnerCommentResultVo result) {
				if (result != null) {
					showShortToastMessage(result.getResdesc());
				}
				// "0000" marks success; a null result or any other code shows the retry toast and
				// keeps the screen open with the text intact.
				if (result != null && result.getRescode().equals("0000")) {
					et.setText("");
					successCommentId = result.getOwnerCommentId();
					for (int i = 0; i < Bimp.bmp.size(); i++) {
						String imgStr = uploadImgForBase64(Bimp.bmp.get(i));
						// Images are named by their index in Bimp.bmp, e.g. three bitmaps upload
						// as a0, a1, a2; finish() runs right after starting these tasks, not after
						// they complete.
						publishImage("a" + i, imgStr);
					}
					finish();
				} else {
					showShortToastMessage("发表评论失败，请重试");
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	// 图片转为 Base64 字符串
	protected String uploadImgForBase64(Bitmap bm) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Quality 100 keeps full JPEG detail, and Base64.DEFAULT breaks the encoded text into
		// lines.
		bm.compress(CompressFormat.JPEG, 100, outputStream);
		byte[] bytes = outputStream.toByteArray();

		String base64Str = Base64.encodeToString(bytes, 0, bytes.length,
				Base64.DEFAULT);
		try {
			// Writes a copy of the encoded text to bim.txt at the storage root, overwritten on
			// each call; a write failure is only printed and does not change the returned string.
			FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),"bim.txt"));
			fos.write(base64Str.getBytes("utf-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64Str;
	}

	public void publishImage(final String name, final String imageUrl) {
		new ItktOtherAsyncTask<Void, Void, BaseVo>(false) {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().saveCommentImage(
						successCommentId, name, imageUrl);
			}

			@Override
			public void after(BaseVo result) {
				if (!result.getRescode().equals("0000")) {
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	/**
	 * Tracks the review length, updating the hint text and the publish button state and capping
	 * input at 100 characters.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			editStart = et.getSelectionStart();
			editEnd = et.getSelectionEnd();
			// Under 15 characters the hint shows how many remain and publishing is gray and
			// disabled; e.g. 9 characters shows 6 remaining, while 15 or more turns it red and
			// clickable.
			if (15 - temp.length() > 0) {
				tv.setText("亲,还差" + (15 - temp.length()) + "个字哦!");
				templateRightTextView.setTextColor(getResources().getColor(
						R.color.gray));
				templateRightTextView.setClickable(false);
			} else {
				templateRightTextView.setTextColor(getResources().getColor(
						R.color.red));
				templateRightTextView.setClickable(true);
				tv.setText("");
			}
			// Past 100 characters, removes the character just before the cursor, writes the text
			// back and restores the cursor to the saved start. The setText call triggers this
			// watcher again with the shorter text.
			if (temp.length() > 100) {
				Toast.makeText(PublishCommentActivity.this, "最多输入100个字符!", Toast.LENGTH_SHORT)
						.show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				et.setText(s);
				et.setSelection(tempSelection);
			}
		}
	};

	@SuppressWarnings("deprecation")
	public void showPop() {
		// The popup is built once and reused, but its touch and button listeners are reassigned on
		// every show.
		if (mPop == null) {
			mPop = new PopupWindow(mView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		}
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.showAtLocation(mGride, Gravity.CENTER, 0, 0);
		mPop.update();
		// Any touch on the popup content dismisses it; returning false leaves the touch unconsumed
		// here.
		mPop.getContentView().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPop.isShowing()) {
					mPop.dismiss();
				}
				mPop.setFocusable(false);
				return false;
			}
		});

		mCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});

		mCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
				mPop.dismiss();
			}
		});
		mAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared selection is cleared and the current list sent along, so the picker
				// starts from the photos already chosen and returns the full new list as
				// ALBUM_IMAGE.
				FlyApplication.mCheckPhoto.clear();
				Intent intent = new Intent(getApplicationContext(),
						ImageDirActivity.class);
				intent.putExtra("com.pridenix.app.pianyi.PHOTO_LIST", mList);
				startActivityForResult(intent, ALBUM_IMAGE);
				mPop.dismiss();
			}

		});

	}

	public void takePhoto() {
		// The camera is only opened while external storage is mounted. Inserting empty values
		// creates a new MediaStore entry, and its URI is passed as EXTRA_OUTPUT so the camera
		// writes the picture there.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent mOpenCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			mUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			mOpenCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(mOpenCameraIntent, TAKE_PHOTO);
		} else {
			Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressWarnings("deprecation")
	protected String getRealFilePath() {
		String filePath = "";
		Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, 
				null, null, "date_modified desc");
		if (cursor.moveToNext()) {
			filePath = cursor.getString(cursor.getColumnIndex("_data"));    
		}
		return filePath;
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving mList unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PREVIEW_IMAGE:
				if (data != null) {
					ArrayList<Photo> list = data
							.getParcelableArrayListExtra(
									"com.pridenix.app.pianyi.PHOTO_LIST");
					if (list != null) {
						Log.d("list", list.size() + "--" + list.toString());
					}
					// A preview result replaces the whole list, so photos removed in the preview
					// disappear here; a missing list leaves the grid empty.
					mList.clear();
					if (list != null) {
						mList.addAll(list);
					}
					mAdapter.notifyDataSetChanged();
				}
				break;
			case ALBUM_IMAGE:
				if (data != null) {
					ArrayList<Photo> list = data
							.getParcelableArrayListExtra("com.pridenix.app.pianyi.PHOTO_LIST");
					mList.clear();
					if (list != null) {
						mList.addAll(list);
					}
					mAdapter.notifyDataSetChanged();
				}
				break;
			case TAKE_PHOTO:
				String mPicStr = "";
				// A camera shot is taken only while fewer than 10 photos are held; at 10 the toast
				// shows, mPicStr stays empty and nothing is added.
				if (mList.size() < 10) {
					if (mUri==null) {
						if (null == mPicStr || mPicStr.length() == 0) {
							mPicStr = getRealFilePath();
						}
						for (int i = 0; i < mPicStr.length(); i++) {
							if (!Character.isWhitespace(mPicStr.charAt(i))) {
							}
						}
						mPicStr = getRealFilePath();
					} else {
						String[] projection = {Images.ImageColumns.DATA };
						// Reads the file path from the DATA column of the entry the camera wrote
						// to. The cursor is closed by hand only below API 14; otherwise
						// managedQuery leaves its lifecycle to the activity.
						Cursor cursor = managedQuery(mUri, projection, null,null, null);
						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow(projection[0]);
							cursor.moveToFirst();
							mPicStr = cursor.getString(column_index);
							if(android.os.Build.VERSION.SDK_INT<14){ 
								cursor.close(); 
							}
						}
					}
					Log.d("--picPath-", mPicStr);
				}else {
					Toast.makeText(getApplicationContext(), "chao", Toast.LENGTH_SHORT).show();
				}
				// A non-empty path becomes a Photo added both to the grid list and to the app-wide
				// selection the album picker uses.
				if (mPicStr != null && mPicStr.length() > 0) {
					Photo photo = new Photo();
					photo.imgPath = mPicStr;
					mList.add(photo);
					FlyApplication.mCheckPhoto.add(photo);
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

}

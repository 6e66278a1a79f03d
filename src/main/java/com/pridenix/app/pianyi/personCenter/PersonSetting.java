/*
 * Shows the signed-in customer's profile rows (avatar, nickname, sex, phone, password) and lets
 * the user change the avatar, nickname and sex. onCreate reads the CustomerInfoVo extra, init
 * wires the views and builds the avatar popup, and initButton fills the rows, downloading the
 * avatar on a worker thread that hands the bitmap to the handler for display. An avatar change
 * passes through three steps in turn: a gallery pick (PHOTOZOOM), a crop (PHOTORESOULT), then a
 * Base64 JPEG upload whose success replaces the avatar. Nickname and sex are edited in child
 * activities whose results, under request codes 100 and 101, update the rows here.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.CustomerInfoVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.bitmapUtil.BitmapUtiles;
import com.pridenix.app.pianyi.widget.MyPersonCenterButton;
import com.pridenix.eatsaysolidsay.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PersonSetting extends AbstractActivity implements View.OnClickListener {
	
	private MyPersonCenterButton personcenter_personsetting_pic;
	private MyPersonCenterButton personcenter_personsetting_name;
	private MyPersonCenterButton personcenter_personsetting_sex;
	private MyPersonCenterButton personcenter_personsetting_tel;
	private MyPersonCenterButton personcenter_personsetting_changepsd;
	/**
	 * Customer data from the "customerInfo" extra; it stays null when the intent has no extras,
	 * and initButton then shows fixed fallback values.
	 */
	private CustomerInfoVo myresult;
	/**
	 * Created on the first avatar click and reused after that; the popup's buttons can only be
	 * clicked once it exists, so their handlers dismiss a non-null window.
	 */
	private PopupWindow mpopupWindow;
	/**
	 * Popup content holding the two option buttons; a click anywhere else on it dismisses the
	 * popup.
	 */
	private View view1;
	private Button bt_cancle;
	private Button bt_qingchu;
	/**
	 * Written by the download thread in initButton and read by the handler on message 1, so the
	 * message has to be sent only after this is assigned.
	 */
	private Bitmap bitmap;
	/** 请求码 */
	public static final int PHOTOZOOM = 20; // 相册/拍照
	public static final int PHOTORESOULT = 30;// 结果
	
	public static final String IMAGE_UNSPECIFIED = "image/*";

	private String picturePath;
	
	/**
	 * Cropped bitmap from the last PHOTORESOULT result, kept so uploadMyPic can show it once the
	 * server accepts the upload.
	 */
	private Bitmap photo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_personsetting);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.myresult = (CustomerInfoVo) bundle.get("customerInfo");
		}
		init();
		initButton();
		
	}

	
	/** 头像加载完成后更新界面 **/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled. The handler is created with the activity on the main
			// thread, so the image is applied on that thread, which the worker thread cannot do
			// itself.
			switch (msg.what) {
			case 1:
				personcenter_personsetting_pic.setVisibleImage(bitmap);
				personcenter_personsetting_pic.setVisibleImageSize(60, 60);
				break;
			default:
				break;
			}
		}

	};
	
	@SuppressWarnings("deprecation")
	private void init() {
		titleView.setText("个人信息");
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.GONE);
		
		personcenter_personsetting_pic = (MyPersonCenterButton)findViewById(R.id.personcenter_personsetting_pic);
		personcenter_personsetting_name = (MyPersonCenterButton)findViewById(R.id.personcenter_personsetting_name);
		personcenter_personsetting_sex = (MyPersonCenterButton)findViewById(R.id.personcenter_personsetting_sex);
		personcenter_personsetting_tel = (MyPersonCenterButton)findViewById(R.id.personcenter_personsetting_tel);
		personcenter_personsetting_changepsd = (MyPersonCenterButton)findViewById(R.id.personcenter_personsetting_changepsd);
		
		personcenter_personsetting_pic.setTitleName("头像");
		personcenter_personsetting_pic.setVisibleImage(R.drawable.personcenter_default_person);
		personcenter_personsetting_name.setTitleName("昵称");
		personcenter_personsetting_sex.setTitleName("性别");
		personcenter_personsetting_tel.setTitleName("手机号码");
		personcenter_personsetting_changepsd.setTitleName("修改密码");
		
		personcenter_personsetting_pic.setOnClickListener(this);
		personcenter_personsetting_name.setOnClickListener(this);
		personcenter_personsetting_sex.setOnClickListener(this);
		personcenter_personsetting_tel.setOnClickListener(this);
		personcenter_personsetting_changepsd.setOnClickListener(this);
		
		
		// The shared popup layout is relabelled: bt_qingchu becomes cancel and only closes the
		// popup, while bt_cancle becomes "pick from album" and opens the gallery.
		view1 = View.inflate(getApplicationContext(),R.layout.popwindow_personcenter_myseat, null);
		bt_qingchu = (Button)view1.findViewById(R.id.bt_qingchu);
		bt_qingchu.setText("取消");
		bt_qingchu.setBackgroundResource(R.drawable.dp_icon_zheng);
		bt_cancle = (Button)view1.findViewById(R.id.bt_cancle);
		bt_cancle.setText("从相册中选择照片");
		bt_cancle.setBackgroundResource(R.drawable.dp_icon_zheng);
		bt_qingchu.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		view1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		
	}
	
	/**
	 * Must run after init because it writes into the row views.
	 */
	private void initButton() {
		if(this.myresult != null ){
			// The icon URL is fetched off the main thread. A failed or undecodable download falls
			// back to the rounded default drawable, and message 1 is sent in both cases.
			new Thread(){
				public void run() {
					bitmap = decodeStreamByCompute(myresult.getIcon());
					if(bitmap != null){
						bitmap = BitmapUtiles.toRoundBitmap(bitmap);
					}else{
						bitmap = BitmapUtiles.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.personcenter_default_person));
					}
					handler.sendEmptyMessage(1);
				};
			}.start();
			personcenter_personsetting_name.setDescText(myresult.getCustNikename());
			// Sex code 1 shows the female icon and any other value, including 0, shows the male
			// one, matching the codes PersonSettingSex sends.
			if(myresult.getSex() == 1 ){
				personcenter_personsetting_sex.setVisibleImage(R.drawable.personalhome_ico_female);
			}else{
				personcenter_personsetting_sex.setVisibleImage(R.drawable.personalhome_ico_male);
			}
			personcenter_personsetting_tel.setDescText(myresult.getCustPhone());
		}else{
			// Without customer data the sex icon is hidden, the nickname is blank and the phone
			// row shows a fixed number.
			personcenter_personsetting_sex.setInVisibleImage();
			personcenter_personsetting_tel.setDescText("13000000000");
			personcenter_personsetting_name.setDescText("");
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.personcenter_personsetting_pic:
			// Both animations restart on every open, so the popup fades in and slides up from the
			// bottom each time.
			view1.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view1
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_bottom_in));
			if (mpopupWindow == null) {
				mpopupWindow = new PopupWindow(this);
				mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
				mpopupWindow.setHeight(LayoutParams.FILL_PARENT);
				// A background is set together with the focusable and outside-touchable flags so
				// that touches outside the window can dismiss it.
				mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mpopupWindow.setFocusable(true);
				mpopupWindow.setOutsideTouchable(true);
			}
			mpopupWindow.setContentView(view1);
			mpopupWindow
					.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
			mpopupWindow.update();
			break;
		case R.id.personcenter_personsetting_name:
			intent.setClass(getApplicationContext(), PersonSettingName.class);
			// The current nickname is passed so the editor opens with it filled in; the result
			// comes back under request code 100.
			intent.putExtra("name", personcenter_personsetting_name.getDescText());
			startActivityForResult(intent, 100);
			break;
		case R.id.personcenter_personsetting_sex:
			intent.setClass(getApplicationContext(), PersonSettingSex.class);
			startActivityForResult(intent, 101);
			break;
		case R.id.bt_qingchu:
			mpopupWindow.dismiss();			
			break;
		case R.id.bt_cancle:
			// Starts the gallery pick before closing the popup; the chosen image returns through
			// onActivityResult under PHOTOZOOM.
			this.setFromPhotoes();
			mpopupWindow.dismiss();
			break;
		default:
			break;
		}

	}
	public void setFromPhotoes() {
		// ACTION_PICK over the external image store lets the user choose a photo, and its content
		// URI arrives in the result data.
		Intent tIntent = new Intent(Intent.ACTION_PICK, null);
		tIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(tIntent, PHOTOZOOM);
	}
	
	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 85×85 pixels and returned inline in the "data"
		// extra rather than as a file, which the PHOTORESOULT branch then reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 85);
		intent.putExtra("outputY", 85);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and crop results with null data, such as a cancelled pick, return early and skip
		// the superclass call; every other path reaches it.
		switch (requestCode) {
        case PHOTOZOOM:
            if (data != null) {
                startPhotoZoom(data.getData());
                break;
            }
            return;
        case PHOTORESOULT:
            if (data != null) {
                data.getData();
                Bundle extra = data.getExtras();
                if (extra != null) {
                    photo = extra.getParcelable("data");
                    if (photo == null) {
                        break;
                    }
                    
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    				// JPEG at quality 100, then Base64, gives the text stored in picStr. picStr
    				// must be set before uploadMyPic, whose background task reads it.
    				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    				byte[] ba = baos.toByteArray();
    				String picStr = Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT);
    				
    				this.picStr = picStr;
    				
    				uploadMyPic();
                }
                break;
            }
            return;
		case 100:
			if(resultCode == RESULT_OK){
				// Request 100 comes from PersonSettingName, which returns the saved nickname under
				// "name".
				String name = data.getStringExtra("name");
				personcenter_personsetting_name.setDescText(name);
			}
			break;
		case 101:
			if(resultCode == RESULT_OK){
				String sex = data.getStringExtra("sex");
				personcenter_personsetting_sex.setDescText(sex);
				// PersonSettingSex returns "男" for code 0, so that text selects the male icon and
				// any other text selects the female one.
				if(sex.equals("男")){
					personcenter_personsetting_sex.setVisibleImage(R.drawable.personalhome_ico_male);
				}else{
					personcenter_personsetting_sex.setVisibleImage(R.drawable.personalhome_ico_female);
				}
			}
			break;
		case 102:
			if(resultCode == RESULT_OK){
				// Request 102 expects a bitmap in the "image" extra, rounds it and shows it at
				// 60×60. This branch also closes the avatar popup if it has been created.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("image");
				Bitmap bitmap1 = BitmapUtiles.toRoundBitmap(bitmap);
				if(bitmap != null){
					this.personcenter_personsetting_pic.setVisibleImage(bitmap1);
					this.personcenter_personsetting_pic.setVisibleImageSize(60, 60);
				}
				
			}
			if(mpopupWindow != null){
				mpopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private String picStr;
	
	/**
	 * Sends picStr as the picture field together with the "myPersonPic" marker and empty sex and
	 * nickname. A rescode of "0000" counts as success and puts the rounded cropped photo in place
	 * of the avatar; any other result leaves the old avatar and shows no message.
	 */
	private void uploadMyPic() {
		new MyAsyncTask<Void, Void, BaseVo>(this,true) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPersonSettingModify(FlyApplication.user_id, picStr, "myPersonPic", "", "");
			}
			@Override
			public void after(BaseVo result) {
				if(result != null && result.getRescode().equals("0000")) {
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					if(photo != null) {
						personcenter_personsetting_pic.setVisibleImage(BitmapUtiles.toRoundBitmap(photo));
						personcenter_personsetting_pic.setVisibleImageSize(60, 60);
						
					}
				}
			}
			@Override
			public void exception() {
				// On failure only the waiting dialog opened by the task is closed.
				dissmissWaitingDialog();
			}
		}.execute();
			
			
	}
	
	/**
	 * Reads the whole image into memory and first reads only its size, then decodes it with a
	 * sample size derived from the screen size. Any exception is printed and gives null, which
	 * initButton replaces with the default avatar.
	 */
	public Bitmap decodeStreamByCompute(String path) {
		Bitmap bitmap = null;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			byte[] data = toByteArray(is);
			opts.inJustDecodeBounds = true;
			
			if(data == null){
				bitmap = null;
			}else{
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int imageWidth = opts.outWidth;
				int imageHeight = opts.outHeight;
				// 如果图片的尺寸不在目标范围内，则计算inSampleSize
				if (!(imageWidth <= 240 && imageHeight <= 400)) {
					// Images within 240×400 decode at full size. Larger ones use the larger
					// integer ratio of image to screen: a 4000×3000 image on a 1080×1920 screen
					// gives 4000/1080 = 3 against 3000/1920 = 1, so it decodes at one third of its
					// width and height.
					if (imageWidth / screenWidth > imageHeight / screenHeigh) {
						opts.inSampleSize = imageWidth / screenWidth;
					} else {
						opts.inSampleSize = imageHeight / screenHeigh;
					}
				} else {
					// 如果图片的尺寸在目标范围内，则inSampleSize为1
					opts.inSampleSize = 1;
				}
				// The bounds-only flag must be cleared here, or the second decode would again
				// return only the dimensions.
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Copies the stream in 1 KB chunks until read returns -1. On an IOException it keeps whatever
	 * was read so far, and an empty stream gives an empty array.
	 */
	public static byte[] toByteArray(InputStream input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n = 0;
		try {
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output.toByteArray();
	}
	
}

/*
 * Shows another user's profile: avatar, blurred header background, sex icon, name, and favorite
 * and comment counts. It reads customerId and ucenterId from the launching intent and fetches that
 * user's info. getData either decodes a cached image pair from /HPYimage/ on external storage, or
 * downloads the icon on a worker thread scaled to the screen. Both paths post FINISHPIC to the
 * handler, which does the UI work on the main thread. After a download, the handler rounds and
 * blurs the image and saves both versions under the names the cache check reads. The two buttons
 * open MyFavorites or MyComment for the same customerId.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.beans.CustomerInfoVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.bitmapUtil.BitmapUtiles;
import com.pridenix.app.pianyi.widget.MyPersonCenterButton;
import com.pridenix.eatsaysolidsay.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OtherPersonCenterActivity extends AbstractActivity implements View.OnClickListener{

	private RelativeLayout personcenter_otherperson_relativelayout;
	private ImageView personcenter_otherperson_imagehead;
	private ImageView personcenter_otherperson_imagedesc;
	private TextView personcenter_otherperson_headdesc;
	private MyPersonCenterButton bt_otherperson_favorites ,bt_otherperson_comments;

	private String customerId,ucenterId;

	private CustomerInfoVo myresult;

	private String name;

	private Bitmap bitmap;

	private Bitmap roundBitmap;

	private Bitmap blurBitmap;

	private BitmapDrawable finishdrawable;

	/**
	 * Message code meaning the images are ready; it equals the handler's 0x01 case.
	 */
	public static int FINISHPIC = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_otherperson);
		init();
		// The extras must carry both ids, which getData passes to the request unchanged.
		Bundle bundle = this.getIntent().getExtras();
		customerId = bundle.getString("customerId");
		ucenterId=bundle.getString("ucenterId");
		
		getData();
	}

	private void init() {
		personcenter_otherperson_relativelayout = (RelativeLayout) findViewById(R.id.personcenter_otherperson_relativelayout); 
		personcenter_otherperson_imagehead = (ImageView) findViewById(R.id.personcenter_otherperson_imagehead);
		personcenter_otherperson_imagedesc = (ImageView) findViewById(R.id.personcenter_otherperson_imagedesc);
		personcenter_otherperson_headdesc = (TextView) findViewById(R.id.personcenter_otherperson_headdesc);
		bt_otherperson_favorites = (MyPersonCenterButton) findViewById(R.id.bt_otherperson_favorites);
		bt_otherperson_comments = (MyPersonCenterButton) findViewById(R.id.bt_otherperson_comments);
		bt_otherperson_favorites.setTitleName("ta的收藏");
		bt_otherperson_comments.setTitleName("ta的点评");
		titleView.setText("Ta的信息");
		bt_otherperson_favorites.setOnClickListener(this);
		bt_otherperson_comments.setOnClickListener(this);
	}

	private void getData() {
		new MyAsyncTask<Void, Void, CustomerInfoVo>(this, true) {

			@Override
			public CustomerInfoVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCustomerInfoById(customerId,ucenterId);
			}

			@Override
			public void after(final CustomerInfoVo result) {
				// A single message is built here and sent once, on whichever path runs.
				final Message picmsg = new Message();//获取消息！！！
				if (result != null && result.getRescode().equals("0000")) {
					myresult = result;

					// The icon string serves both as the cache file name under /HPYimage/ and, on
					// the download path, as the image URL.
					File fileimge = new File(Environment.getExternalStorageDirectory(), "/HPYimage/"+result.getIcon());
					// On a cache hit, the file named "background" plus the icon holds the
					// unblurred avatar image and the icon-named file holds the blurred backdrop.
					// name stays null here, so the handler does not save the images again.
					if(fileimge.exists() && !result.getIcon().equals("")){
						bitmap = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "/HPYimage/background"+result.getIcon()).getPath());
						blurBitmap = 	BitmapFactory.decodeFile(fileimge.getPath());
						BitmapDrawable bmd = new BitmapDrawable(blurBitmap);
						finishdrawable = bmd;
						picmsg.what = FINISHPIC;
						handler.sendMessage(picmsg);
					}else{
						// Setting name marks this as a download, which tells the handler to blur
						// and save both images.
						name = result.getIcon();

						// The network download runs off the main thread, and the handler applies
						// the result on the main thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								if(result.getIcon() != null && !result.getIcon().equals("")){
									bitmap = decodeStreamByCompute(result.getIcon());
								}
									// An empty icon, a failed download or a failed decode all fall
									// back to the default person drawable, so this path always
									// hands the handler a bitmap.
									if(bitmap==null){
										bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.personcenter_default_person);
									}

									picmsg.what = FINISHPIC;
									handler.sendMessage(picmsg);
								}
						}).start();
					}
				}
			}

			@Override
			public void exception() {
				// On a request failure only the waiting dialog is dismissed; no message is sent to
				// the handler.
				dissmissWaitingDialog();
			}
		}.execute();
	}

	private void initMyPersonCenterButton(CustomerInfoVo result) {
		// Counts are wrapped in parentheses; for example, 3 favorites shows "(3)".
		bt_otherperson_favorites.setVisibileText("(" + result.getCollectionCounts() + ")");
		bt_otherperson_comments.setVisibileText("(" + result.getCommentCounts() + ")");
		personcenter_otherperson_imagedesc.setVisibility(View.VISIBLE);
		// sex == 0 (male, as PersonSettingSex sends it) shows the male icon; any other value the female one.
		if(myresult.getSex()==0){
			personcenter_otherperson_imagedesc.setImageResource(R.drawable.personalhome_ico_male);
		}
		else{
			personcenter_otherperson_imagedesc.setImageResource(R.drawable.personalhome_ico_female);
		}
		// A null nickname shows the phone number instead, but an empty nickname is still used.
		if(result.getCustNikename()==null){
			personcenter_otherperson_headdesc.setText(result.getCustPhone());
		}
		else{
			personcenter_otherperson_headdesc.setText(result.getCustNikename());
		}
		personcenter_otherperson_headdesc.setTextColor(Color.WHITE);
	}
	
	/**
	 * 图片圆角处理
	 */
	private void roundImage(Bitmap bitmap){
		roundBitmap = BitmapUtiles.toRoundBitmap(bitmap);
		personcenter_otherperson_imagehead.setImageBitmap(roundBitmap);
	}
	
	/**
	 * 模糊的图片
	 */
	private void blurImage(Bitmap bitmap){
		blurBitmap = BitmapUtiles.doBlur(bitmap);
		BitmapDrawable bmd = new BitmapDrawable(blurBitmap);
		finishdrawable = bmd;
	}

	Handler handler = new Handler(){

		//获取发送过来的消息，正在准备处理
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x01:
				// name is set only on the download path. There the blurred image is saved under
				// name and the unblurred one under "background" plus name, the same pairing
				// getData reads back on a later visit.
				if(name != null){
					if(bitmap != null){
						roundImage(bitmap);
					}
					blurImage(bitmap);
					BitmapUtiles.saveBitmap(name, blurBitmap);
					BitmapUtiles.saveBitmap("background"+name, bitmap);
				}

				// Runs on both paths: labels and counts from myresult, then the rounded avatar and
				// the blurred background.
				initMyPersonCenterButton(myresult);
				roundImage(bitmap);
				personcenter_otherperson_relativelayout.setBackgroundDrawable(finishdrawable);
				personcenter_otherperson_imagehead.setImageBitmap(roundBitmap);
				break;

			default:
				break;
			}
		}


	};

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.bt_otherperson_favorites:
			intent.setClass(this, MyFavorites.class);
			intent.putExtra("user_id", customerId);//将customerId当作user_id传递
			break;
		case R.id.bt_otherperson_comments:
			intent.setClass(this, MyComment.class);
			intent.putExtra("user_id", customerId);//将customerId当作user_id传递
			break;
		}
		startActivity(intent);
	}
	/**
	 * 根据屏幕大小适配图片
	 */
	public  Bitmap decodeStreamByCompute(String path) {
    	Bitmap bitmap = null;
    	// 获取屏幕的尺寸封装到DisplayMetrics类中
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// 获取屏幕的宽度和高度像素
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		// The first decode, with inJustDecodeBounds, only reads the image size into opts. The
		// second decode, with inSampleSize set, builds the bitmap.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream(); // 获取输入流
			byte[] data = toByteArray(is); // 把输入流转换成一个数组
			opts.inJustDecodeBounds = true;
			if (data == null) { // 如果没有获取到图片
				bitmap = null; // 加载一个null图片
				return bitmap;
			} else {
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int imageWidth = opts.outWidth; // 获取原图的宽度的像素
				int imageHeight = opts.outHeight; // 获取圆图的高度的像素
				// Images within 240x400 decode at full size. Larger ones get inSampleSize from the
				// integer ratio on the axis that exceeds the screen more: a 2160x3840 image on a
				// 1080x1920 screen gives 2 on both axes, takes the height ratio 2 and decodes at
				// 1080x1920. A ratio below 1 gives 0, which BitmapFactory treats as 1.
				if (imageWidth <= 240 && imageHeight <= 400) { // 图片尺寸过小，不要压缩
					opts.inSampleSize = 1;
					opts.inJustDecodeBounds = false;
					// 重新获取图片
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,opts);
				} else {
					// 图片尺寸过大，需要压缩
					if ((imageWidth / screenWidth) > (imageHeight / screenHeigh)) {
						opts.inSampleSize = imageWidth / screenWidth;
					} else {
						opts.inSampleSize = imageHeight / screenHeigh;
					}
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				}
			}
		} catch (Exception e) {
			// Any network or decode error is printed and null is returned, which the caller
			// replaces with the default drawable.
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 把输入流转换成byte数组
	 */
	public static byte[] toByteArray(InputStream input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n = 0;
		try {
			// Reads up to 1024 bytes at a time until the end of the stream. An IOException stops
			// reading and returns the bytes collected so far, so the result is never null.
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output.toByteArray();
	}
	
}

/*
 * Builds the settings screen: each row opens another screen, checks for a new version, toggles
 * push messages or logs the user out, and all clicks go through one onClick switch. onCreate reads
 * the stored phone number, then init binds the views and brings the JPush state in line with the
 * saved "ispush" flag. The ispush field, the "ispush" key in the "data" preferences and the JPush
 * stopped state are kept in step by init and by the push toggle. Logging out clears static login
 * fields and stored keys, then notifies the static QuitLoginListener if one is set.
 */
package com.pridenix.app.pianyi.personCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.UpdatePwdActivity;
import com.pridenix.app.pianyi.beans.CheapVersionVo;
import com.pridenix.app.pianyi.newversion.VersionUpgradeActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.FlyUtil;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.widget.MyPersonCenterButton;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.SinoStore;

/**
 * 设置
 */
public class MySetting extends AbstractActivity implements View.OnClickListener {

	private MyPersonCenterButton personcenter_mysetting_modifypsd; // 修改密码
	private MyPersonCenterButton personcenter_mysetting_checkupdate; // 检查新版本
	private MyPersonCenterButton personcenter_mysetting_suggestion; // 意见反馈
	private MyPersonCenterButton personcenter_mysetting_sugestapp; // 推荐app
	private MyPersonCenterButton personcenter_mysetting_hebao; // 荷包
	private MyPersonCenterButton personcenter_mysetting_about; // 关于
	private Button personcenter_mysetting_unlogin; // 退出登陆
	private MyPersonCenterButton personcenter_mysetting_mytelephone; // 我的帐号
	private RelativeLayout personcenter_mysetting_mypush_rl;// 我的消息推送条
	private ImageView personcenter_mysetting_mypush_iamge1;
	private ImageView personcenter_mysetting_mypush_iamge2;// 消息推送图片控住
	/**
	 * Phone number shown under 我的帐号; it is reloaded in onCreate and again in onResume.
	 */
	private String telephone = "";
	/**
	 * In-memory copy of the "ispush" preference; true means push is on. It is overwritten from
	 * preferences in init before any click can read it.
	 */
	private boolean ispush = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mysetting);

		// Read before init because init shows this value in the account row.
		telephone = SharedPreferenceUtil.getString(this, "mPhone");
		init();
		getData();
	}

	private void init() {
		templateButtonRight
				.setBackgroundResource(R.drawable.myorder_function_btn_changephonenumber_selected);
		templateButtonRight.setOnClickListener(this);
		titleView.setText("设置");
		templateRightTextView.setVisibility(View.GONE);
		personcenter_mysetting_modifypsd = (MyPersonCenterButton) findViewById(R.id.personcenter_mysetting_modifypsd);
		personcenter_mysetting_modifypsd.setTitleName("修改密码");
		personcenter_mysetting_modifypsd.setOnClickListener(this);
		personcenter_mysetting_checkupdate = (MyPersonCenterButton) findViewById(R.id.personcenter_mysetting_checkupdate);
		personcenter_mysetting_checkupdate.setTitleName("检查更新");
		personcenter_mysetting_checkupdate.setOnClickListener(this);
		personcenter_mysetting_suggestion = (MyPersonCenterButton) findViewById(R.id.personcenter_mysetting_suggestion);
		personcenter_mysetting_suggestion.setTitleName("意见反馈");
		personcenter_mysetting_suggestion.setOnClickListener(this);
		personcenter_mysetting_sugestapp = (MyPersonCenterButton) findViewById(R.id.personcenter_mysetting_sugestapp);
		personcenter_mysetting_sugestapp.setTitleName("推荐app");
		personcenter_mysetting_sugestapp.setOnClickListener(this);
		personcenter_mysetting_hebao = (MyPersonCenterButton) findViewById(R.id.personcenter_mysetting_hebao);
		personcenter_mysetting_hebao.setTitleName("荷包");
		personcenter_mysetting_hebao.setOnClickListener(this);
		personcenter_mysetting_about = (MyPersonCenterButton) findViewById(R.id.personcenter_mysetting_about);
		personcenter_mysetting_about.setTitleName("关于");
		personcenter_mysetting_about.setOnClickListener(this);
		personcenter_mysetting_unlogin = (Button) findViewById(R.id.personcenter_mysetting_unlogin);
		personcenter_mysetting_unlogin.setOnClickListener(this);

		personcenter_mysetting_mytelephone = (MyPersonCenterButton) findViewById(R.id.personcenter_mysetting_mytelephone);
		personcenter_mysetting_mytelephone.setTitleName("我的帐号");
		personcenter_mysetting_mytelephone.setImage();
		// If the stored number comes back null, the account row keeps whatever description the
		// layout gave it.
		if (telephone != null) {
			personcenter_mysetting_mytelephone.setDescText(telephone);
		}
		// 初始化我的消息推送
		personcenter_mysetting_mypush_rl = (RelativeLayout) findViewById(R.id.personcenter_mysetting_mypush_rl);
		personcenter_mysetting_mypush_rl.setOnClickListener(this);
		personcenter_mysetting_mypush_iamge1 = (ImageView) findViewById(R.id.personcenter_mysetting_mypush_iamge1);
		personcenter_mysetting_mypush_iamge2 = (ImageView) findViewById(R.id.personcenter_mysetting_mypush_iamge2);
		// The preference defaults to true, so push counts as on until the user turns it off. The
		// JPush SDK is then resumed or stopped to match it.
		SharedPreferences sp = getApplicationContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		ispush = sp.getBoolean("ispush", true);
		if (ispush) {
			personcenter_mysetting_mypush_iamge1.setVisibility(View.INVISIBLE);
			personcenter_mysetting_mypush_iamge2.setVisibility(View.VISIBLE);
			// Resume only when the SDK reports push as stopped, and stop only when it is running,
			// so an SDK already in the wanted state is left alone.
			if (JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.resumePush(this);
			}
		} else {
			personcenter_mysetting_mypush_iamge1.setVisibility(View.VISIBLE);
			personcenter_mysetting_mypush_iamge2.setVisibility(View.INVISIBLE);
			if (!JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.stopPush(this);
			}
		}

	}

	private void getData() {

	}

	/**
	 * 获取版本
	 */
	public void getVersion() {
		// Asks the server for the latest version for FlyApplication.mobileType; before produces
		// the result and after acts on it. exception does nothing, so a failed request shows
		// nothing to the user.
		new ItktOtherAsyncTask<Void, Void, CheapVersionVo>() {

			@Override
			public CheapVersionVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance()
						.getVersion(FlyApplication.mobileType);
			}

			@Override
			public void after(final CheapVersionVo result) {

				// Only rescode "0000" with data "0" leads to a version comparison; data "1" and
				// every other rescode only show the server's resdesc.
				if (result.getRescode().equals("0000")) {
					if (result.getData().equals("0")) {
						String currentVersion[] = FlyApplication.VERSION
								.split("\\.");
						String remoteVersion[] = result.getVersionNum().split(
								"\\.");

						// Versions are compared only when both have the same number of
						// dot-separated parts. For example, local "2.1.3" against remote "2.2.0":
						// the first parts are equal at 2, then 1 < 2 opens the dialog. "2.1"
						// against "2.1.0" compares nothing.
						if (currentVersion.length == remoteVersion.length) {
							// 逐段比较版本号，高位段决定结果
							for (int i = 0; i < currentVersion.length; i++) {
								String currentCode = currentVersion[i];
								String remoteCode = remoteVersion[i];
								// A part that is not a plain integer makes Integer.valueOf throw
								// NumberFormatException.
								int current = Integer.valueOf(currentCode);
								int remote = Integer.valueOf(remoteCode);
								if (current < remote) {
									showDialog(result);
									break;
								}
								if (current > remote) {
									break;
								}
							}
						}

						// The server's resdesc is shown in every data "0" case, whether or not the
						// dialog was opened.
						showShortToastMessage(result.getResdesc());
					} else if (result.getData().equals("1")) {
						showShortToastMessage(result.getResdesc());
					}
				} else {
					showShortToastMessage(result.getResdesc());
				}

			}

			@Override
			public void exception() {

			}

		}.execute();

	}

	/**
	 * Shows a dialog that cannot be cancelled with the back key, titled with the remote version
	 * name and showing its description.
	 */
	public void showDialog(final CheapVersionVo result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.app_icon);
		builder.setTitle("升级到" + result.getVersionName());
		builder.setMessage(result.getVersionDesc());
		builder.setCancelable(false);
		// The button labelled 升级 opens VersionUpgradeActivity and passes the remote download URL
		// under "downloadUrl". The 取消 button only closes the dialog.
		builder.setNegativeButton("升级",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MySetting.this,
								VersionUpgradeActivity.class);
						intent.putExtra("downloadUrl", result.getVersionUrl());
						FlyUtil.intentForward(MySetting.this, intent);
					}
				});
		builder.setPositiveButton("取消", null);
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personcenter_mysetting_mypush_rl:
			// Each tap flips ispush, swaps the two images (image1 visible means off), stops or
			// resumes JPush, and commits the new flag. The new value is therefore the one init
			// reads on the next visit.
			SharedPreferences sp = getApplicationContext()
					.getSharedPreferences("data", Context.MODE_PRIVATE);
			if (ispush) {
				ispush = false;
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("ispush", ispush);
				personcenter_mysetting_mypush_iamge1
						.setVisibility(View.VISIBLE);
				personcenter_mysetting_mypush_iamge2
						.setVisibility(View.INVISIBLE);
				JPushInterface.stopPush(this);
				editor.commit();
			} else {
				ispush = true;
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("ispush", ispush);
				personcenter_mysetting_mypush_iamge1
						.setVisibility(View.INVISIBLE);
				personcenter_mysetting_mypush_iamge2
						.setVisibility(View.VISIBLE);
				JPushInterface.resumePush(this);
				editor.commit();
			}

			break;

		case R.id.personcenter_mysetting_modifypsd:
			Intent intent3 = new Intent(getApplicationContext(),
					UpdatePwdActivity.class);
			startActivity(intent3);
			break;

		case R.id.personcenter_mysetting_checkupdate: {
			getVersion();
		}
			break;

		case R.id.personcenter_mysetting_suggestion: {
			Intent intent = new Intent(this, MySettingSuggestion.class);
			startActivity(intent);
		}
			break;

		case R.id.personcenter_mysetting_sugestapp: {
			Intent intent1 = new Intent(this, SugestappActivity.class);
			startActivity(intent1);
		}
			break;
		case R.id.personcenter_mysetting_hebao: {
			Intent intent2 = new Intent(this, HeBaoActivity.class);
			startActivity(intent2);
		}
			break;
		case R.id.personcenter_mysetting_about: {
			Intent i = new Intent(this, AboutUsActivity.class);
			startActivity(i);
		}
			break;
		case R.id.personcenter_mysetting_unlogin:
			// Logout blanks the static session fields and removes the stored login keys, so later
			// reads see a logged-out state.
			FlyApplication.user_id = "";
			FlyApplication.integral = "";
			FlyApplication.ucenterId = "";
			FlyApplication.mPhone = "";
			SharedPreferenceUtil.removeString(this, "mPhone");
			SharedPreferenceUtil.removeString(this, "mPwd");
			SharedPreferenceUtil.removeString(this, "user_id");
			SharedPreferenceUtil.removeString(this, "isman");
			SharedPreferenceUtil.removeString(this, "ucenterId");
			// Resets SinoStore with four empty strings and "0".
			SinoStore.initData("", "", "", "",
					"0");
			// The listener is static and set from outside through setQuitLoginListener; if it was
			// never set, no one is notified.
			if (listener != null) {
				listener.onQuit();
			}
			// 清除极光账户关联
			JPushInterface.setAlias(getApplicationContext(), "", null);
			// Closes the settings screen after the session has been cleared.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Reloads the phone number so a number changed on another screen shows when the user
		// returns here.
		telephone = SharedPreferenceUtil.getString(this, "mPhone");
		if (telephone != null) {
			personcenter_mysetting_mytelephone.setDescText(telephone);
		}

		super.onResume();
		// JPushInterface.onResume and onPause are paired with this activity's own lifecycle
		// callbacks.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Shared by every MySetting instance and kept until setQuitLoginListener replaces it.
	 */
	private static QuitLoginListener listener;

	public interface QuitLoginListener {
		public void onQuit();
	}

	public static void setQuitLoginListener(QuitLoginListener l) {
		listener = l;
	}
}

/*
 * Shows the sign-up confirmation for the activity passed in the activityId extra, loading its
 * details through RemoteImpl on creation. The share button does nothing until getData stores a
 * successful result in vo. showShare then builds a static detail-page URL from the activity's
 * prefix and id. It opens the ShareSDK one-key share dialog with the activity name as title and
 * its rule as text.
 */
package com.pridenix.app.pianyi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.ActivityDetailVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

/**
 * 报名完成页面
 *
 */
public class ActivitiesApplyCompleteActivity extends AbstractActivity implements View.OnClickListener{
	
	private Button mShare;
	/**
	 * Null until the detail fetch succeeds. It stays null after a failure, so sharing stays off.
	 */
	private ActivityDetailVo vo;
	private String activityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("报名信息填写");

		setContentView(R.layout.activity_activities_apply_complete);
		activityId = getIntent().getStringExtra("activityId");
		initView();
		getData();
	}
	
	private void initView() {
		mShare = (Button) findViewById(R.id.activities_apply_complete_share);
		mShare.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		if(vo != null){
			showShare();
		}
	}
	
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
	
		// Example: prefix P and id 12 give P + "staticHtml/activity/12/12_activityDetail.html".
		// The same URL is used as title link, shared link and site link.
		String shareUrl = vo.getActivityPrefix()+ "staticHtml/activity/" + activityId + "/" +activityId+"_activityDetail.html";
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(vo.getActivityName());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(vo.getActivityRule());
		oks.setUrl(shareUrl);
		oks.setSiteUrl(shareUrl);
		oks.setImageUrl("http://c.hiphotos.baidu.com/image/pic/item/42a98226cffc1e170076cd304990f603728de9e2.jpg");
		// 启动分享GUI
		oks.show(this);
	}

	private void getData() {

		new MyAsyncTask<Void, Void, ActivityDetailVo>(this){

			@Override
			public ActivityDetailVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getActivityDetail(FlyApplication.user_id, activityId);
			}

			@Override
			public void after(ActivityDetailVo result) {
				// Only a non-null result with rescode "0000" is kept. Failures and exceptions
				// leave vo null without any message.
				if(result != null && result.getRescode().equals("0000")){
					vo = result;
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}
}

/*
 * Handles JPush broadcasts and acts only when the user opens a notification. In that case it
 * restores the saved login fields into FlyApplication's static fields, parses the notification's
 * extra JSON into a JpushBean and starts the screen chosen by its type. The registration, message
 * and notification-received actions are only logged or printed, and any other action is logged as
 * unhandled.
 */
package com.pridenix.eatsaysolidsay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.beans.JpushBean;
import com.pridenix.app.pianyi.personCenter.MyBuyFood;
import com.pridenix.app.pianyi.personCenter.MyCoupon;
import com.pridenix.app.pianyi.personCenter.MyMessageDetail;
import com.pridenix.app.pianyi.personCenter.MySeatActivity;
import com.pridenix.app.pianyi.util.LogUtil;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.sinostore.activity.OrderListActivity;
import com.pridenix.sinostore.activity.SecondKillActivity;

/**
 * 极光推送广播类
 */
public class JPushNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("Jpush Log", "onReceive - " + intent.getAction());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) { // 注册，不做处理

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { // 接到了消息
			System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { // 接到了通知
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { // 用户点击打开了通知
			// user_id is kept in a local because the routing below uses it to decide whether the
			// user is logged in.
			String user_id = SharedPreferenceUtil.getString(context, "user_id");
			FlyApplication.user_id = user_id;
			FlyApplication.ucenterId = SharedPreferenceUtil.getString(context, "ucenterId");
			FlyApplication.mPhone = SharedPreferenceUtil.getString(context, "mPhone");
			FlyApplication.USER_NAME = SharedPreferenceUtil.getString(context, "USER_NAME");
			Bundle extras = intent.getExtras();
			// EXTRA_EXTRA holds the notification's custom key-value JSON; it is parsed before the
			// empty-object check below, so the "{}" case still goes through JSON.parseObject.
			String type = extras.getString(JPushInterface.EXTRA_EXTRA);// 获取自定义键值对
			JpushBean jpushBean = JSON.parseObject(type, JpushBean.class);
			// 创建即将要跳转到的intent
			Intent intentnew = new Intent();
			// A receiver has no activity task of its own, so starting an activity from its context
			// needs FLAG_ACTIVITY_NEW_TASK.
			intentnew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Branch order matters: types 102 and 101 are routed before the login check and open
			// their screens even when logged out, while 201, 202, 203 and 205 are reached only
			// when user_id is non-empty. For example, type 203 with user_id "" opens HomeActivity,
			// and with a stored id it opens MyCoupon carrying that id.
			if (type.equals("{}")) {
				intentnew.setClass(context, HomeActivity.class);
			} else if (jpushBean.getType().equals("102")) {// 秒杀类型
				intentnew.setClass(context, SecondKillActivity.class);
				intentnew.putExtra("id", jpushBean.getId());
				intentnew.putExtra("activityId", jpushBean.getActivityId());
				LogUtil.e("id:" + jpushBean.getId() + "---aid:" + jpushBean.getActivityId());
			} else if (jpushBean.getType().equals("101")) {// 超市订单类型
				intentnew.setClass(context, OrderListActivity.class);
			} else if (user_id.equals("")) {// 如果未登录则跳转到首页
				intentnew.setClass(context, HomeActivity.class);
			} else if (jpushBean.getType().equals("201")) {// 周边购餐类型
				intentnew.putExtra("user_id", user_id);
				intentnew.setClass(context, MyBuyFood.class);
			} else if (jpushBean.getType().equals("202")) {// 选座活动类型
				intentnew.putExtra("user_id", user_id);
				intentnew.setClass(context, MySeatActivity.class);
			} else if (jpushBean.getType().equals("203")) {// 优惠券类型
				intentnew.putExtra("user_id", user_id);
				intentnew.setClass(context, MyCoupon.class);
			}else if (jpushBean.getType().equals("204")) {
				intentnew.setClass(context, HomeActivity.class);
			}else if (jpushBean.getType().equals("205")) {// 个人消息中心
				intentnew.putExtra("user_id", user_id);
				intentnew.setClass(context, MyMessageDetail.class);
			} else {
				intentnew.setClass(context, HomeActivity.class);
			}
			context.startActivity(intentnew);
		} else {
			Log.d("Jpush Log", "Unhandled intent - " + intent.getAction());
		}
	}

}

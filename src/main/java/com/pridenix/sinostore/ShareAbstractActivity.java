/*
 * Base activity that configures the Umeng social share service in onCreate and lets subclasses
 * share one title, text, link and image to WeChat, WeChat Moments, QQ and QZone through a single
 * setShare call. shareInfo registers the platform handlers and creates the per-platform content
 * objects and the panel listener. setShare fills those objects, then either opens the share panel
 * or posts straight to one platform. Because the content objects exist only after onCreate,
 * setShare must not be called earlier; onDestroy unregisters the panel listener.
 */
package com.pridenix.sinostore;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享功能父类
 */
public abstract class ShareAbstractActivity extends BaseActivity {

	private WeiXinShareContent weixinContent;// 微信分享内容
	private CircleShareContent circleMedia;// 朋友圈分享内容
	private QZoneShareContent qZoneShareContent;// qq空间分享内容
	private QQShareContent qqShareContent;// qq分享内容
	private UMImage umImage;// 分享图片
	private CallbackConfig.ICallbackListener listener;
	/**
	 * Service obtained from the library's factory under the "com.umeng.share" descriptor; every
	 * share call in this class goes through it.
	 */
	protected final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareInfo();
	}

	/**
	 * 分享
	 * 
	 * @param content
	 *            分享内容
	 * @param title
	 *            分享标题
	 * @param media
	 *            分享平台，不需要单独分享平台则为null
	 * @param url
	 *            分享链接
	 * @param isIcon
	 *            0：用网络图片 其他：作为图片资源id使用
	 * @param img
	 *            网络图片地址
	 */
	public void setShare(String content, String title, SHARE_MEDIA media, String url, int isIcon, String img) {
		// isIcon doubles as the image-source switch: 0 loads img as a network address, and any
		// other value is used as a drawable resource id, so passing a drawable id with img null
		// never reads img.
		if (isIcon == 0) {// 使用网络图片
			umImage = new UMImage(this, img);
		} else {// 使用图片资源
			umImage = new UMImage(this, isIcon);
		}
		mController.setShareContent(content);
		mController.setShareImage(umImage);

		qZoneShareContent.setTargetUrl(url);
		qZoneShareContent.setTitle(title);
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setShareImage(umImage);
		mController.setShareMedia(qZoneShareContent);

		qqShareContent.setTargetUrl(url);
		qqShareContent.setTitle(title);
		qqShareContent.setShareContent(content);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);

		weixinContent.setTargetUrl(url);
		weixinContent.setTitle(title);
		weixinContent.setShareContent(content);
		weixinContent.setShareImage(umImage);
		mController.setShareMedia(weixinContent);

		circleMedia.setTargetUrl(url);
		circleMedia.setShareContent(title);
		circleMedia.setTitle(content);
		circleMedia.setShareImage(umImage);
		mController.setShareMedia(circleMedia);

		// With no platform given, the panel listener from shareInfo is registered and the chooser
		// panel opens; the listener stays registered until onDestroy.
		if (media == null) {
			mController.registerListener(listener);
			try {
				mController.openShare(this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A named platform skips the panel and posts directly, reporting progress through a
			// one-off listener that shows the same toasts as the panel listener.
			mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
					showShortToast(getString(R.string.shop_shareing));
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					// Code 200 shows the success toast, 40000 shows nothing, and any other code
					// shows the failure toast.
					if (eCode == 200) {
						showShortToast(getString(R.string.shop_share_ok));
					} else if (eCode == 40000) {

					} else {
						showShortToast(getString(R.string.shop_share_fail));
					}
				}

			});
		}

	}

	/**
	 * 分享设置
	 */
	private void shareInfo() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SMS,SHARE_MEDIA.TENCENT);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		// This turns off the library's own toasts, so the user sees only the toasts these
		// listeners show.
		mController.getConfig().closeToast();

		weixinContent = new WeiXinShareContent();
		circleMedia = new CircleShareContent();
		qZoneShareContent = new QZoneShareContent();
		qqShareContent = new QQShareContent();

		// 添加QQ分享
		String qqAppID = getString(R.string.qqAppID);
		String qqAppSecret = getString(R.string.qqAppSecret);
		// QQ and QZone each need their own handler registered with the same app id and secret read
		// from resources.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppID, qqAppSecret);
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qqAppID, qqAppSecret);
		qZoneSsoHandler.addToSocialSDK();

		// 添加微信分享
		String wxAppID = getString(R.string.wxAppID);
		String wxAppSecret = getString(R.string.wxAppSecret);
		UMWXHandler wxHandler = new UMWXHandler(this, wxAppID, wxAppSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, wxAppID, wxAppSecret);
		// A second WeChat handler marked for Moments makes WEIXIN_CIRCLE available separately from
		// WEIXIN.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		listener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				showShortToast(getResources().getString(R.string.shop_shareing));
			}

			@Override
			public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
				if (eCode == 200) {
					showShortToast(getResources().getString(R.string.shop_share_ok));
				} else if (eCode == 40000) {

				} else {
					showShortToast(getResources().getString(R.string.shop_share_fail));
				}
			}

		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listener != null) {
			mController.unregisterListener(listener);
		}
	}

	// sso授权回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO logins return through activity results; the handler matching requestCode completes
		// the authorization, and codes with no handler are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}

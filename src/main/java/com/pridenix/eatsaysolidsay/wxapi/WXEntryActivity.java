package com.pridenix.eatsaysolidsay.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 分享到微信处理Activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}

package com.velreren.qiyidiba.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享认证Activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}

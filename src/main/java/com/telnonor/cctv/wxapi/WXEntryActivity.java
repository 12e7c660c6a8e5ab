package com.telnonor.cctv.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享回调activity，须位于主包名下的.wxapi包中，类名为WXEntryActivity
 */
public class WXEntryActivity extends WXCallbackActivity {}

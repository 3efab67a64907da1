// Stand-in for Sina Weibo SDK SsoHandler: the Weibo app is never installed here, so authorizing answers onWeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        // Fails at once; the SDK logs in through the Weibo client.
        listener.onWeiboException(new WeiboException("未安装新浪微博客户端"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

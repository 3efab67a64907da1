// Stand-in for Sina Weibo SDK WeiboAuth (web login): no login service here, so authorizing answers onWeiboException.
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    public void anthorize(WeiboAuthListener listener) {
        // Fails at once; the SDK shows web login.
        listener.onWeiboException(new WeiboException("无法连接新浪微博授权"));
    }
}

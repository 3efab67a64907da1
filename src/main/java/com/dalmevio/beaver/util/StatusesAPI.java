/*
 * Never posts anything: update at once calls the listener's exception callback. The message
 * depends only on whether the token session is valid, and the content and location are ignored.
 */
package com.dalmevio.beaver.util;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 新浪微博发布接口：本机没有微博服务，发布一律以异常回答
 */
public class StatusesAPI {
    private final Oauth2AccessToken mToken;

    public StatusesAPI(Oauth2AccessToken token) {
        mToken = token;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        listener.onWeiboException(new WeiboException(mToken.isSessionValid() ? "微博服务不可用" : "未授权"));
    }
}

// Stand-in for Tencent Weibo SDK WeiboToken: a granted token (the stand-in never grants one).
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
    public String accessToken;
    public long expiresIn;
    public String openID;
}

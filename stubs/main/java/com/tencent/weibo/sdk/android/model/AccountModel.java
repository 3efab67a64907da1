// Stand-in for Tencent Weibo SDK AccountModel: the account a WeiboAPI posts for.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
    public AccountModel(String accessToken) {
    }
}

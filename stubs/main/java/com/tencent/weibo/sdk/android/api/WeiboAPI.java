// Stand-in for Tencent Weibo SDK WeiboAPI: no Weibo service here, so a post sends nothing and answers with no result.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
    public WeiboAPI(AccountModel account) {
    }

    public void addWeibo(Context context, String content, String format, double longitude, double latitude,
                         int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> type, int requestType) {
        // Answers synchronously; the SDK answers after a network request.
        callback.onResult(null);
    }
}

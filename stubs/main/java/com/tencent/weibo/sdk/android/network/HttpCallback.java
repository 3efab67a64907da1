// Stand-in for Tencent Weibo SDK HttpCallback.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
    void onResult(Object result);
}

// Stand-in for Tencent Weibo SDK ModelResult: the answer to a request (the stand-in API never returns one).
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
    private boolean expires;
    private boolean success;

    public boolean isExpires() {
        return expires;
    }

    public boolean isSuccess() {
        return success;
    }
}

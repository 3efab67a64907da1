// Stand-in for QQ SDK Tencent: QQ is never installed here, so every share answers onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Fails at once; the SDK shares through QQ.
        listener.onError(new UiError("未安装QQ", "未安装手机QQ，无法分享"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Sets the static SHAREED flag and finishes at once, ignoring the launching intent; nothing here
 * ever resets the flag.
 */
package com.dalmevio.beaver.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调入口：分享结果回到这里即记下已分享并关闭
 */
public class WXEntryActivity extends Activity {
    public static boolean SHAREED = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHAREED = true;
        finish();
    }
}

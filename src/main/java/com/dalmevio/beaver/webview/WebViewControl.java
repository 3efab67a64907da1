/*
 * Concrete WebViewAbstractControl that only stores the Context passed to it.
 */
package com.dalmevio.beaver.webview;

import android.content.Context;

public class WebViewControl extends WebViewAbstractControl {


    private Context context;

    public WebViewControl(Context context) {
        this.context = context;
    }
}

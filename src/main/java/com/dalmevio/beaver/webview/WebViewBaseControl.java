/*
 * Package-private page-event callbacks shaped like WebViewClient and WebChromeClient methods:
 * progress, title, URL override, SSL error, page start, page finish and load error.
 */
package com.dalmevio.beaver.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

interface WebViewBaseControl {

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    /**
     * Returns void, so unlike WebViewClient it cannot report whether the load was handled.
     */
    void shouldOverrideUrlLoading(WebView view, String url);

    void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                            SslError error);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);


    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl);

}

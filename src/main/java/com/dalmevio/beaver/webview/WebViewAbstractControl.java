/*
 * Every WebViewBaseControl callback here has an empty body. A subclass that overrides only, say,
 * onPageFinished still compiles, and it silently ignores progress, title, URL-loading, SSL and
 * error events.
 */
package com.dalmevio.beaver.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * WebViewBaseControl 的空实现，子类只覆盖关心的回调
 */
public abstract class WebViewAbstractControl implements WebViewBaseControl {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
    }

    /**
     * The empty body neither proceeds nor cancels the handler, so a subclass that must react to
     * certificate errors has to override this.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}

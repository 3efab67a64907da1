/*
 * Binds ScoreRuleActivity's progress bar, failure icon, failure panel and WebView by resource id,
 * and clears them in reset. findRequiredView throws when an id is missing and names the field in
 * its message.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class ScoreRuleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScoreRuleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_load_fial, "field 'mIvLoadFial'");
    target.mIvLoadFial = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_loading_fail, "field 'mRlLoadingFail' and method 'onFailingRefresh'");
    target.mRlLoadingFail = (RelativeLayout) view;
    // A tap on the failure panel calls onFailingRefresh, which is why that panel's lookup string
    // also names the method.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onFailingRefresh();
      }
    });
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (WebView) view;
  }

  public static void reset(ScoreRuleActivity target) {
    target.mProgressbar = null;
    target.mIvLoadFial = null;
    target.mRlLoadingFail = null;
    target.mWebView = null;
  }
}

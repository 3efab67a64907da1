/*
 * Shows the grab-task score rules as a web page in a WebView, with a progress bar tracking the
 * load. The Chrome client feeds load progress to the bar. The page client shows and resets the bar
 * when a page starts and hides it when the page finishes. Tapping the failure panel reloads the
 * page if the network is up, and otherwise shows a toast.
 */
package com.dalmevio.beaver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.TipTool;

/**
 * 抢单积分规则
 *
 */
public class ScoreRuleActivity extends BaseGrabActivity<SingleControl> {

    @InjectView(R.id.progressbar)
    ProgressBar mProgressbar;
    @InjectView(R.id.iv_load_fial)
    ImageView mIvLoadFial;
    @InjectView(R.id.rl_loading_fail)
    RelativeLayout mRlLoadingFail;
    @InjectView(R.id.webView)
    WebView mWebView;
    private NetWorkUtil netWorkUtil;
    /**
     * The only page loaded at start; a reload repeats whatever page is current.
     */
    private String ruleUrl = "http://m.portal.example/index/integral";

    private WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // newProgress is the WebView's 0 to 100 value and goes to the bar unchanged.
                    mProgressbar.setProgress(newProgress);
                }
            });
        }
    };


    private WebViewClient mWebViewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Deferring to the default returns false, so links keep loading inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressbar.setVisibility(View.VISIBLE);
                    // Each new page restarts the bar at 0, so it never shows the previous page's
                    // progress.
                    mProgressbar.setProgress(0);
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressbar.setVisibility(View.GONE);
                }
            });
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rule);
        ButterKnife.inject(this);
        initActionBar();
        initData();
    }


    @OnClick(R.id.rl_loading_fail)
    public void onFailingRefresh() {
        netWorkUtil = new NetWorkUtil(this);
        // Only when the network is connected is the failure panel hidden and the WebView shown and
        // reloaded. When offline, both stay as they are and a toast explains.
        if (netWorkUtil.isNetConnected()) {
            mRlLoadingFail.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.reload();
        } else {
            TipTool.onCreateToastDialog(this, getString(R.string.activites_list_page_detail_network_fail_tips));
        }
    }


    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initData() {
        // Both clients are set before loadUrl, so the first page's start, progress and finish all
        // reach the bar.
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.loadUrl(ruleUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly instead of stepping back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void finish() {
        // Any exception thrown by super.finish is caught and ignored.
        try {
            super.finish();
        } catch (Exception e) {

        }
    }
}

/*
 * Shows a web page from the intent extra "url" in a WebView, with pull-to-refresh, a load timeout
 * and a delete action. onCreate reads id, source, time and removable from the intent, then calls
 * initView, initValue and initPulltoRefreshView in that order; initValue relies on initView having
 * found webView. Each page start schedules a one-shot timer. After timeout it posts MSG_TIMER to
 * mHandler, which swaps in the failure view if progress is still below 20. Deletion calls
 * mControl.deletePublishedHouse after the user confirms, and deleteCallback shows a success tip
 * and closes the page.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;

import java.util.Timer;
import java.util.TimerTask;

import org.holoeverywhere.widget.TextView;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ViewOutDetailActivity extends BaseGrabActivity<SingleControl>
		implements OnRefreshListener {

	private WebView webView;
	private RelativeLayout rl_title;
	private RelativeLayout rl_nodate;
	private TextView error_words, webview_title, webview_time;

	private boolean removable;
	private String id;
	private String source, time;

	private String currentUrl;

	private Timer timer;
	// 超时时间10秒
	private long timeout = 1000 * 10;

	private static final int MSG_TIMER = 1;
	private PullToRefreshLayout mPullToRefreshLayout;
	private Menu mMenu;
	private NetWorkUtil netUtil;

	/**
	 * The Handler is created on the main thread, so MSG_TIMER sent from the timer thread is
	 * handled where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIMER:
				// A page still under 20 percent after the timeout counts as failed. One at 20
				// percent or more stays visible even if it is still loading.
				if (webView.getProgress() < 20) {
					showLoadFailedView();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.ac_new_house_webview);
		netUtil = new NetWorkUtil(this);
		id = getIntent().getStringExtra("id");
		source = getIntent().getStringExtra("source");
		time = getIntent().getStringExtra("time");
		removable = getIntent().getBooleanExtra("removable", false);
		initView();
		initValue();
		initPulltoRefreshView();
		updateMenu();
	}

	private void initPulltoRefreshView() {
		mPullToRefreshLayout = new PullToRefreshLayout(this);
		ActionBarPullToRefresh.from(this)
		// Mark the webview as pullable
				.insertLayoutInto(getWindowDecorView())
				.theseChildrenArePullable(R.id.webview).listener(this)
				.setup(mPullToRefreshLayout);

	}

	/**
	 * Hides the first menu item whenever a menu exists. The call from onCreate finds mMenu still
	 * null until onCreateOptionsMenu has stored the menu.
	 */
	private void updateMenu() {
		if (mMenu != null && mMenu.size() > 0) {
			mMenu.getItem(0).setVisible(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_refresh_delete, menu);
		mMenu = menu;
		updateMenu();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_delete:

			// The delete request is sent only when online and only after the user confirms the
			// warning dialog.
			if (netUtil.isNetConnected()) {
				TipDialog.onWarningDialog(this,
						getString(R.string.delete_house_confirm), "提示",
						getString(R.string.appkefu_ok),
						new TipDialog.SureListener() {

							@Override
							public void onClick(View v) {
								mControl.deletePublishedHouse(id);
							}
						});
			} else {
				TipTool.onCreateToastDialog(this,
						getString(R.string.network_error));
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	private void initValue() {
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					// Pages opened with removable set get a fixed title instead of the page's own
					// title.
					if (removable) {
						getSupportActionBar().setTitle("已发布的房源");
					} else {
						getSupportActionBar().setTitle(title);
					}
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Both this callback and onPageFinished end the refresh indicator, so it stops
					// at whichever comes first.
					if (newProgress == 100) {
						mPullToRefreshLayout.setRefreshComplete();
					}
				}
			});
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					mPullToRefreshLayout.setRefreshComplete();
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Each page start hides any failure view and schedules a timer task. The task
					// posts MSG_TIMER, then cancels and purges its own timer, so it fires once.
					timer = new Timer();
					hideFailedView();
					timer = new Timer();
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = MSG_TIMER;
							mHandler.sendMessage(msg);
							timer.cancel();
							timer.purge();
						}
					};

					timer.schedule(tt, timeout);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: links are handed to the system with ACTION_VIEW and not loaded in the
					// WebView; every other URL takes the default handling.
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						return true;
					} else
						return super.shouldOverrideUrlLoading(view, url);
				}
			});
			// The URL is loaded only when online. When offline, a later refresh loads it.
			currentUrl = getIntent().getStringExtra("url");
			if (netUtil.isNetConnected()) {
				loadUrl(currentUrl);
			} else {
				showNetWorkFailedView();
			}
		}
	}

	private void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	private void initView() {
		webView = (WebView) this.findViewById(R.id.webview);
		rl_title = (RelativeLayout) this.findViewById(R.id.warning_title);
		rl_nodate = (RelativeLayout) this.findViewById(R.id.loading_failed);
		error_words = (TextView) this.findViewById(R.id.tv_no_date);
		webview_title = (TextView) this.findViewById(R.id.webview_title);
		webview_time = (TextView) this.findViewById(R.id.webview_time);
	}

	/**
	 * Both failure views hide the WebView and show loading_failed, differing only in message: the
	 * network error here, the loading error in showLoadFailedView.
	 */
	public void showNetWorkFailedView() {
		webView.setVisibility(View.GONE);
		rl_nodate.setVisibility(View.VISIBLE);
		error_words.setText(R.string.network_error);
	}

	public void showLoadFailedView() {
		webView.setVisibility(View.GONE);
		rl_nodate.setVisibility(View.VISIBLE);
		error_words.setText(R.string.filing_error_loading);
	}

	/**
	 * Reverses both failure views; it is called on every page start.
	 */
	public void hideFailedView() {
		webView.setVisibility(View.VISIBLE);
		rl_nodate.setVisibility(View.GONE);
	}

	public void deleteCallback() {
		TipTool.onCreateTip(this, "删除成功", TipTool.Status.RIGHT);
		finish();
	}

	@Override
	public void onRefreshStarted(View view) {
		if (netUtil.isNetConnected()) {
			if (webView.getUrl() != null) {
				webView.reload();
			} else {
				loadUrl(currentUrl);
			}
		}
	}
}

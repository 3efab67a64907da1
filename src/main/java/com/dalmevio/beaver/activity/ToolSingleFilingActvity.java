/*
 * Loads one web page and swaps in an error view when it is offline or too slow. onPageStarted arms
 * a timer that checks progress on the UI thread and, if the page is incomplete after timeout,
 * messages MyHandler, which shows the loading error. onPageFinished sets the menu items captured
 * in onCreateOptionsMenu, and the refresh action reruns initValue to load again.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.internal.view.SupportMenuItem;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.util.NetWorkUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.holoeverywhere.widget.TextView;

/**
 * Loads the filing page of the "url" extra, which is also the title. The menu shows refresh only until the
 * page finishes at 100%, then shows add and share.
 */
public class ToolSingleFilingActvity extends BaseGrabActivity<BaseControl>{

	private WebView webView;
	private Timer timer;
	private RelativeLayout rl_nodate;
	private TextView error_words;

	/**
	 * Created on the main thread, so its handleMessage runs on the UI thread.
	 */
	private MyHandler mHandler = new MyHandler();
	private long timeout = 10 * 1000l;
	
	/**
	 * Assigned in onCreateOptionsMenu and toggled in onPageFinished, which depends on the menu
	 * already existing.
	 */
	private SupportMenuItem addItem;
	private SupportMenuItem refreshItem;
	private SupportMenuItem shareItem;
	
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		url = getIntent().getStringExtra("url");
		getSupportActionBar().setTitle(url);
		setContentView(R.layout.ac_new_house_webview);
		initView();
		initValue();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_filing_single, menu);
		refreshItem = (SupportMenuItem) menu.findItem(R.id.action_refresh);
		addItem = (SupportMenuItem) menu.findItem(R.id.action_add);
		shareItem = (SupportMenuItem) menu.findItem(R.id.action_share);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:
			gotoShare();
			break;
		case R.id.action_add:
			gotoAdd();
			break;
		case R.id.action_refresh:
			// Refresh reruns initValue, which installs a new client and loads url again, or shows
			// the offline view.
			initValue();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void gotoShare() {
		
	}

	private void gotoAdd() {
		Intent intent = new Intent(this, AddNewFilingActivity.class);
		startActivity(intent);
	}

	private void initValue() {
		if (webView != null) {
			webView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					hideDialog();
					// Progress below 100 at finish means the page stopped early, so only refresh
					// is offered.
					if (webView.getProgress() < 100) {
						refreshItem.setVisible(true);
						addItem.setVisible(false);
						shareItem.setVisible(false);
					} else {
						refreshItem.setVisible(false);
						addItem.setVisible(true);
						shareItem.setVisible(true);
					}
				}

				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					timer = new Timer();
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {
							// The progress check is moved to the UI thread because WebView methods
							// belong there. The message is sent and the timer cancelled only if
							// the page is still incomplete after the timeout.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (webView.getProgress() < 100) {
										android.os.Message msg = new android.os.Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
										timer.cancel();
										timer.purge();
									}

								}

							});
						}
					};
					timer.schedule(tt, timeout);
				}
			});
			NetWorkUtil netUtil = new NetWorkUtil(this);
			// Connectivity is checked on every call, so a refresh after reconnecting shows the
			// WebView again.
			if (netUtil.isNetConnected()) {
				webView.setVisibility(View.VISIBLE);
				rl_nodate.setVisibility(View.GONE);
				loadUrl(url);
			} else {
				webView.setVisibility(View.GONE);
				rl_nodate.setVisibility(View.VISIBLE);
				error_words.setText(R.string.network_error);
			}
		}
	}

	private void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
			showDialog();
			webView.reload();
		}
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webview);
		rl_nodate = (RelativeLayout) findViewById(R.id.loading_failed);
		error_words = (TextView) findViewById(R.id.tv_no_date);
	}

	class MyHandler extends Handler {
		/**
		 * Shows the loading error for any message, hiding the web page.
		 */
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			webView.setVisibility(View.GONE);
			rl_nodate.setVisibility(View.VISIBLE);
			error_words.setText(R.string.filing_error_loading);
		}
	}
}

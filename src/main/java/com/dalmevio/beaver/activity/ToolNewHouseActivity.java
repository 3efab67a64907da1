/*
 * Shows a mobile new-house website in a WebView. The start URL is built from stored city and
 * company preferences. The title and options menu switch between list pages and project detail
 * pages. onPageStarted arms a timer that posts MSG_TIMER to mHandler, and if the page is still
 * under 100% progress the failure view replaces it. onPageFinished records currentURL and takes
 * the project id from detail URLs, while onReceivedTitle captures project_name; both values go to
 * AddNewFilingActivity and into the share entity. Back finishes the activity on the list page and
 * steps through WebView history elsewhere, and showShare toggles an animated share panel over a
 * clickable mask.
 */
package com.dalmevio.beaver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.NewHouseShareAdapter;
import com.dalmevio.beaver.control.FilingControl;
import com.dalmevio.beaver.entity.NewHouseShareEntity;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.ShareTools;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.im.utils.Hanyu;

import java.util.Timer;
import java.util.TimerTask;

import org.holoeverywhere.widget.GridView;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class ToolNewHouseActivity extends BaseGrabActivity<FilingControl> implements
		NewHouseShareAdapter.PrepareToShareListener, View.OnClickListener {

	private WebView webView;
	private Timer timer;
	private GridView gvShare;
	private RelativeLayout rl_nodate;

	private View mask;
	private TextView error_words;
	private LinearLayout rlShare;

	/**
	 * Filled while browsing, from a detail page's title and URL, and passed on by the add and
	 * share actions; both stay empty until a detail page has loaded.
	 */
	private String project_name = "";
	private String project_id = "";

	private static final int MSG_TIMER = 1;

	private Menu mMenu;
	private NewHouseShareAdapter mShareAdapter;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even though
	 * MSG_TIMER is sent from a Timer thread. An unfinished page at the timeout switches to the
	 * failure view and a refresh-only menu.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_TIMER:
				if (webView.getProgress() < 100) {
					loaded = false;
					showLoadFailedView();
					updateMenu(mMenu, 1);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private NetWorkUtil netUtil;
	private boolean loaded = true;

	/**
	 * Page load timeout in milliseconds: 10 * 1000 = 10000, ten seconds after onPageStarted.
	 */
	private long timeout = 10 * 1000l;

	/**
	 * Page type is decided by which prefix a URL contains: the detail prefix marks a project page,
	 * the list prefix the list page. goBack, the title and the menu all branch on this.
	 */
	private static String prefix_url = "http://xf.newhouse.example/m/xflist.php?";
	private static String detail_prefix_url = "http://xf.newhouse.example/m/xfdetail.php?";

	/**
	 * Replaced in onCreate by the list prefix plus query parameters, then updated on page start,
	 * page finish and intercepted links to follow the page being shown.
	 */
	private String currentURL = "http://xf.newhouse.example/m/xflist.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.filing_new_house);
		netUtil = new NetWorkUtil(this);
		setContentView(R.layout.ac_new_house_webview);
		Hanyu han = new Hanyu();
		// The stored city name goes through Hanyu.getStringPinYin before becoming the cy
		// parameter, and comid joins the version and company id with an underscore.
		String city_name = han.getStringPinYin(eallSharePreferenceWrap
				.getString("company_info_city_name", ""));
		currentURL = prefix_url + "cy=" + city_name + "&comid="
				+ eallSharePreferenceWrap.getString("company_info_version", "")
				+ "_"
				+ eallSharePreferenceWrap.getString("company_info_id", "")
				+ "&server_code="
				+ eallSharePreferenceWrap.getString("company_code", "");
		// initView must run first, because initValue configures and loads into the webView it
		// looks up.
		initView();
		initValue();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_filing_single, menu);
		mMenu = menu;
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share adapter exists only after showShare has run, and results of activities started
		// while sharing are forwarded to it.
		if (mShareAdapter != null)
			mShareAdapter.onActivityResultCallback(requestCode, resultCode,
					data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			return true;
		case R.id.action_add:
			if (netUtil.isNetConnected()) {
				Intent intent = new Intent(this, AddNewFilingActivity.class);
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_name", project_name);
				startActivity(intent);
			} else {
				TipTool.onCreateToastDialog(this,
						getString(R.string.network_error));
			}
			break;
		case R.id.action_share:
			if (netUtil.isNetConnected()) {
				showShare();
			} else {
				TipTool.onCreateToastDialog(this,
						getString(R.string.network_error));
			}
			break;
		// Reloads the current page when the WebView has one, otherwise starts the initial load of
		// currentURL; when offline it does nothing.
		case R.id.action_refresh:
			if (netUtil.isNetConnected()) {
				if (webView.getUrl() != null) {
					showCancelableDialog();
					webView.reload();
				} else {
					loadUrl(currentURL);
				}
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initValue() {
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			webView.setWebChromeClient(new WebChromeClient() {
				// Runs after onPageStarted has set currentURL, so a detail page's title is kept
				// while a list page resets project_name to the fixed string.
				public void onReceivedTitle(WebView view, String title) {
					if (currentURL.contains(detail_prefix_url)) {
						project_name = title;
					} else if (currentURL.contains(prefix_url)) {
						project_name = getString(R.string.filing_new_house);
					}
				}
			});

			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					System.out.println("onPageFinished:" + url);
					currentURL = url;
					if (url.contains(detail_prefix_url)) {
						getSupportActionBar().setTitle(project_name);

						if (url.contains("id=")) {
							// Takes the text between the first "id=" and the next "&": a query
							// "id=42&cy=bj" gives "42".
							project_id = url.split("id=")[1].split("&")[0];
						}
						updateMenu(mMenu, 0);
					} else if (url.contains(prefix_url)) {
						getSupportActionBar().setTitle(R.string.filing_new_house);
						updateMenu(mMenu, 1);
					}

					// A lost connection still ends in the network failure view. If the failure
					// view is already showing, for example after the timeout, the menu is held at
					// refresh-only.
					if (!netUtil.isNetConnected()) {
						loaded = false;
						showNetWorkFailedView();
						updateMenu(mMenu, 1);
					} else {
						if (rl_nodate.getVisibility() == View.VISIBLE) {
							updateMenu(mMenu, 1);
						}
					}

					// Closes the dialog opened by loadUrl or by the refresh action.
					hideDialog();
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					System.out.println("onPageStarted:" + url);
					hideFailedView();
					currentURL = url;
					// Each page start gets a new Timer whose single task posts MSG_TIMER after
					// timeout and then cancels that Timer.
					timer = new Timer();
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {

							android.os.Message msg = new android.os.Message();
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
					// tel: links go to an ACTION_VIEW intent, and returning true stops the WebView
					// loading them. Other links pass through loadUrl, which also shows the dialog,
					// or show the failure view when offline.
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} else {
						updateMenu(mMenu, 1);
						if (netUtil.isNetConnected()) {
							currentURL = url;
							loadUrl(url);
						} else {
							loaded = false;
							showNetWorkFailedView();
						}
						return false;
					}

					return true;
				}

			});
			// The first load happens only when connected; otherwise the network failure view is
			// shown straight away.
			if (netUtil.isNetConnected()) {
				System.out.println("outLoading:" + currentURL);
				loadUrl(currentURL);
			} else {
				loaded = false;
				showNetWorkFailedView();
				updateMenu(mMenu, 1);
			}
		}
	}

	/**
	 * Every programmatic load opens the cancelable dialog, which onPageFinished closes.
	 */
	private void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
			showCancelableDialog();
		}
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webview);
		rl_nodate = (RelativeLayout) findViewById(R.id.loading_failed);
		error_words = (TextView) findViewById(R.id.tv_no_date);
		rlShare = (LinearLayout) findViewById(R.id.contentPanel);
		gvShare = (GridView) findViewById(R.id.gv_share);
		mask = findViewById(R.id.full_mask);
		mask.setOnClickListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			goBack();
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only while the WebView has history. An open share panel is closed
		// first, otherwise goBack runs; without history the key falls through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if (rlShare.getVisibility() == View.VISIBLE) {
				rlShare.setVisibility(View.GONE);
				mask.setVisibility(View.GONE);
				return true;
			}
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		// On the list page back finishes the activity; on any other page it steps back in WebView
		// history.
		if (currentURL.contains(prefix_url)) {
			finish();
		} else {
			webView.goBack();
		}
	}

	@Override
	public void onItemClick(String key) {
		rlShare.setVisibility(View.GONE);
		mask.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The mask is visible only while the panel is shown, so tapping it makes showShare slide
		// the panel out.
		case R.id.full_mask:
			showShare();
			break;
		}
	}

	/**
	 * flag 0 shows items 0 and 1 and hides item 2, and flag 1 does the reverse. Any other flag
	 * changes nothing, and a null menu (before onCreateOptionsMenu) is skipped.
	 */
	private void updateMenu(Menu menu, int flag) {
		if (menu != null) {
			if (flag == 0) {
				menu.getItem(0).setVisible(true);
				menu.getItem(1).setVisible(true);
				menu.getItem(2).setVisible(false);
			} else if (flag == 1) {
				menu.getItem(0).setVisible(false);
				menu.getItem(1).setVisible(false);
				menu.getItem(2).setVisible(true);
			}
		}
	}

	private void showShare() {
		// Rebuilt on every call so the shared content carries the current project_name and
		// currentURL.
		NewHouseShareEntity entity = new NewHouseShareEntity(
				eallSharePreferenceWrap.getString("compay_name", ""),
				eallSharePreferenceWrap.getString("user_name", ""),
				project_name, currentURL);
		mShareAdapter = new ShareTools(this).getNewHouseShareAdapter(entity);
		mShareAdapter.setPrepareToShareListener(this);
		gvShare.setAdapter(mShareAdapter);
		// panel currently shown: slide it out; otherwise slide it in
		if (rlShare.getVisibility() != View.GONE
				&& rlShare.getVisibility() != View.INVISIBLE) {
			AnimationUtil.animateF(rlShare, 200, 1.0f, 0.0f, 0f, 0f, 0f,
					rlShare.getHeight(), 1, 0);
			rlShare.setVisibility(View.INVISIBLE);
			mask.setVisibility(View.GONE);
		} else {
			AnimationUtil.animateF(rlShare, 200, 0.0f, 1.0f, 0f, 0f, rlShare.getHeight(), 0f,
					1, 0);
			mask.setVisibility(View.VISIBLE);
		}

	}

	public void showNetWorkFailedView() {
		webView.setVisibility(View.GONE);
		rl_nodate.setVisibility(View.VISIBLE);
		error_words.setText(R.string.network_error);
	}

	public void showLoadFailedView() {
		webView.setVisibility(View.GONE);
		rl_nodate.setVisibility(View.VISIBLE);
		error_words.setText(R.string.network_error);
	}

	/**
	 * Undoes both failure views and is called at each page start.
	 */
	public void hideFailedView() {
		webView.setVisibility(View.VISIBLE);
		rl_nodate.setVisibility(View.GONE);
	}

}

package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.LoginControl;
import com.dalmevio.beaver.util.KeyBoardUtil;
import com.dalmevio.beaver.util.TipTool;

/**
 * 分享房源到微博：weibo_data 带来平台（share_from：qq 腾讯微博 / sina 新浪微博）、授权的 token 与 open_id、
 * 分享标识 key 和编辑好的内容，发送由服务器代发（house/shareToWeibo）。
 */
public class WeiboActivity extends BaseGrabActivity<LoginControl> {

	private EditText mEditText;
	private Bundle data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		data = getIntent().getBundleExtra("weibo_data");
		mEditText = (EditText) findViewById(R.id.share_edit);
		findViewById(R.id.tips_text_1).setVisibility(View.GONE);
		findViewById(R.id.tips_text_2).setVisibility(View.GONE);
		mEditText.setText(data.getString("content"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_top_send, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_send) {
			return super.onOptionsItemSelected(item);
		}
		KeyBoardUtil.hideKeyboard(this);
		showDialog();
		// LoginControl 依次传给 house/shareToWeibo 的 weibo、weibo_token、openid、key、content
		mControl.shareToWeiBo(data.getString("share_from"), data.getString("token"), data.getString("open_id"),
				data.getString("key"), mEditText.getText().toString());
		return true;
	}

	public void shareBack() {
		TipTool.onCreateTip(this, getString(R.string.share_succ));
		finish();
	}

	public void hideProgressDialog() {
		hideDialog();
	}
}

package com.dalmevio.beaver.activity;

import android.view.View;

import com.dalmevio.beaver.R;

/**
 * 关注了这套房源的客户，同样可以勾选推荐。
 */
public class CustomMarkResultActivity extends CustomMatchResultActivity {

	@Override
	protected int getTitleId() {
		return R.string.detail_marked_client;
	}

	@Override
	protected int textForEmptyList() {
		return R.string.null_marked_client;
	}

	@Override
	public void onRefreshStarted(View view) {
		mControl.getClientMarkResult(filterItem);
	}

	@Override
	void onScrollLast() {
		mControl.getClientMoreMarkDate(filterItem);
	}
}

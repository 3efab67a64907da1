package com.dalmevio.beaver.activity;

import android.view.View;

import com.dalmevio.beaver.R;

/**
 * 已推荐过这套房源的客户，可以勾选再次推荐。
 */
public class CustomRecommendResultActivity extends CustomMatchResultActivity {

	@Override
	protected int getTitleId() {
		return R.string.detail_recommend_client;
	}

	@Override
	protected int textForEmptyList() {
		return R.string.null_recommend_client;
	}

	@Override
	public void onRefreshStarted(View view) {
		mControl.getClientRecommendResult(filterItem);
	}

	@Override
	void onScrollLast() {
		mControl.getClientMoreRecommendDate(filterItem);
	}
}

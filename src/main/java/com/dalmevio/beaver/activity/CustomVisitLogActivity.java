package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvCustomVisitLogAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.entity.ClientVisitLogEntity;

/**
 * 一套房源的带看记录（房源详情传入 houseId 与 type），点客户一栏打开客源详情。
 */
public class CustomVisitLogActivity extends BasePullListActivity<FilterControl, ClientVisitLogEntity, LvCustomVisitLogAdapter> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		mAdapter = new LvCustomVisitLogAdapter(this);
		getSupportActionBar().setTitle(R.string.detail_take_look);
		onViewCreate(savedInstanceState);
		onRefreshStarted(null);
	}

	@Override
	protected int textForEmptyList() {
		return R.string.null_customprelook;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefreshStarted(View view) {
		// FilterControl 的参数依次为房源 id 与 sale/rent
		mControl.getClientVisitLogResult(getIntent().getStringExtra("houseId"), getIntent().getStringExtra("type"));
	}

	@Override
	void onScrollLast() {
		mControl.getClientVisitLogMoreResult(getIntent().getStringExtra("houseId"), getIntent().getStringExtra("type"));
	}
}

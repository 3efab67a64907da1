package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvClientLeftCheckAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.ShareManager;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.IShareDateCreate;
import com.dalmevio.beaver.vo.FilterEntity;

/**
 * 与房源匹配的客户。从房源详情（houseId、type、detail）或分享面板的“客户”（houseId、type、filter、recommend）进入；
 * 勾选客户后推荐：记录推荐与分享，再到群发短信页把房源发给这些客户。
 */
public class CustomMatchResultActivity extends BasePullListActivity<FilterControl, ClientEntity, LvClientLeftCheckAdapter<ClientEntity>> {

	protected FilterEntity filterItem;
	private IShareDateCreate house;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_clients);
		mAdapter = new LvClientLeftCheckAdapter<ClientEntity>(this);
		filterItem = (FilterEntity) getIntent().getSerializableExtra("filter");
		if (filterItem == null) {
			filterItem = new FilterEntity();
		}
		filterItem.setId(getIntent().getStringExtra("houseId"));
		filterItem.setType(getIntent().getStringExtra("type"));
		house = (IShareDateCreate) getIntent().getSerializableExtra(getIntent().hasExtra("detail") ? "detail" : "recommend");
		getSupportActionBar().setTitle(getTitleId());
		onViewCreate(savedInstanceState, MODE_BOTTOMBTN_YES);
		mAdapter.setListener(this);
		onRefreshStarted(null);
	}

	protected int getTitleId() {
		return R.string.detail_match_client;
	}

	@Override
	protected int textForEmptyList() {
		return R.string.null_match_client;
	}

	@Override
	public void onRefreshStarted(View view) {
		mControl.getClientMatchResult(filterItem);
	}

	@Override
	void onScrollLast() {
		mControl.getClientMoreMatchDate(filterItem);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NavigateManager.gotoClientDetail(this, (ClientEntity) parent.getAdapter().getItem(position));
	}

	@Override
	void onBottomClick() {
		String ids = mAdapter.getRecommends().getIds();
		String key = new ShareManager(this).createNewKey();
		mControl.recommendClient(ids, filterItem.getId(), filterItem.getType(), key);
		Intent intent = new Intent(this, MutilMessageActivity.class);
		intent.putExtra("ids", ids);
		intent.putExtra("type", filterItem.getType());
		intent.putExtra("content", house.createMessage(this, key));
		startActivity(intent);
	}
}

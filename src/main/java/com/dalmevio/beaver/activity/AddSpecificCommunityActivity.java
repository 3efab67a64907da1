package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.SpecificCommunityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索并选择一个小区，选中的小区作为结果返回
 */
public class AddSpecificCommunityActivity extends BaseGrabActivity<SingleControl> implements TextWatcher,
		AdapterView.OnItemClickListener {

	private List<SpecificCommunityEntity> communities = new ArrayList<SpecificCommunityEntity>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_specific_community);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		((EditText) findViewById(R.id.et_community_name)).addTextChangedListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_specific_community);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 没有结果时控制层不写 "list"，先清掉上一次的结果
		mModel.remove("list");
		mControl.searchSpecificCommunity(eallSharePreferenceWrap.getString("company_info_city_name", ""), s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void getEntitySuccessCallBack() {
		List<SpecificCommunityEntity> list = mModel.getList("list");
		communities = list == null ? new ArrayList<SpecificCommunityEntity>() : list;
		mAdapter.clear();
		for (SpecificCommunityEntity entity : communities) {
			mAdapter.add(entity.getCommunity());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("entity", communities.get(position));
		setResult(getIntent().getIntExtra("resultCode", NavigateManager.ADD_SPECIFIC_COMMUNITY_RESULT_CODE), intent);
		finish();
	}
}

package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvHomeOrginAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.vo.FilterEntity;

/**
 * 同小区房源：房源详情传来的 type、community、dis（区域）作为筛选条件
 */
public class HouseSameDisActivity extends BasePullListActivity<FilterControl, HouseEntity, LvHomeOrginAdapter> {

    private FilterEntity filterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_list);
        filterItem = new FilterEntity();
        filterItem.setType(getIntent().getStringExtra("type"));
        filterItem.setCommunity(getIntent().getStringExtra("community"));
        filterItem.setDistrict1(getIntent().getStringExtra("dis"));
        getSupportActionBar().setTitle(getString(R.string.house_same_dis_title, filterItem.getCommunity()));
        mAdapter = new LvHomeOrginAdapter(this);
        onViewCreate(savedInstanceState);
        mControl.getHomeFilterResult(filterItem, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavigateManager.gotoHouseDetail(this, (HouseEntity) parent.getAdapter().getItem(position));
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getHomeFilterResult(filterItem, false);
    }

    @Override
    void onScrollLast() {
        mControl.getHomeMoreFilterResult(filterItem);
    }
}

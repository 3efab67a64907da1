package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvHomeOrginAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.SettingTitle;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.vo.FilterEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * 房源筛选/搜索结果：按 "filter" 传来的 FilterEntity 查询，筛选、排序、刷新都改这个对象后重查
 */
public class HouseFilterResultActivity extends BasePullListActivity<FilterControl, HouseEntity, LvHomeOrginAdapter> {

    private Menu mMenu;
    private boolean showMenu = true;
    private FilterEntity filterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_list);
        filterItem = (FilterEntity) getIntent().getSerializableExtra("filter");
        mAdapter = new LvHomeOrginAdapter(this);
        // 筛选栏的 getSettingCallBack 读 "entity"
        mModel.put(new ModelMap.GString("entity"), filterItem);
        intActionBar(savedInstanceState);
        mControl.getHomeFilterResult(filterItem, true);
        MobclickAgent.onEvent(getApplicationContext(), "RESULT_HOUSE_FILTER_RESULT");
    }

    @Override
    protected int textForEmptyList() {
        // 有关键字说明来自搜索
        return filterItem != null && !filterItem.getKeyword().equals("") ? R.string.null_housesearch : R.string.null_housefilter;
    }

    private void intActionBar(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        String titleString = getIntent().getStringExtra("title");
        if (titleString != null) {
            actionBar.setTitle(titleString);
        }
        // 搜索结果只有排序栏，筛选结果另有区域、价格、户型、面积筛选栏
        if (getString(R.string.house_search).equals(titleString)) {
            onViewCreate(savedInstanceState, MODE_TOPFILTER_YES);
        } else {
            onViewCreate(savedInstanceState, MODE_TOPFILTER_YES | MODE_MAINFILTER_YES);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            changeTopFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sort, menu);
        mMenu = menu;
        mMenu.getItem(0).setVisible(showMenu);
        return true;
    }

    @Override
    void showMenu(boolean show) {
        showMenu = show;
        if (mMenu != null) {
            mMenu.getItem(0).setVisible(showMenu);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseEntity item = (HouseEntity) parent.getAdapter().getItem(position);
        NavigateManager.gotoHouseDetail(this, item);
    }

    @Override
    void onAreaClick(SettingTitle settingSize) {
        // 上下限都为 -1 为不限，否则为 "下限-上限"（-1 为该端不限）
        filterItem.setArea(settingSize.getDown() == -1 && settingSize.getUp() == -1 ? "" : settingSize.getDown() + "-" + settingSize.getUp());
        mControl.getHomeFilterResult(filterItem, false);
    }

    @Override
    void onPriceClick(SettingTitle settingTitle) {
        filterItem.setPrice(settingTitle.getDown() == -1 && settingTitle.getUp() == -1 ? "" : settingTitle.getDown() + "-" + settingTitle.getUp());
        mControl.getHomeFilterResult(filterItem, false);
    }

    @Override
    void onRoomClick(String room) {
        filterItem.setRoom(room);
        mControl.getHomeFilterResult(filterItem, false);
    }

    @Override
    void startSort(String sort, String dir) {
        filterItem.setPage_sort(sort);
        filterItem.setPage_dir(dir);
        mControl.getHomeFilterResult(filterItem, false);
    }

    @Override
    void OnDisClickListener(String district1, String district2) {
        filterItem.setDistrict1(district1);
        filterItem.setDistrict2(district2);
        mControl.getHomeFilterResult(filterItem, false);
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

/*
 * Lists clients matching a FilterEntity passed in the "filter" extra, with pull-to-refresh,
 * load-more and top filter bars from BasePullListActivity. The filter is one shared object: each
 * area, price, room, district or sort callback writes its field into it and then asks
 * FilterControl to reload. The same object is placed in mModel under "entity" after the first load
 * starts. The sort menu item follows a showMenu flag, which the base class may set before the menu
 * exists.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvClientOrginAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.SettingTitle;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.vo.FilterEntity;
import com.umeng.analytics.MobclickAgent;

public class CustomFilterResultActivity extends BasePullListActivity<FilterControl, ClientEntity, LvClientOrginAdapter> {


    /**
     * Null until onCreateOptionsMenu runs, so showMenu stores the flag and applies it only once
     * the menu exists.
     */
    private Menu mMenu;
    private boolean showMenu = true;
    private FilterEntity filterItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_list);
        filterItem = (FilterEntity) getIntent().getSerializableExtra("filter");
        mAdapter = new LvClientOrginAdapter(this);
        intActionBar(savedInstanceState);
        initMainDate();
        MobclickAgent.onEvent(getApplicationContext(),
                "RESULT_CLIENT_FILTER_RESULT");
    }

    @Override
    protected int textForEmptyList() {
        // A non-empty keyword means the results came from a search, so the empty list shows the
        // search message; otherwise it shows the filter message.
        return (filterItem != null && filterItem.getKeyword() != null && !filterItem.getKeyword().equals(""))?R.string.null_customsearch:R.string.null_customfilter;
    }

    private void intActionBar(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        String titleString = getIntent().getStringExtra("title");
        if (titleString != null) {
            actionBar.setTitle(titleString);
            // Only a title equal to the custom_search string selects MODE_TOPFILTER_YES alone. Any
            // other title, or none, selects MODE_TOPFILTER_YES | MODE_MAINFILTER_YES.
            if (titleString.equals(getString(R.string.custom_search ))) {
                onViewCreate(savedInstanceState, MODE_TOPFILTER_YES);
            }else{
                onViewCreate(savedInstanceState, MODE_TOPFILTER_YES | MODE_MAINFILTER_YES);
            }
        }
        else{
            onViewCreate(savedInstanceState, MODE_TOPFILTER_YES | MODE_MAINFILTER_YES);
        }
    }

    private void initMainDate() {
        // Only this first load passes true; every later reload below passes false.
        mControl.getClientFilterResult(filterItem, true);
        mModel.put(new ModelMap.GString("entity"), filterItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                changeTopFilter();
                break;
            default:
                break;
        }

        // The sort item still goes on to the superclass after the top filter is toggled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sort, menu);
        mMenu = menu;
        // Applies a showMenu call that came before the menu was inflated.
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ClientEntity item = (ClientEntity) parent.getAdapter().getItem(position);
        NavigateManager.gotoClientDetail(this, item);
    }

    @Override
    void onAreaClick(SettingTitle settingSize) {
        // Both bounds -1 clear the area filter. Otherwise the range is "down-up", so down 50 and
        // up 100 give "50-100", and down 100 with up -1 gives "100--1".
        if (settingSize.getDown() == -1 && settingSize.getUp() == -1) {
            filterItem.setArea("");
        } else {
            filterItem.setArea(settingSize.getDown() + "-"
                    + settingSize.getUp());
        }
        mControl.getClientFilterResult(filterItem, false);
        }

    @Override
    void onPriceClick(SettingTitle settingTitle) {
        // This uses the same rule as area: both bounds -1 clear the price filter, otherwise the
        // value is "down-up".
        if (settingTitle.getDown() == -1 && settingTitle.getUp() == -1) {
                            filterItem.setPrice("");
                        } else {
                            filterItem.setPrice(settingTitle.getDown()
                                    + "-" + settingTitle.getUp());
        }
        mControl.getClientFilterResult(filterItem, false);
                    }

    @Override
    void onRoomClick(String room) {
        // The room value is stored as given.
        filterItem.setRoom(room);
        mControl.getClientFilterResult(filterItem, false);
        }

    @Override
    void startSort(String sort, String dir) {
        // Sort field and direction are stored together, so the next reload uses both.
        filterItem.setPage_sort(sort);
        filterItem.setPage_dir(dir);
        mControl.getClientFilterResult(filterItem, false);
    }

    @Override
    void OnDisClickListener(String district1, String district2) {
        // Both district levels are replaced together, so the reload sees a consistent pair.
        filterItem.setDistrict1(district1);
        filterItem.setDistrict2(district2);
        mControl.getClientFilterResult(filterItem, false);
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull-to-refresh reloads with the current filter, including any area, price, room,
        // district and sort choices made so far.
        mControl.getClientFilterResult(filterItem, false);
    }

    @Override
    void onScrollLast() {
        // Scrolling to the end asks for the next page with the same filter.
        mControl.getClientMoreFilterDate(filterItem);
    }
}

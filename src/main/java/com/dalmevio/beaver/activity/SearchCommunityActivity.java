/*
 * Lets the user search communities and returns the chosen one. onCreate shows the district and
 * region extras as the filter line and asks mControl.getSuggestCommunity for suggestions with an
 * empty keyword. Each change of the search text repeats that call with the typed text.
 * autoCallBack then reads the "communities" list from mModel into the adapter, or shows the empty
 * view when there is no list. Tapping a row returns that community with the incoming district and
 * region under RESULT_OK.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.CommunitySearchAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.entity.CommunityEntity;
import com.dalmevio.beaver.proxy.ModelMap;

import java.util.ArrayList;

import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

/**
 * 搜索小区页面
 *
 */
public class SearchCommunityActivity extends BaseGrabActivity<FilterControl> implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {


    private ListView lvSearchListView;//用于显示所有的小区
    private CommunitySearchAdapter mAdapter;
    private RelativeLayout rl_nodate;//用于显示列表为空时的页面
    private TextView tvCondition; //已选择的筛选条件
    /**
     * Set in onCreateOptionsMenu and used by the focus listener to collapse the search box.
     */
    private SupportMenuItem searchItem;

    private SearchView searchView;// 搜索功能View

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.community);
        setContentView(R.layout.activity_search_community_layout);
        // initView has to run first, because initListener and initValue use the views it finds.
        initView();
        initListener();
        initValue();
    }

    private void initView() {
        tvCondition = (org.holoeverywhere.widget.TextView) findViewById(R.id.condition);
        lvSearchListView = (ListView) findViewById(R.id.community_list);
        rl_nodate = (RelativeLayout) findViewById(R.id.no_date);

    }

    private void initListener() {
        lvSearchListView.setOnScrollListener(this);
        lvSearchListView.setOnItemClickListener(this);
    }

    private void initValue() {

        // Region is shown only together with a district. District "A" and region "B" give
        // "区域：A-B", and district "A" alone gives "区域：A". A null or empty district gives "区域：不限"
        // whatever the region is.
        if (getIntent().getStringExtra("district") != null && !"".equals(getIntent().getStringExtra("district"))) {
            if (getIntent().getStringExtra("region") != null && !"".equals(getIntent().getStringExtra("region"))) {
                tvCondition.setText("区域：" + getIntent().getStringExtra("district") + "-" + getIntent().getStringExtra("region"));
            } else {
                tvCondition.setText("区域：" + getIntent().getStringExtra("district"));
            }
        } else {
            tvCondition.setText("区域：不限");
        }
        // The extras go to the control as read, null included, with an empty keyword for the first
        // request.
        mControl.getSuggestCommunity(getIntent().getStringExtra("district"), getIntent().getStringExtra("region"), "");
    }


    public void autoCallBack() {

        // The adapter is made once and reused by every later callback.
        if (mAdapter == null) {
            mAdapter = new CommunitySearchAdapter(this);
        }
        ArrayList<CommunityEntity> array = (ArrayList<CommunityEntity>) mModel.getList(new ModelMap.GString("communities"));

        if (array != null) {
            // Old results are cleared before the new list is set, so each response replaces the
            // last one.
            mAdapter.clearAll();
            mAdapter.setDate(array);
            // The adapter is attached only the first time; later calls just refresh it.
            if (lvSearchListView.getAdapter() == null) {
                lvSearchListView.setAdapter(mAdapter);
            }
            lvSearchListView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {

            // A null list shows the no-data view, and the list view keeps whatever visibility it
            // had.
            rl_nodate.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_top_search, menu);
        // 获取搜索功能Item
        searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
        // 设置 onActionExpandListener
        searchItem.setSupportOnActionExpandListener(this);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setHitDrawable(getResources().getDrawable(R.drawable.ic_action_search));
        searchView.setQueryHint(getString(R.string.community_search));
        searchView.setQueryTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(this);
        searchView.setCloseBtnImageDrawable(getResources().getDrawable(R.drawable.icon_close));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean queryTextFocused) {
                if (!queryTextFocused && "".equals(searchView.getQuery().toString())) {
                    //失去焦点后显示原来的界面
                    searchItem.collapseActionView();
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Home closes the screen but still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Returning true lets the search item collapse.
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        // Returning true lets the search item expand.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), 0);   //隐藏键盘
        }
        searchView.clearFocus();
        // Returning false keeps the SearchView's own submit handling. The search itself is driven
        // by text changes, not by submit.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns true and sends nothing while the list view has not been found.
        if (lvSearchListView == null) {

            return true;
        } else {

            // Every text change sends a new request with the current district and region, so the
            // results follow the typed text.
            mControl.getSuggestCommunity(getIntent().getStringExtra("district"), getIntent().getStringExtra("region"), newText);
            return false;
        }
    }


    /**
     * Scroll positions are not used; only changes of scroll state matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Any scrolling hides the keyboard and SCROLL_STATE_IDLE does nothing.
        if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(searchView.getApplicationWindowToken(),   //隐藏键盘
                        0);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // The adapter item at the tapped position is returned under "community", and district and
        // region are passed back unchanged.
        intent.putExtra("community", mAdapter.getItem(position));
        intent.putExtra("district", getIntent().getStringExtra("district"));
        intent.putExtra("region", getIntent().getStringExtra("region"));
        setResult(RESULT_OK, intent);
        finish();
    }


}

/*
 * Searches clients from an action-bar SearchView that expands as soon as the menu is built. Typing
 * shows a suggestion list, with a sale/rent radio header, over a dimmed cover view. Choosing a
 * suggestion builds a FilterEntity from the typed keyword, the suggestion's type and the radio
 * choice. FilterControl then fills the pull list below. That entity is kept so pull-to-refresh and
 * paging repeat the same query. Touching the cover, or losing focus with an empty query, collapses
 * the search. The bottom button returns the adapter's chosen clients as "entitylist" with
 * RESULT_OK.
 */
package com.dalmevio.beaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.BaseListAdapter;
import com.dalmevio.beaver.adaper.ClientSearchAdapter;
import com.dalmevio.beaver.adaper.LvClientLeftCheckAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.util.DataCreateUtil;
import com.dalmevio.beaver.vo.FilterEntity;

import java.util.ArrayList;

import org.holoeverywhere.widget.ListView;

/**
 * desc : 客户单页搜索
 */

public class ClientSingleSearchActivity extends BasePullListActivity<FilterControl,ClientEntity,LvClientLeftCheckAdapter<ClientEntity>>
        implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener, BaseListAdapter.OnAdapterItemCheckedChangeListener{

    private SearchView searchView;
    private SupportMenuItem searchItem;
    private ListView lvSearchListView;
    private View coverView;
    /**
     * Created on the first non-empty text and reused afterwards; only its keyword changes.
     */
    private ClientSearchAdapter mSearchAdapter;
    /**
     * Null until a suggestion is picked; refresh and paging reuse it.
     */
    private FilterEntity entity;
    private RadioGroup rGroup;

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlesearch);
        mAdapter=new LvClientLeftCheckAdapter<>(this);
        onViewCreate(savedInstanceState, MODE_BOTTOMBTN_YES, false);
        initView();
        initListener();
    }

    @Override
    protected int getBottomText() {
        return R.string.invite_sure;
    }

    @Override
    protected int textForEmptyList() {
        return R.string.null_customsearch;
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* *************************************************监听动作************************************************* */

    private void initListener() {
        mAdapter.setListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        /***************************** 搜索界面 *******************************************/
        coverView = findViewById(R.id.cover_bg);
        // A touch on the cover collapses the search through onTouch.
        coverView.setOnTouchListener(this);
        /* 搜索具体联想界面 */
        lvSearchListView = (ListView) findViewById(R.id.lv_search);

        /* 关联搜索下部顶栏 */
        rGroup = (RadioGroup) getLayoutInflater().inflate(R.layout.search_custom_header);
        // The radio header sits at position 0 of the suggestion list. It is added before any
        // adapter is set, since onQueryTextChange sets the adapter only later.
        lvSearchListView.addHeaderView(rGroup);
        lvSearchListView.setOnItemClickListener(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_top_search, menu);
        searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
        searchItem.setSupportOnActionExpandListener(this);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setHitDrawable(getResources().getDrawable(R.drawable.ic_action_search));
        searchView.setQueryHint(getString(R.string.custom_search));
        searchView.setQueryTextColor(Color.WHITE);
        searchView.setCloseBtnImageDrawable(getResources().getDrawable(R.drawable.icon_close));
        searchView.setOnQueryTextFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                // Collapses only when focus leaves and nothing is typed, so a typed query stays
                // open.
                if (!hasFocus && "".equals(searchView.getQuery().toString())) {
                    searchItem.collapseActionView();
                }
            }
        });
        // Opens the search straight away, so the user lands in the query field.
        searchItem.expandActionView();
        return super.onCreateOptionsMenu(menu);
    }


/* 重写 */

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard on submit. Returning false leaves the SearchView's default submit
        // handling in place.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), 0);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Example: deleting all text hides the suggestions but keeps the adapter and its previous
        // keyword.
        if (TextUtils.isEmpty(newText)) {
            lvSearchListView.setVisibility(View.GONE);
        } else {
            if (mSearchAdapter == null) {
                mSearchAdapter = new ClientSearchAdapter(this, DataCreateUtil.getClientDate(this));
            }
            // The adapter is attached only once, on the first non-empty text.
            if (lvSearchListView.getAdapter() == null) {
                lvSearchListView.setAdapter(mSearchAdapter);
            }
            mSearchAdapter.setText(newText);
            lvSearchListView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        coverView.setVisibility(View.GONE);
        lvSearchListView.setVisibility(View.GONE);
        // Clears the query so the next expand starts empty.
        searchView.setQuery("", false);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        coverView.setVisibility(View.VISIBLE);
        // True lets the expand proceed, and the cover appears behind the suggestions.
        return true;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        searchItem.collapseActionView();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_search:
                ClientSearchAdapter.SearchItem item = (ClientSearchAdapter.SearchItem) parent.getAdapter().getItem(position);
                // Position 0 is the radio header, which carries no item, so a tap on it yields
                // null and is ignored.
                if (item == null) {
                    break;
                }
                entity=new FilterEntity();
                // With neither button checked the type is left unset.
                switch (rGroup.getCheckedRadioButtonId()){
                    case R.id.radio_sale:
                        entity.setType("sale");
                        break;
                    case R.id.radio_rent:
                        entity.setType("rent");
                        break;
                }
                // The keyword is the text last passed to the adapter. The keyword type comes from
                // the chosen suggestion.
                entity.setKeyword(mSearchAdapter.getKeyWord());
                entity.setKeyword_type(item.typeFill);
                mControl.getClientFilterResult(entity,true);

                // The search views are hidden after the request is made, so the result list shows
                // beneath.
                searchItem.collapseActionView();
                coverView.setVisibility(View.GONE);
                lvSearchListView.setVisibility(View.GONE);
                showDialog();
                break;
            default:
                // Clicks from the main result list open the client's detail.
                ClientEntity clientEntity = (ClientEntity) parent.getAdapter().getItem(position);
                NavigateManager.gotoClientDetail(this, clientEntity);
                break;
        }
    }

    @Override void onBottomClick() {
        // The selection comes from the adapter's recommends, i.e. the rows checked in the result
        // list.
        ArrayList<ClientEntity> chooseItems = mAdapter.getRecommends().getClientEntities();
        setResult(Activity.RESULT_OK, getIntent().putExtra("entitylist", chooseItems));
        finish();
    }

    @Override public void onRefreshStarted(View view) {
        // 尚未搜索过或关键字为空时不刷新
        if(entity==null||entity.getKeyword()==null||entity.getKeyword().equals("")){
            // Example: pulling before any search finds entity null, shows the empty-search toast,
            // and pullBack ends the pull gesture.
            Toast.makeText(this,R.string.search_null, Toast.LENGTH_SHORT).show();
            pullBack();
        }else {
            // Repeats the last search with the same refresh flag used when it was first made.
            mControl.getClientFilterResult(entity,true);
        }
    }

    @Override void onScrollLast() {
        // Pages with the same entity as the last search.
        mControl.getClientMoreFilterDate(entity);
    }
}

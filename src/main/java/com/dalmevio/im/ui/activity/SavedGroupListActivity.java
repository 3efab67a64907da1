/*
 * Lists the groups saved in the contacts. onCreate sets the layout and asks the control for the
 * saved groups. When callBackSaveGroup runs, it reads the list from the model, builds the list
 * adapter and shows the empty-state layout if there is nothing to list.
 */
package com.dalmevio.im.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.BaseGrabActivity;
import com.dalmevio.beaver.control.IMDatabaseControl;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.im.ui.adapter.GroupListAdapter;
import com.dalmevio.im.ui.entity.GroupEntity;

import java.util.ArrayList;

/**
 * 通讯录中保存的群组列表
 */
public class SavedGroupListActivity extends BaseGrabActivity<IMDatabaseControl> {
    //群组列表
    private ListView mGroupListView;
    //没有群组时展示的layout
    private RelativeLayout NoDataLayout;
    private GroupListAdapter gAdapter;
    private ArrayList<GroupEntity> gEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_group_listview);
        // No views are bound here; they are set up in callBackSaveGroup once the list is in the
        // model.
        mControl.getSaveGroupList(getApplicationContext());

    }

    public void callBackSaveGroup() {
        // The list is read under the "list" key through a raw cast; initValue treats a null list
        // the same as an empty one.
        gEntities = (ArrayList) mModel.getList(new ModelMap.GString("list"));
        initView();
        initValue();
    }

    private void initView() {
        mGroupListView = (ListView) findViewById(R.id.save_group);
        NoDataLayout = (RelativeLayout) findViewById(R.id.no_group);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.saved_group));
        // A new adapter is built on each callback around the current list.
        gAdapter = new GroupListAdapter(this, gEntities);
        mGroupListView.setAdapter(gAdapter);
        gAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        // The no-data layout is only ever made visible here, never hidden, so when groups exist it
        // keeps the visibility set in the layout file.
        if (gEntities == null || gEntities.size() == 0) {
            NoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 产生右上角的菜单按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu defined in save_group_top_search to the action bar.
        getMenuInflater().inflate(R.menu.save_group_top_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

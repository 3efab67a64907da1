/*
 * Lists recent conversations the user can share an item into. The item arrives as the "obj" extra
 * and may be a ClientDetail, HouseDetail or RecommendCollection. onCreate asks IMDatabaseControl
 * for shareable conversations of the current user, and the control then calls getConversation,
 * which wraps that list and the item in a RecentContactsAdapter. The new-chat menu action instead
 * forwards the same item to StartNewShareActivity when the network is up and closes this screen.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.RecentContactsAdapter;
import com.dalmevio.beaver.control.IMDatabaseControl;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.RecommendCollection;
import com.dalmevio.im.ui.entity.EALLConversationEntity;
import com.dalmevio.im.utils.KFSLog;

import java.util.ArrayList;

/**
 * 选择分享目标最近联系人联系人列表页面
 */
public class RecentContactsActivity extends BaseGrabActivity<IMDatabaseControl> implements SearchView.OnCloseListener {
    private ListView mRosterListView;
    private RecentContactsAdapter recentAdapter;
    private String me;
    private ClientDetail client;
    private RecommendCollection collection;
    private HouseDetail house;
    private RelativeLayout NoDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_list_view);
        // The runtime type of "obj" picks which of client, house or collection is set. At most one
        // is set, and an extra of any other type leaves all three null.
        if (getIntent().getSerializableExtra("obj") instanceof ClientDetail) {
            client = (ClientDetail) getIntent().getSerializableExtra("obj");
        } else if (getIntent().getSerializableExtra("obj") instanceof HouseDetail) {
            house = (HouseDetail) getIntent().getSerializableExtra("obj");
        } else if (getIntent().getSerializableExtra("obj") instanceof RecommendCollection) {
            collection = (RecommendCollection) getIntent().getSerializableExtra("obj");
        }

        // me is the IM user id from the inherited eallSharePreferenceWrap, empty if unset. It
        // scopes the conversation query and is passed to the adapter.
        me = eallSharePreferenceWrap.getString("user_id", "");
        initView();
        mControl.getAllCanShareConversations(getApplicationContext(), me);
    }


    private void initView() {
        mRosterListView = (ListView) findViewById(R.id.recent_listView);
        NoDataLayout = (RelativeLayout) findViewById(R.id.no_message);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.share_target);
    }


    public void getConversation() {
        // The model list under "list" is cast to conversation entities without a type check.
        final ArrayList<EALLConversationEntity> conversationList = (ArrayList) mModel.getList(new ModelMap.GString("list"));
        // The last matching non-null item would decide the adapter, but onCreate sets at most one
        // of them.
        if (client != null) {
            recentAdapter = new RecentContactsAdapter(this, conversationList, client, me);
        }
        if (house != null) {
            recentAdapter = new RecentContactsAdapter(this, conversationList, house, me);
        }
        if (collection != null) {
            recentAdapter = new RecentContactsAdapter(this, conversationList, collection, me);
        }

        mRosterListView.setAdapter(recentAdapter);
        // The empty-state layout is shown when no conversations come back; nothing here hides it
        // again.
        if (recentAdapter.getCount() == 0) {
            NoDataLayout.setVisibility(View.VISIBLE);
        }
        recentAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onClose() {
        KFSLog.d("onClose");
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            case R.id.menu_new_chat:
                // Connectivity is checked before a new share starts. Offline, a toast is shown and
                // the screen stays open.
                NetWorkUtil netWorkUtil = new NetWorkUtil(this);
                if (!netWorkUtil.isNetConnected()) {
                    TipTool.onCreateToastDialog(this, getString(R.string.network_error));
                } else {
                    Intent intent = new Intent(this, StartNewShareActivity.class);
                    Bundle bundle = new Bundle();
                    // The item is sent again under the same "obj" key, so StartNewShareActivity
                    // receives it the same way this screen did.
                    if (client != null) {
                        bundle.putSerializable("obj", client);
                    }
                    if (house != null) {
                        bundle.putSerializable("obj", house);
                    }
                    if (collection != null) {
                        bundle.putSerializable("obj", collection);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;

            default:
                break;
        }
        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


}

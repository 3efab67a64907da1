/*
 * Lets the user pick one or more colleagues and share the object passed in the "obj" intent extra
 * with them. onCreate reads the user id and company code from preferences, builds the views, and
 * asks the control to load contacts into mContactsEntity. getContacts and getSearchContacts then
 * copy what that entity holds into mSideBarList, which backs the list adapter. One selected
 * contact gets the share directly; several first get a group chat, and callBackCreateNewGroup
 * shares to the returned group id. A floating letter overlay is added to the WindowManager and
 * must be removed through removeDialogText on every exit path.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.NewChatAdapter;
import com.dalmevio.beaver.control.ContactControl;
import com.dalmevio.beaver.entity.ContactsEntity;
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.NewChatSideBar;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.im.utils.KFSLog;
import com.dalmevio.im.xmpp.XmppBuddies;

import java.util.ArrayList;
import java.util.List;

public class StartNewShareActivity extends BaseGrabActivity<ContactControl>
        implements View.OnClickListener, View.OnFocusChangeListener, SearchView.OnCloseListener,
        CompoundButton.OnCheckedChangeListener, MenuItemCompat.OnActionExpandListener {

    private ListView mRosterListView;
    private NewChatSideBar indexBar;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    /**
     * Tracks whether mDialogText is attached to the WindowManager, so removeDialogText removes it
     * at most once even though back, home, share and onDestroy all call it.
     */
    private boolean mDialogTextAdded;
    private LinearLayout mChatBtnLayout;
    private TextView numTextView;
    /**
     * Shared buffer that both the full contact load and each search write into; getContacts and
     * getSearchContacts read their results from it.
     */
    private ContactsEntity mContactsEntity = new ContactsEntity();
    /**
     * Backing list of the adapter; it is cleared and refilled in place, and notifyDataSetChanged
     * is then called, so the adapter keeps the same list object.
     */
    private List<SideBarEntity> mSideBarList = new ArrayList<SideBarEntity>();
    private NewChatAdapter mSideBarAdapter;
    /**
     * Item being shared, taken from the "obj" extra and handed unchanged to sendShare; it is null
     * if the extra is absent.
     */
    private Object obj;
    private String myid;
    private String companyCode;
    private int mSelectedCount;
    // 搜索
    private SearchView searchView;
    private List<SideBarEntity> currentEntities;
    private SupportMenuItem searchItem;
    /**
     * Filtered full contact list from getContacts, used to restore mSideBarList after a search
     * ends.
     */
    private ArrayList<SideBarEntity> contacts;
    private RelativeLayout NoDataLayout;
    private View head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_new_share);
        myid = eallSharePreferenceWrap.getString("user_id", "");
        companyCode = eallSharePreferenceWrap.getString("init_number", "");
        mSelectedCount = 0;

        obj = getIntent().getSerializableExtra("obj");

        initView();
        // Runs after initView so the list, side bar and no-data layout exist before results are
        // shown.
        mControl.getContactsOnly(mContactsEntity, getApplicationContext(), companyCode, myid);

    }

    private void initView() {
        mRosterListView = (ListView) findViewById(R.id.tab_address_listView);
        head = LayoutInflater.from(this).inflate(R.layout.head, null);
        // The header is added here, before getContacts calls setAdapter, because older ListView
        // versions reject headers added after an adapter.
        mRosterListView.addHeaderView(head);
        mChatBtnLayout = (LinearLayout) findViewById(R.id.start_share_btn_layout);
        NoDataLayout = (RelativeLayout) findViewById(R.id.no_contact);
        numTextView = (TextView) findViewById(R.id.send_num);
        mChatBtnLayout.setOnClickListener(this);
        // Stays unclickable until onCheckedChanged sees at least one selection.
        mChatBtnLayout.setClickable(false);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.start_new_conversation);
        indexBar = (NewChatSideBar) findViewById(R.id.sideBar);
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // The index bar stays hidden until getContacts has a list to index.
        indexBar.setVisibility(View.GONE);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay is neither focusable nor touchable, so the floating letter never takes input
        // meant for the list underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Once attached, the view must be removed before the window goes away, which is why every
        // exit path calls removeDialogText.
        mWindowManager.addView(mDialogText, lp);
        mDialogTextAdded = true;
        indexBar.setTextView(mDialogText);
    }

    private void removeDialogText() {
        if (mDialogTextAdded) {
            mDialogTextAdded = false;
            mWindowManager.removeView(mDialogText);
        }
    }

    /**
     * Keeps only contacts whose id differs from myid, contains "_" and is not "fumeilai", removing
     * the rest from contacts too so both lists match. Example with myid "me" and ids [me, a_1,
     * fumeilai, b2]: me, fumeilai and b2 are dropped, leaving [a_1]. The i-- after each removal
     * re-checks the element that shifted into that index.
     */
    public void getContacts() {
        contacts = mContactsEntity.getContacts();
        for (int i = 0; i < contacts.size(); i++) {
            if (myid != null) {
                String contact_id = contacts.get(i).getUser_id();
                if (!myid.equals(contact_id)
                        && contact_id.contains("_")
                        && !"fumeilai".equals(contact_id)) {
                    mSideBarList.add(contacts.get(i));
                } else {
                    contacts.remove(i);
                    i--;
                }
            }

        }
        // Only shows the empty state; nothing here hides it again.
        if (mSideBarList.size() == 0) {
            NoDataLayout.setVisibility(View.VISIBLE);
        }
        mSideBarAdapter = new NewChatAdapter(this, mSideBarList);
        mRosterListView.setAdapter(mSideBarAdapter);
        indexBar.setListView(mRosterListView);
        indexBar.setVisibility(View.VISIBLE);
        mSideBarAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the success tip and finishes right after handing off to the control; the outcome of
     * the send is reported separately by sendShareCallBack.
     */
    public void SendShare(String targetName) {
        mControl.sendShare(getApplicationContext(), targetName, obj, myid);
        TipTool.onCreateTip(this,
                getString(R.string.share_succ), TipTool.Status.RIGHT);
        finish();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.start_share_btn_layout:
                // With exactly one selection, the share goes out only while XMPP is connected;
                // otherwise the connect service is started, a failure tip is shown and the screen
                // stays open.
                if (mSelectedCount == 1) {
                    if (!XmppBuddies.isConnected()) {
                        startService(new Intent("com.appkefu.lib.action.CONNECT"));
                        TipTool.onCreateTip(this,
                                getString(R.string.share_fail),
                                TipTool.Status.WRONG);

                    } else {
                        // The first selected member id is the share target.
                        String targetName = mSideBarAdapter.getSelectedMemberArray().get(0);
                        SendShare(targetName);
                        removeDialogText();
                        finish();
                    }
                } else if (mSelectedCount > 1) {
                    // Builds "myid,sel1,sel2,…"; for example myid "u_1" with selections a_2 and
                    // b_3 gives "u_1,a_2,b_3". The loop expects the selected array to hold at
                    // least mSelectedCount entries.
                    StringBuffer members = new StringBuffer();
                    members.append(myid);
                    ArrayList<String> selectedArray = mSideBarAdapter.getSelectedMemberArray();
                    for (int i = 0; i < mSelectedCount; i++) {
                        members.append("," + selectedArray.get(i));
                    }
                    mControl.startNewChat(getApplicationContext(), members.toString(), myid, companyCode);
                }
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        KFSLog.d("onFocusChange" + ((!hasFocus) ? "notfocused" : "focused"));
    }

    @Override
    public boolean onClose() {
        KFSLog.d("onClose");
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the count back from the adapter instead of adjusting it by one, so it stays
        // correct whichever box toggled.
        mSelectedCount = mSideBarAdapter.getSelectedNumber();
        if (mSelectedCount > 0) {
            mChatBtnLayout.setClickable(true);
            numTextView.setVisibility(View.VISIBLE);
            numTextView.setText(mSelectedCount + "");
        } else {
            mChatBtnLayout.setClickable(false);
            numTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                removeDialogText();
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_top_search, menu);
        searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
        searchItem.setSupportOnActionExpandListener(this);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);// 获取到搜索框的控件。
        searchView.setHitDrawable(getResources().getDrawable(R.drawable.ic_action_search));
        searchView.setQueryHint(getString(R.string.colleague_search));
        searchView.setQueryTextColor(Color.WHITE);
        searchView.setCloseBtnImageDrawable(getResources().getDrawable(R.drawable.icon_close));
        // Gaining focus with an empty query restores the full list and hides the index bar. Losing
        // focus with an empty query restores the list, shows the index bar and collapses the
        // search item.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    indexBar.setVisibility(View.GONE);
                    if ("".equals(searchView.getQuery().toString())) {
                        mSideBarList.clear();
                        mSideBarList.addAll(contacts);
                    }
                    if (mSideBarList.size() == 0) {
                        NoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        NoDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    if ("".equals(searchView.getQuery().toString())) {
                        indexBar.setVisibility(View.VISIBLE);
                        mSideBarList.clear();
                        mSideBarList.addAll(contacts);
                        searchItem.collapseActionView();
                        searchView.setQuery("", false);
                    }
                }
                mSideBarAdapter.notifyDataSetChanged();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard and clears focus; filtering already happens
                // on each text change.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(
                            searchView.getApplicationWindowToken(), 0);
                }
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke starts a search into mContactsEntity, re-reading the company code
                // from preferences. getSearchContacts then shows the results.
                mControl.getSearchContacts(mContactsEntity,
                        getApplicationContext(), newText,
                        eallSharePreferenceWrap.getString("init_number", ""));
                return false;
            }

        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem arg0) {
        // Collapsing the search item puts back the full filtered list and the index bar.
        mSideBarList.clear();
        for (int i = 0; i < contacts.size(); i++) {
            mSideBarList.add(contacts.get(i));
        }
        mSideBarAdapter.notifyDataSetChanged();
        if (mSideBarList.size() == 0) {
            NoDataLayout.setVisibility(View.VISIBLE);
        } else {
            NoDataLayout.setVisibility(View.GONE);
        }
        indexBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem arg0) {
        // Opening the search item starts from an empty query and the full list. The index bar is
        // hidden by the focus listener, not here.
        searchView.setQuery("", false);
        mSideBarList.clear();
        mSideBarList.addAll(contacts);
        mSideBarAdapter.notifyDataSetChanged();
        if (mSideBarList.size() == 0) {
            NoDataLayout.setVisibility(View.VISIBLE);
        } else {
            NoDataLayout.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Replaces the visible list with whatever mContactsEntity now holds. These results do not pass
     * through the self and "_" filtering that getContacts applies.
     */
    public void getSearchContacts() {
        currentEntities = mContactsEntity.getContacts();
        mSideBarList.clear();
        if (currentEntities.size() > 0) {
            mSideBarList.addAll(currentEntities);
            NoDataLayout.setVisibility(View.GONE);
        } else {
            NoDataLayout.setVisibility(View.VISIBLE);
        }
        mSideBarAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back removes the overlay before finishing.
            removeDialogText();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Catches exits that skip the back and home handlers; the flag makes the repeat call
        // harmless.
        removeDialogText();
        super.onDestroy();
    }

    public void sendShareCallBack() {
        // Only a result of 1 counts as success; any other value shows the failure tip.
        int result = ((Integer) mModel.get(new ModelMap.GString("result")))
                .intValue();
        if (result == 1) {
            TipTool.onCreateTip(this,
                    getString(R.string.share_succ), TipTool.Status.RIGHT);
        } else {
            TipTool.onCreateTip(this,
                    getString(R.string.share_fail), TipTool.Status.WRONG);
        }
    }

    public void callBackCreateNewGroup() {
        String groupid = mModel.get(new ModelMap.GString("groupid"));
        // An empty group id means group creation failed, so nothing is shared and the screen stays
        // open.
        if (!"".equals(groupid)) {
            SendShare(groupid);
            removeDialogText();
            finish();
        } else {
            TipTool.onCreateTip(this,
                    getString(R.string.share_fail), TipTool.Status.WRONG);
        }
    }
}

/*
 * Lets the user tick colleagues from a list and add them to a group chat. onCreate reads the group
 * id, the current member ids, the user id and the company code, then builds the list and the
 * side-bar letter overlay before asking mControl to load candidates. callBackPickMember reads the
 * loaded list from mModel and keeps a full copy in contacts. Checkbox changes update the selected
 * count and enable the send button, and search temporarily swaps the shown rows for results read
 * through getSearchContacts.
 */
package com.dalmevio.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.BaseGrabActivity;
import com.dalmevio.beaver.control.ContactControl;
import com.dalmevio.beaver.entity.ContactsEntity;
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.im.ui.adapter.NewChatAdapter;
import com.dalmevio.im.utils.KFSLog;
import com.dalmevio.im.utils.NewChatSideBar;
import com.dalmevio.im.xmpp.XmppBuddies;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EALLPickMemberActivity extends BaseGrabActivity<ContactControl> implements View.OnClickListener, View.OnFocusChangeListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener
		, CompoundButton.OnCheckedChangeListener, MenuItemCompat.OnActionExpandListener {
	private ListView mRosterListView;
	private NewChatAdapter mSideBarAdapter;
	private NewChatSideBar indexBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private String groupid;
	private LinearLayout mChatBtnLayout;
	private TextView numTextView;
	private String me;
	private String companyCode;
	private SupportMenuItem searchItem;
	/**
	 * Holds the last search result read from mContactsEntity by getSearchContacts.
	 */
	private List<SideBarEntity> currentEntities;
	private ContactsEntity mContactsEntity = new ContactsEntity();
	/**
	 * Rows the adapter shows. Search handlers clear and refill this same list, then call
	 * notifyDataSetChanged, so the adapter built in callBackPickMember sees the change.
	 */
	private List<SideBarEntity> mSideBarList = new ArrayList<SideBarEntity>();
	private RelativeLayout NoDataLayout;
	/**
	 * Ids already in the group, matched as comma-separated entries in onClick.
	 */
	private String currMembers;
	private SearchView searchView;
	private View head;
	/**
	 * Full copy of the loaded rows, used to restore mSideBarList after a search has cleared or
	 * replaced it.
	 */
	private ArrayList<SideBarEntity> contacts = new ArrayList<SideBarEntity>();
	/**
	 * Refreshed from the adapter on every checkbox change, and onClick only acts when it is above
	 * zero.
	 */
	private int mSelectedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_member_chat);
		groupid = getIntent().getStringExtra("groupid");
		me = eallSharePreferenceWrap.getString("user_id", "");
		companyCode = eallSharePreferenceWrap.getString("init_number", "");
		currMembers = getIntent().getStringExtra("currmembers");
		mSelectedCount = 0;
		initView();
		initValue();
		initListener();
		// The load starts only after initView, because callBackPickMember uses the list view,
		// NoDataLayout and indexBar.
		mControl.pickMember(this,companyCode, me, currMembers);
	}

	private void initView() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.pick_member);
		mRosterListView = (ListView) findViewById(R.id.tab_address_listView);
		head = LayoutInflater.from(this).inflate(R.layout.head, null);
		// The header is added here, before callBackPickMember calls setAdapter.
		mRosterListView.addHeaderView(head);
		NoDataLayout = (RelativeLayout) findViewById(R.id.no_contact);
		numTextView = (TextView) findViewById(R.id.send_num);
		mChatBtnLayout = (LinearLayout) findViewById(R.id.add_chat_btn_layout);
		indexBar = (NewChatSideBar) findViewById(R.id.sideBar);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The side bar stays hidden until callBackPickMember has data to index.
		indexBar.setVisibility(View.GONE);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Overlay showing the letter currently touched on the side bar
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// The overlay stays attached to the window until onDestroy removes it.
		mWindowManager.addView(mDialogText, lp);
		// Lets the side bar show the touched letter in the overlay.
		indexBar.setTextView(mDialogText);
	}

	private void initValue() {

	}

	private void initListener() {
		mChatBtnLayout.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this must come after it to keep the button
		// disabled until something is selected.
		mChatBtnLayout.setClickable(false);
	}

	public void callBackPickMember() {
		// The cast assumes the model stores the list as an ArrayList.
		mSideBarList = (ArrayList<SideBarEntity>) mModel.getList(new ModelMap.GString("list"));
		// A separate list, so clearing mSideBarList during search leaves this copy intact.
		contacts = new ArrayList<SideBarEntity>();
		for (int i = 0; i < mSideBarList.size(); i++) {
			contacts.add(mSideBarList.get(i));
		}
		// An empty result shows the no-contact layout instead of a blank list.
		if (mSideBarList.size() == 0) {
			NoDataLayout.setVisibility(View.VISIBLE);
		} else {
			NoDataLayout.setVisibility(View.GONE);
		}
		// A new adapter is built on every load, including the reload after the search item
		// collapses.
		mSideBarAdapter = new NewChatAdapter(this, mSideBarList);
		mRosterListView.setAdapter(mSideBarAdapter);
		
		indexBar.setListView(mRosterListView);
		indexBar.setVisibility(View.VISIBLE);
		mSideBarAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_chat_btn_layout) {	//开始讨论组
			
			Log.d("onclick",""+mSelectedCount);
			if(mSelectedCount > 0){
				MobclickAgent.onEvent(this.getApplicationContext(), "CLICK_IM_CONVERSATION_INFO_ADD_MEMBER");
				StringBuffer members = new StringBuffer();
				// The map's values are the selected user ids.
				Map<Integer, String> map = mSideBarAdapter.getSelectedUserIDMap();
				Set<Integer> keySet = map.keySet();
				Iterator<Integer> iterator = keySet.iterator();
				while(iterator.hasNext()){
					int key = iterator.next();
					// Skip anyone already in the group, matching whole ids in currMembers.
					if(!(","+currMembers+",").contains(","+map.get(key)+",")){
						// Each id gets a leading comma, so the result looks like ",56,78".
						members.append(","+map.get(key));
					}
				}
				// Requests a connection through the service intent when XMPP is not connected,
				// before the group call.
				if (!XmppBuddies.isConnected()) {
					startService(new Intent("com.appkefu.lib.action.CONNECT"));
				}
				mControl.startGroup(this.getApplicationContext(), groupid, members.toString(), currMembers, me, companyCode);
			}
			
		} 
	}

	@Override
	public void onFocusChange(View view, boolean queryTextFocused) {

		KFSLog.d("onFocusChange" + (queryTextFocused ? "focused" : "notfocused"));
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		KFSLog.d("onQueryTextSubmit:" + query);

		// Returning false leaves submit handling to the SearchView's default behaviour. The same
		// holds for the two callbacks below.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		KFSLog.d("onQueryTextChange:" + newText);
		return false;
	}

	@Override
	public boolean onClose() {
		KFSLog.d("onClose");
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The count comes from the adapter rather than isChecked, so it covers every row, not just
		// the one toggled.
		mSelectedCount = mSideBarAdapter.getSelectedNumber();
		if(mSelectedCount > 0){
			mChatBtnLayout.setClickable(true);
			numTextView.setVisibility(View.VISIBLE);
			numTextView.setText(""+mSelectedCount);
		}else{
			mChatBtnLayout.setClickable(false);
			numTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main_top_search, menu);

		// The cast to SupportMenuItem is needed to call setSupportOnActionExpandListener.
		searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);

		searchItem
				.setSupportOnActionExpandListener(this);

		searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		searchView.setHitDrawable(getResources().getDrawable(
				R.drawable.ic_action_search));
		searchView.setQueryHint(getString(R.string.colleague_search));
		searchView.setQueryTextColor(Color.WHITE);
		searchView.setCloseBtnImageDrawable(getResources().getDrawable(com.galmerel.ui.R.drawable.icon_close));

		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When search gains focus, the side bar is hidden. With an empty query the full
				// list is restored from contacts.
				if (hasFocus) {
					indexBar.setVisibility(View.GONE);
					if("".equals(searchView.getQuery().toString())){
						mSideBarList.clear();
						mSideBarList.addAll(contacts);
					}
					if(mSideBarList.size() == 0){
						NoDataLayout.setVisibility(View.VISIBLE);
					}else{
						NoDataLayout.setVisibility(View.GONE);
					}
				} else {
					// When focus is lost with an empty query, the full list is restored and the
					// item collapses, which runs onMenuItemActionCollapse and reloads from
					// mControl.
					if("".equals(searchView.getQuery().toString())){
						indexBar.setVisibility(View.VISIBLE);
						mSideBarList.clear();
						mSideBarList.addAll(contacts);
						EALLPickMemberActivity.this.searchItem.collapseActionView();
						// Clears the query without submitting it.
						searchView.setQuery("", false);	
					}
				}
				
				mSideBarAdapter.notifyDataSetChanged();
			}
		});
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// Runs on every text change, including empty text. getSearchContacts then shows
				// whatever mContactsEntity holds.
				mControl.getSearchContacts(mContactsEntity, getApplicationContext(), 
						newText, eallSharePreferenceWrap.getString("init_number", ""));
				return false;
			}
		});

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
	protected void onDestroy() {
		// Removes the overlay added in initView, since it stays attached to the window manager
		// until removed.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Collapsing the search clears the rows and reloads candidates. callBackPickMember then
		// rebuilds the adapter and contacts.
		mSideBarList.clear();
		mControl.pickMember(this,companyCode, me, currMembers);
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// The old query is cleared first, so an expanded search starts from the full contacts
		// list.
		searchView.setQuery("", false);
		mSideBarList.clear();
		mSideBarList.addAll(contacts);
		mSideBarAdapter.notifyDataSetChanged();
		if(mSideBarList.size() == 0){
			NoDataLayout.setVisibility(View.VISIBLE);
		}else{
			NoDataLayout.setVisibility(View.GONE);
		}
		return true;
	}

	public void getSearchContacts() {
		currentEntities = mContactsEntity.getContacts();
		mSideBarList.clear();
		// No results clears the list and shows the no-contact layout, rather than keeping stale
		// rows.
		if (currentEntities.size() > 0) {
			mSideBarList.addAll(currentEntities);
			NoDataLayout.setVisibility(View.GONE);
		} else {
			NoDataLayout.setVisibility(View.VISIBLE);
		}
		mSideBarAdapter.notifyDataSetChanged();
	}

	public void callBackAddMembers() {
		// The added member string is returned to the caller with result code 1 under "newmembers".
		String newMembers =  mModel.get(new ModelMap.GString("members"));
		Intent intent = new Intent(this, EALLMUChatActivity.class);
		intent.putExtra("newmembers", newMembers);
		setResult(1, intent);
		finish();
	}
	
	public void callBackCreateNewGroup() {
		// The new group's id opens the chat screen, and this picker finishes so Back does not
		// return to it.
		String newgroupid =  mModel.get(new ModelMap.GString("groupid"));
		Intent intent = new Intent(this, EALLMUChatActivity.class);
		intent.putExtra("groupid", newgroupid);
		startActivity(intent);
		finish();
	}
}

/*
 * Shows the company contact list in a ListView with a letter side bar, a floating index letter and
 * a search action in the toolbar. Controller calls fill the shared mContactsEntity, and the public
 * getContacts and getSearchContacts copy its list into mSideBarList, the list the adapter shows.
 * Opening search swaps in the contacts past the first DefaultContactNumber entries, typing runs a
 * search, and collapsing reloads the full list. The update receiver is registered in onStart and
 * unregistered in onStop, and the overlay text view is added in initView and removed in onDestroy.
 */
package com.dalmevio.beaver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.NewContactAdapter;
import com.dalmevio.beaver.control.ContactControl;
import com.dalmevio.beaver.entity.ContactsEntity;
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.NewContactSideBar;
import com.dalmevio.im.utils.KFSLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ContactMainActivity extends BaseGrabActivity<ContactControl>
		implements View.OnFocusChangeListener, View.OnTouchListener, SearchView.OnCloseListener,
		MenuItemCompat.OnActionExpandListener {
	
	private ListView mRosterListView;
	private WindowManager mWindowManager;
	
	private NewContactSideBar indexBar;
	private TextView mDialogText;
	private NewContactAdapter mSideBarAdapter;

	
	private Menu mMenu;
	private RelativeLayout rl_loadingLayout;
	private ImageView loadingImageView;
	private RelativeLayout NoDataLayout;


	/**
	 * Every controller call is given this one object, and both getContacts and getSearchContacts
	 * read their results back from it.
	 */
	private ContactsEntity mContactsEntity = new ContactsEntity();
	
	/**
	 * Passed to the adapter once, at construction, so every view change clears and refills this
	 * same list in place and then calls notifyDataSetChanged.
	 */
	private List<SideBarEntity> mSideBarList = new ArrayList<SideBarEntity>();

	private String myid;
	private String companyCode;
	private List<SideBarEntity> contactsAll;
	/**
	 * Holds every entry past the first DefaultContactNumber. It stays null until getContacts has
	 * run, which is why onMenuItemActionExpand checks it for null.
	 */
	private List<SideBarEntity> contacts;
	private View head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_main);
		// Both ids default to the empty string when not stored, and are passed unchanged to every
		// contact query.
		myid = eallSharePreferenceWrap.getString("user_id", "");
		companyCode=eallSharePreferenceWrap.getString("init_number", "");
		DefaultContactNumber=2;
		initView();
		initAnimatorWithDate();
	}

	/**
	 * On any update broadcast, the full contact list is queried again for the same company and
	 * user.
	 */
	private BroadcastReceiver contactsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			mControl.getContactsAll(mContactsEntity,
					ContactMainActivity.this, companyCode,myid);
		}
	};

	private void initView() {
		mRosterListView = (ListView) findViewById(R.id.tab_address_listView);
		head = LayoutInflater.from(this).inflate(
				R.layout.head, null);
		// The header is added here, before getContacts ever calls setAdapter.
		mRosterListView.addHeaderView(head);
		rl_loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		loadingImageView = (ImageView) findViewById(R.id.loading_img);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		indexBar = (NewContactSideBar) findViewById(R.id.sideBarContact);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		NoDataLayout=(RelativeLayout) findViewById(R.id.no_contact);
		mDialogText.setVisibility(View.INVISIBLE);
		indexBar.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Not focusable and not touchable, so the floating letter view sits over the activity
		// without taking keys or touches.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// The view lives in its own window outside the layout, so onDestroy must remove it.
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		mSideBarAdapter = new NewContactAdapter(ContactMainActivity.this,
				mSideBarList);
	}

	private void initAnimatorWithDate() {
		// 开启查询用户
		if (mSideBarList.size() == 0) {
			AnimationUtil.RotateLoading(loadingImageView);
			mControl.getContactsAll(mContactsEntity, getApplicationContext(),
					companyCode,myid);
		}else {
			rl_loadingLayout.setVisibility(View.GONE);
			loadingImageView.clearAnimation();
		}
		
	}


	/**
	 * Rebuilds both lists from mContactsEntity. For example, with 5 entries mSideBarList gets all
	 * 5 and contacts gets indices 2 to 4, which is 3 entries. If exactly 2 entries come back, the
	 * no-data layout is shown.
	 */
	public void getContacts() {
		loadingImageView.clearAnimation();
		rl_loadingLayout.setVisibility(View.GONE);
		mSideBarList.clear();
		contactsAll = mContactsEntity.getContacts();
		contacts=new ArrayList<SideBarEntity>();
		for (int i = 0; i < contactsAll.size(); i++) {
			mSideBarList.add(contactsAll.get(i));
			if (i<DefaultContactNumber) {
				continue;
			}
			contacts.add(contactsAll.get(i));
		}
		if(mSideBarList.size() == DefaultContactNumber){
			NoDataLayout.setVisibility(View.VISIBLE);
		}else {
			NoDataLayout.setVisibility(View.GONE);
		}
		mRosterListView.setAdapter(mSideBarAdapter);
		indexBar.setListView(mRosterListView);
		indexBar.setVisibility(View.VISIBLE);
		mSideBarAdapter.notifyDataSetChanged();
		// mMenu is set in onCreateOptionsMenu; this reveals the first item of the inflated menu
		// once data has arrived.
		mMenu.getItem(0).setVisible(true);
	}

	@Override
	public void onFocusChange(View view, boolean isFocused) {
		KFSLog.d("onFocusChange" + (isFocused ? "focused" : "notfocused"));
	}

	@Override
	public boolean onClose() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private SupportMenuItem searchItem;
	private SearchView searchView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_top_search, menu);
		this.mMenu = menu;
		searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
		searchItem.setSupportOnActionExpandListener(this);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setHitDrawable(this.getResources().getDrawable(R.drawable.ic_action_search));
		searchView.setQueryHint(getString(R.string.colleague_search));
		searchView.setQueryTextColor(Color.WHITE);
		searchView.setCloseBtnImageDrawable(this.getResources().getDrawable(
				R.drawable.icon_close));
		// When focus arrives with an empty query, the side bar is hidden and the list shows
		// contacts. When focus leaves with an empty query, the side bar returns and the action
		// view collapses, which triggers the reload in onMenuItemActionCollapse.
		searchView
				.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							indexBar.setVisibility(View.GONE);
							if ("".equals(searchView.getQuery().toString())) {
								mSideBarList.clear();
								mSideBarList.addAll(contacts);
								if (mSideBarList.size()==0) {
									NoDataLayout.setVisibility(View.VISIBLE);
								}else{
									NoDataLayout.setVisibility(View.GONE);
								}
								
							}
						} else {
							if ("".equals(searchView.getQuery().toString())) {
								indexBar.setVisibility(View.VISIBLE);
								mSideBarList.clear();
								mSideBarList.addAll(contacts);
								searchItem.collapseActionView();
							}
						}
						mSideBarAdapter.notifyDataSetChanged();
					}
				});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting only hides the keyboard and drops focus, because the search already
				// ran in onQueryTextChange.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager
							.hideSoftInputFromWindow(
									searchView.getApplicationWindowToken(), 0);
				}
				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Every text change, an empty one included, logs both analytics events and sends a
				// new search for the whole text.
				MobclickAgent.onEvent(getApplicationContext(), "RESULT_ADDRESSBOOK_SEARCH");
				MobclickAgent.onEvent(getApplicationContext(), "CLICK_COLLEAGUE_ADDRESSBOOK_SEARCH");
				mControl.getSearchContacts(mContactsEntity,
						getApplicationContext(), newText, companyCode);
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
		// Clears the search results at once and requests the full list again; returning true lets
		// the action view collapse.
		mSideBarList.clear();
		mControl.getContactsAll(mContactsEntity, getApplicationContext(),
				companyCode,myid);
		return true;
	}

	private ArrayList<SideBarEntity> currentEntities;
	
	private int DefaultContactNumber=2;
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem arg0) {
		// Passing false clears the query without submitting it.
		searchView.setQuery("", false);
		mSideBarList.clear();
		if (contacts!=null) {
			mSideBarList.addAll(contacts);
		}
		if (mSideBarList.size()==0) {
			NoDataLayout.setVisibility(View.VISIBLE);
		}else {
			NoDataLayout.setVisibility(View.GONE);
		}
		mSideBarAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the touched view still gets it after
		// search collapses.
		searchItem.collapseActionView();
		return false;
	}

	public void getSearchContacts() {
		// Shows the search results as they are, with no entries skipped. An empty result shows the
		// no-data layout over an empty list.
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
		// and any exception here is ignored so onStop still completes.
		try {
			unregisterReceiver(contactsReceiver);
		} catch (Exception e) {
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is consumed, so the parent class does not handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		// Registered on every start and paired with the unregister in onStop, so updates are only
		// received while the activity is started.
		IntentFilter intentFilter = new IntentFilter(
				"com.dalmevio.UPDATE_CONTACTS");
		registerReceiver(contactsReceiver, intentFilter);
		super.onStart();
	}
}

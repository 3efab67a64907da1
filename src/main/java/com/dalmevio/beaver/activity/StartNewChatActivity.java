/*
 * Lets the user pick colleagues and start either a one-to-one chat or a group chat. onCreate reads
 * the company code and user id from preferences, and asks ContactControl to load contacts into
 * mContactsEntity. getContacts filters what was loaded into contacts and mSideBarList. Search text
 * goes through the control, and getSearchContacts then swaps the list contents. Checkbox changes
 * update the selection count and enable the chat button. That button opens EALLChatActivity
 * directly for one pick, or asks the control to create a group, whose id callBackCreateNewGroup
 * reads to open EALLMUChatActivity. The floating letter view must be removed exactly once, on
 * home, back or destroy.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.NewChatAdapter;
import com.dalmevio.beaver.control.ContactControl;
import com.dalmevio.beaver.entity.ContactsEntity;
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.NewChatSideBar;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.ui.activity.EALLMUChatActivity;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFSLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StartNewChatActivity extends BaseGrabActivity<ContactControl>
		implements View.OnClickListener, View.OnFocusChangeListener,
		SearchView.OnCloseListener, CompoundButton.OnCheckedChangeListener,
		MenuItemCompat.OnActionExpandListener {

	private ListView mRosterListView;
	private List<SideBarEntity> currentEntities;
	private NewChatSideBar indexBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	/**
	 * Records whether mDialogText is still attached to the WindowManager, so removeDialogText
	 * removes it at most once.
	 */
	private boolean mDialogTextAdded;
	private NewChatAdapter mSideBarAdapter;
	private ArrayList<SideBarEntity> contacts ;

	private TextView numTextView;
	private View head;
	private RelativeLayout NoDataLayout;
	/**
	 * Mirrors the adapter's selected count; onClick uses it both to pick the chat type and as the
	 * number of ids read from the selection array.
	 */
	private int mSelectedCount;
	private LinearLayout mChatBtnLayout;
	private SearchView searchView;
	private SupportMenuItem searchItem;
	private String companyCode;
	private String myid;
	private ContactsEntity mContactsEntity = new ContactsEntity();
	/**
	 * The same list object is handed to the adapter, so every clear and addAll on it followed by
	 * notifyDataSetChanged changes what the list view shows.
	 */
	private List<SideBarEntity> mSideBarList = new ArrayList<SideBarEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_new_chat);
		companyCode = eallSharePreferenceWrap.getString("init_number", "");
		myid = eallSharePreferenceWrap.getString("user_id", "");
		mSelectedCount = 0;
		initView();
		initAnimatorWithDate();
	}

	private void initAnimatorWithDate() {
		// Loads only while the list is empty; the dialog shown here is dismissed by getContacts
		// through dismissAnimation.
		if (mSideBarList.size() == 0) {
			mControl.getContactsOnly(mContactsEntity, getApplicationContext(),
					companyCode, myid);
			showDialog();
		}
	}

	private void initView() {
		mRosterListView = (ListView) findViewById(R.id.tab_address_listView);
		head = LayoutInflater.from(this).inflate(R.layout.head, null);
		mRosterListView.addHeaderView(head);
		numTextView = (TextView) findViewById(R.id.send_num);
		mChatBtnLayout = (LinearLayout) findViewById(R.id.start_chat_btn_layout);
		mChatBtnLayout.setOnClickListener(this);
		// The button stays inert until onCheckedChanged sees at least one selection.
		mChatBtnLayout.setClickable(false);
		NoDataLayout = (RelativeLayout) findViewById(R.id.no_contact);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.create_new_chat);
		indexBar = (NewChatSideBar) findViewById(R.id.sideBar);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		indexBar.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The floating letter view is a separate window that is neither focusable nor touchable,
		// so touches reach the list beneath it. It has to be removed from the WindowManager, which
		// the home and back paths and onDestroy do.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		mDialogTextAdded = true;
		indexBar.setTextView(mDialogText);
	}

	public void getContacts() {
		dismissAnimation();
		contacts = mContactsEntity.getContacts();
		// Entries are removed in place, and i-- re-checks the element that moved into the slot.
		// E.g. with myid "me" and ids ["me","a_1","b"], "me" is removed, "a_1" is kept, and "b" is
		// removed for lacking an underscore. contacts itself ends up holding only the kept
		// entries, which the search handlers later restore from.
		for (int i = 0; i < contacts.size(); i++) {
			String contact_id = contacts.get(i).getUser_id();
			if (contact_id.equals(myid) || "exampleuser".equals(contact_id)
					|| !contact_id.contains("_")) {
				contacts.remove(i);
				i--;
			} else {
				mSideBarList.add(contacts.get(i));
			}
		}
		if (mSideBarList.size() == 0) {
			NoDataLayout.setVisibility(View.VISIBLE);
		}
		// The adapter and side bar are only built here, so search and menu callbacks that call
		// mSideBarAdapter depend on the contact load having completed first.
		mSideBarAdapter = new NewChatAdapter(this, mSideBarList);
		mRosterListView.setAdapter(mSideBarAdapter);
		indexBar.setListView(mRosterListView);
		indexBar.setVisibility(View.VISIBLE);
		mSideBarAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.start_chat_btn_layout:
			MobclickAgent.onEvent(getApplicationContext(), "CLICK_IM_COMPOSE");
			// With one selection, the chat opens directly with the chosen user id; no group needs
			// to be created on the server.
			if (mSelectedCount == 1) {
				Intent intent = new Intent(this, EALLChatActivity.class);
				String target_id = mSideBarAdapter.getSelectedMemberArray().get(
						0);
				intent.putExtra("user_id", target_id);
				intent.putExtra("host", EALLParameters.BEAVER_IM_HOST);
				startActivity(intent);
				finish();
			} else if (mSelectedCount > 1) {
				// The member string starts with the user's own id, followed by each selection,
				// comma-separated, e.g. myid "u_0" with picks "u_1","u_2" gives "u_0,u_1,u_2"; the
				// resulting group id comes back through callBackCreateNewGroup.
				StringBuffer roomMemberBuffer = new StringBuffer();
				roomMemberBuffer.append(myid);
				ArrayList<String> array = mSideBarAdapter
						.getSelectedMemberArray();
				for (int i = 0; i < mSelectedCount; i++) {
					roomMemberBuffer.append("," + array.get(i));
				}
				mControl.startNewChat(getApplicationContext(),
						roomMemberBuffer.toString(), myid, companyCode);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		KFSLog.d("onFocusChange" + (hasFocus ? "focused" : "notfocused"));
	}

	@Override
	public boolean onClose() {
		KFSLog.d("onClose");
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 // The count is re-read from the adapter on every change instead of being counted here, so
		 // it cannot drift from the adapter's state.
		 mSelectedCount = mSideBarAdapter.getSelectedNumber();

		if (mSelectedCount > 0) {
			mChatBtnLayout.setClickable(true);
			numTextView.setVisibility(View.VISIBLE);
			numTextView.setText("" + mSelectedCount);
		} else {
			mChatBtnLayout.setClickable(false);
			numTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnFlag = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			removeDialogText();
			finish();
			returnFlag = true;
			break;
		default:
			returnFlag = super.onOptionsItemSelected(item);
		}
		return returnFlag;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_top_search, menu);
		searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
		searchItem.setSupportOnActionExpandListener(this);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setHitDrawable(getResources().getDrawable(
				R.drawable.ic_action_search));
		searchView.setQueryHint(getString(R.string.colleague_search));
		searchView.setQueryTextColor(android.graphics.Color.WHITE);
		searchView.setCloseBtnImageDrawable(getResources().getDrawable(
				R.drawable.icon_close));
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus with an empty query restores the full filtered contact list and hides the
				// index bar, since letter jumps do not apply while searching.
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
					// Losing focus with an empty query ends the search by collapsing the action
					// view; with text still present, the search results stay and the index bar
					// stays hidden.
					if ("".equals(searchView.getQuery().toString())) {
						indexBar.setVisibility(View.VISIBLE);
						mSideBarList.clear();
						mSideBarList.addAll(contacts);
						searchItem.collapseActionView();
						searchView.setQuery("", false);

					} else {
						indexBar.setVisibility(View.GONE);
					}
				}
				mSideBarAdapter.notifyDataSetChanged();
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				InputMethodManager inputManagerKeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManagerKeyboard.isActive()) {
					inputManagerKeyboard.hideSoftInputFromWindow(
							searchView.getApplicationWindowToken(), 0);
				}
				// Clearing focus fires the focus listener above, which collapses the search if the
				// query is empty. Returning false leaves the default submit handling in place.
				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Each keystroke sends the query to the control along with mContactsEntity, and
				// getSearchContacts then reads the results back from that same entity.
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
	protected void onDestroy() {
		removeDialogText();
		super.onDestroy();
	}

	private void removeDialogText() {
		// The flag is cleared before removeView, so a second call from back, home or onDestroy
		// does nothing.
		if (mDialogTextAdded) {
			mDialogTextAdded = false;
			mWindowManager.removeView(mDialogText);
		}
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Collapsing the search restores the full contact list and the index bar; returning true
		// lets the collapse proceed.
		mSideBarList.clear();
		mSideBarList.addAll(contacts);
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
	public boolean onMenuItemActionExpand(MenuItem item) {
		// Expanding starts from an empty query and the full list, so stale results from an earlier
		// search are not shown.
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

	public void getSearchContacts() {
		currentEntities = mContactsEntity.getContacts();
		mSideBarList.clear();
		// An empty result leaves mSideBarList empty and shows the no-data layout, while a
		// non-empty result hides it.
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
		// Back is consumed here and removes the overlay window before finishing. Other keys get
		// default processing.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK按钮
			removeDialogText();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void callBackCreateNewGroup() {
		String groupid = mModel.get(new ModelMap.GString("groupid"));
		// An empty group id from the model is treated as a failed creation: a toast is shown and
		// the activity stays open.
		if(!"".equals(groupid)){
			Intent intent = new Intent(this, EALLMUChatActivity.class);
			intent.putExtra("groupid", groupid);
			startActivity(intent);
			finish();
		}else{
			Toast.makeText(getApplicationContext(), getString(R.string.network_wield), Toast.LENGTH_SHORT).show();
		}
		
	}

	public void dismissAnimation() {
		hideDialog();
	}
}

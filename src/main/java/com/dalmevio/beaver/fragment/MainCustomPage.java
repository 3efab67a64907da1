/*
 * Shows the customer screen: a four-tab pager, an action-bar search and a drop-down list for
 * adding a customer. onCreate fills the shared tab titles, and onCreateView wires the pager,
 * indicators and listeners, then calls initData. initData reads the cached purpose list and the
 * add privilege from preferences; if no list is cached it asks the control to prefetch, and
 * getPrefetchCallback repeats the check afterwards. The mAddMenuShow flag carries that result to
 * the add menu item, whichever of menu creation or list loading happens first. Expanding search
 * swaps the tab host for a filter header, and picking a suggestion opens a filtered result screen.
 */
package com.dalmevio.beaver.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.AddFirstStepActivity;
import com.dalmevio.beaver.activity.CustomFilterResultActivity;
import com.dalmevio.beaver.activity.MainTabActivity;
import com.dalmevio.beaver.adaper.CustomPageAdapter;
import com.dalmevio.beaver.adaper.HouseSearchAdapter;
import com.dalmevio.beaver.control.ContactControl;
import com.dalmevio.beaver.entity.IMTagClass;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.vo.FilterEntity;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.Switch;
import org.json.JSONArray;
import org.json.JSONException;

public class MainCustomPage extends BaseAsynFragment<ContactControl>
 implements SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
	/**
	 * Static, so every instance shares one array; the constructor allocates it only once, and
	 * onCreate rewrites all four titles each time. The index order (recent, prelook, collected,
	 * filter) is the page order, so index 1 is the page onResume can jump to.
	 */
	private static String[] CONTENT;
	private TabPageIndicator titleIndicator;
	private FragmentPagerAdapter adapter;
	private ListView addcustomlist;
	private SearchView searchView;

	private SupportMenuItem searchItem;
	private SupportMenuItem addHouseItem;
	private View coverView;

	private ListView lvSearchListView;

	private RadioGroup rGroup;
	private RadioButton rb_sale;
	private RadioButton rb_rent;
	private Switch imageSwitch;

	private HouseSearchAdapter mAdapter;

	private RelativeLayout sli_layout;

	public MainCustomPage() {
		if (CONTENT == null) {
			CONTENT = new String[4];
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);
		// The titles must be set here, before onCreateView, because initCustomMainAdapter hands
		// this same array to the pager adapter.
		CONTENT[0] = getString(R.string.top_tab_recent);
		CONTENT[1] = getString(R.string.top_tab_prelook);
		CONTENT[2] = getString(R.string.top_tab_collected);
		CONTENT[3] = getString(R.string.top_tab_filter);
		// Without this the fragment never receives onCreateOptionsMenu, so neither search nor the
		// add item would appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The same two markers are reset again in onResume, so they are set both when the view is
		// built and whenever the fragment comes back.
		IMTagClass.currentID = "";
		IMTagClass.currentView = "com.dalmevio.beaver.activity.MainTabActivity";
		View rootView = inflater.inflate(R.layout.fragment_custom_main, null);
		addcustomlist = (ListView) rootView.findViewById(R.id.add_house);
		coverView = rootView.findViewById(R.id.cover_bg);
		coverView.setOnTouchListener(this);
		lvSearchListView = (ListView) rootView.findViewById(R.id.lv_search);
		sli_layout = (RelativeLayout) rootView.findViewById(R.id.sli_head);
		rGroup = (RadioGroup) rootView.findViewById(R.id.rg_state);
		rb_sale = (RadioButton) rootView.findViewById(R.id.radio_sale);
		rb_rent = (RadioButton) rootView.findViewById(R.id.radio_rent);
		rb_sale.setText(R.string.fragment_filter_forsale);
		rb_rent.setText(R.string.fragment_filter_forrent);
		imageSwitch = (Switch) rootView.findViewById(R.id.switch_image);

		// The adapter has to exist before pager.setAdapter below, otherwise the pager would
		// receive null.
		initCustomMainAdapter();

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.custom_pagers);
		pager.setAdapter(adapter);

		titleIndicator = (TabPageIndicator) rootView.findViewById(R.id.tab_titles);
        titleIndicator.setViewPager(pager);

		final UnderlinePageIndicator indicator = (UnderlinePageIndicator) rootView
				.findViewById(R.id.indicator);
		// Both indicators follow the same pager; setFades(false) keeps the underline visible
		// instead of letting it fade out.
		indicator.setViewPager(pager);
		indicator.setFades(false);

		getSupportActionBar().setDisplayShowCustomEnabled(
				false);

		// initData can call changeAddCustomButton, which uses addcustomlist, so it must run after
		// the views are looked up.
		initListener();
		initData();
		return rootView;

	}

	private void initCustomMainAdapter()
	{
		adapter = new CustomPageAdapter(getChildFragmentManager(), CONTENT);
	}

	// 初始化客户的数据　首次请求网络获取客户的目的与是否具备添加权限
	private void initData()
	{

		// A null array means nothing is cached and triggers a prefetch; the privilege defaults to
		// false, so cached purposes alone never show the add list.
		JSONArray housePurposeArray = eallSharePreferenceWrap.getJSONArray(
				"client_purpose", null);

		boolean hasPrivilege = eallSharePreferenceWrap.getBoolean(
				"client_has_add_privilege", false);

		if (housePurposeArray == null)
		{
			mControl.synPrefetch();
		}
		else
		{
			if (hasPrivilege)
			{
				changeAddCustomButton(housePurposeArray);
			}
		}

	}

	/**
	 * 
	 * 方法功能: 来至控制层，每次请求网络后，处理返回的数据
	 */
	public void getPrefetchCallback()
	{
		// Unlike initData, a still-null array here does nothing, so this callback never starts
		// another fetch.
		JSONArray housePurposeArray = eallSharePreferenceWrap.getJSONArray(
				"client_purpose", null);

		boolean hasPrivilege = eallSharePreferenceWrap.getBoolean(
				"client_has_add_privilege", false);

		if (housePurposeArray != null)
		{
			if (hasPrivilege)
			{
				changeAddCustomButton(housePurposeArray);
			}
		}
	}

	private void initListener()
	{
		lvSearchListView.setOnItemClickListener(this);
		// Consuming every touch keeps taps on the search header from reaching the views beneath
		// it.
		sli_layout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		lvSearchListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				// Touch scrolling or flinging the suggestion list hides the soft keyboard; the
				// idle state does nothing.
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					InputMethodManager inputMethodmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodmanager.isActive())
					{
						inputMethodmanager.hideSoftInputFromWindow(
								searchView.getApplicationWindowToken(), 0);
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{

			}
		});
	}

	@Override
	public void onDestroyView()
	{
		// Collapsing first resets the search state through onMenuItemActionCollapse, and this runs
		// before the superclass call.
		if (searchItem != null)
		{
			searchItem.collapseActionView();
		}

		if (lvSearchListView != null)
		{
			lvSearchListView.setVisibility(View.GONE);
		}

		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.main_custom_top_search, menu);

		searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
		searchItem.setSupportOnActionExpandListener(this);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setOnQueryTextListener(this);
		searchView.setHitDrawable(getResources().getDrawable(
				R.drawable.ic_action_search));
		searchView.setQueryHint(getString(R.string.custom_search));
		searchView.setQueryTextColor(Color.WHITE);
		searchView.setCloseBtnImageDrawable(getResources().getDrawable(
				R.drawable.close_white));

		searchView
				.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
						Log.d("focus", hasFocus + "");
						// Losing focus with an empty query collapses search; if text remains, the
						// action view stays open so the suggestions stay reachable.
						if (!hasFocus)
						{
							if ("".equals(searchView.getQuery().toString()))
							{
								searchItem.collapseActionView();
							}
						}
					}
				});

		addHouseItem = (SupportMenuItem) menu.findItem(R.id.action_add);
		addHouseItem
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClick(MenuItem item)
					{
						changeAddCustom();
						return true;
					}
				});

		// If the purpose list loaded before the menu existed, the flag is already true and the
		// item stays visible. Otherwise changeAddCustomButton turns the item on later.
		if (!mAddMenuShow)
		{
			addHouseItem.setVisible(false);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	private boolean mAddMenuShow;

	/**
	 * Toggles on isShown, and the cover mask follows the list, so a tap on the mask closes the
	 * list through onTouch.
	 */
	public void changeAddCustom()
	{
		if (addcustomlist.isShown())
		{
			AnimationUtil.AnimateGone(addcustomlist, 200, 0, 0, 0, -1,
					Animation.RELATIVE_TO_SELF);
			addcustomlist.setVisibility(View.GONE);
			hideFullMask();
		}
		else
		{
			AnimationUtil.AnimateVisiable(addcustomlist, 200, 0, 0, -1, 0,
					Animation.RELATIVE_TO_SELF);
			addcustomlist.setVisibility(View.VISIBLE);
			showFullMask();
		}
	}

	private void changeAddCustomButton(JSONArray housePurposeArray)
	{
		// Each array element becomes a one-entry map under "ItemTitle", matching the SimpleAdapter
		// keys. For ["A","B"] this gives two rows; an element whose get throws is logged and
		// skipped, so the list can be shorter than the array.
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>(
				housePurposeArray.length());

		for (int i = 0; i < housePurposeArray.length(); i++)
		{
			try
			{
				HashMap<String, String> map = new HashMap<String, String>(1);
				map.put("ItemTitle", housePurposeArray.get(i).toString());
				mylist.add(map);
			}
			catch (JSONException e)
			{
				L.e(e);
			}
		}
		SimpleAdapter adapter = new SimpleAdapter(getSupportActivity(), mylist,
				R.layout.top_add_newhouses_lv_item, new String[] { "ItemTitle" },
				new int[] { R.id.top_add_newHouses_lv_item_tv });
		addcustomlist.setAdapter(adapter);
		// Shares the listener with the search list; onItemClick tells them apart by the parent's
		// id.
		addcustomlist.setOnItemClickListener(this);
		if (addHouseItem != null)
		{
			addHouseItem.setVisible(true);
		}
		mAddMenuShow = true;
	}

	protected void hideFullMask()
	{
		if (coverView != null)
			coverView.setVisibility(View.GONE);
	}

	protected void showFullMask()
	{
		if (coverView != null)
			coverView.setVisibility(View.VISIBLE);
	}

	/**
	 * Used both before expanding search and on mask taps, so the drop-down and the mask never stay
	 * open under the search UI.
	 */
	protected void hideAll()
	{
		hideFullMask();
		if (addcustomlist != null)
		{
			addcustomlist.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		// 隐藏键盘
		InputMethodManager inputMethodmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodmanager.isActive())
		{
			inputMethodmanager.hideSoftInputFromWindow(
					searchView.getApplicationWindowToken(), 0);
		}
		searchView.clearFocus();

		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// Text events can arrive before onCreateView has run, when the list does not exist yet.
		if (lvSearchListView == null)
		{
			return true;
		}
		if (TextUtils.isEmpty(newText))
		{// 隐藏搜索列表
			lvSearchListView.setVisibility(View.GONE);
		}
		else
		{
			MobclickAgent.onEvent(getActivity(), "CLICK_CLIENT_SEARCH");
			// The adapter is built once and reused; each change only updates its text. Typing "13"
			// shows the three fixed rows, and clearing the text hides the list.
			if (mAdapter == null)
			{
				mAdapter = new HouseSearchAdapter(getSupportActivity(), getDate());
			}
			if (lvSearchListView.getAdapter() == null)
			{
				lvSearchListView.setAdapter(mAdapter);
			}
			mAdapter.setText(newText);
			lvSearchListView.setVisibility(View.VISIBLE);
		}

		return false;
	}

	private ArrayList<HouseSearchAdapter.SearchItem> getDate()
	{
		// Three entries, each pairing a visible label with a code string; dealSearch sends the
		// picked item's typeFill as the keyword type.
		ArrayList<HouseSearchAdapter.SearchItem> list = new ArrayList<HouseSearchAdapter.SearchItem>(6);
		list.add(new HouseSearchAdapter.SearchItem(getString(R.string.custom_tel), "tel"));
		list.add(new HouseSearchAdapter.SearchItem(getString(R.string.custom_code), "code"));
		list.add(new HouseSearchAdapter.SearchItem(getString(R.string.custom_name), "name"));

		return list;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item)
	{
		// Undoes onMenuItemActionExpand: the add item returns only if the purpose list was loaded,
		// and the query is cleared without submitting.
		if (addHouseItem != null)
			addHouseItem.setVisible(mAddMenuShow);
		coverView.setVisibility(View.GONE);
		sli_layout.setVisibility(View.GONE);
		setTabHostVisible(View.VISIBLE);
		lvSearchListView.setVisibility(View.GONE);
		searchView.setQuery("", false);
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item)
	{
		// Closes the drop-down and mask first, then replaces the tab host with the sale/rent and
		// image filter header.
		hideAll();
		if (addHouseItem != null)
		{
			addHouseItem.setVisible(false);
		}
		sli_layout.setVisibility(View.VISIBLE);
		setTabHostVisible(View.GONE);
		System.out.println("onMenuItemActionExpand");
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returns false, so the touch is not consumed after closing everything.
		hideAll();
		searchItem.collapseActionView();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The add list is matched by its id; any other list, which here is only the search list,
		// goes to dealSearch.
		switch (parent.getId())
		{
		case R.id.add_house:
			gotoAddStep(position);
			break;

		default:
			dealSearch(parent, position);
			break;
		}

	}

	private void gotoAddStep(int position)
	{
		// Runs before the guards, so the drop-down closes even when no activity is started.
		hideAll();

		if (addcustomlist == null)
		{
			return;
		}

		if (addcustomlist.getAdapter() == null)
		{
			return;
		}

		if (addcustomlist.getAdapter().getItem(position) == null)
		{
			return;
		}

		Intent intent = new Intent(getActivity(), AddFirstStepActivity.class);
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) addcustomlist
				.getAdapter().getItem(position);
		intent.putExtra("purpose", map.get("ItemTitle"));
		// The screen title is the purpose text with a fixed customer prefix, and "from" marks the
		// flow as client.
		intent.putExtra("title", ("客户－" + map.get("ItemTitle")));
		intent.putExtra("from", "client");
		startActivity(intent);
	}

	// 对搜索结果的处理
	private void dealSearch(AdapterView<?> parent, int position)
	{
		HouseSearchAdapter.SearchItem item = (HouseSearchAdapter.SearchItem) parent.getAdapter().getItem(position);

		FilterEntity entity = new FilterEntity();

		// With neither button checked, the type stays unset, and null is then passed as "state".
		switch (rGroup.getCheckedRadioButtonId())
		{
		case R.id.radio_sale:
			entity.setType("sale");
			break;
		case R.id.radio_rent:
			entity.setType("rent");
			break;
		default:
			break;
		}
		// The keyword is the text last given to the adapter by onQueryTextChange; an unchecked
		// image switch sends an empty string rather than "0".
		entity.setKeyword(mAdapter.getKeyWord());
		entity.setKeyword_type(item.typeFill);
		entity.setHasImage(imageSwitch.isChecked() ? "1" : "");

		Intent intent = new Intent(getSupportActivity(),
				CustomFilterResultActivity.class);
		intent.putExtra("filter", entity);
		intent.putExtra("state", entity.getType());
		intent.putExtra("title", getString(R.string.custom_search));
		startActivity(intent);
		searchView.clearFocus();
		MobclickAgent.onEvent(getActivity(), "RESULT_CLIENT_SEARCH");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		IMTagClass.currentID = "";
		IMTagClass.currentView = "com.dalmevio.beaver.activity.MainTabActivity";
		// Requires the host to be MainTabActivity, or the cast fails. A flag of 1 selects page 1,
		// and the flag is then cleared so a later resume does not jump again.
		int flag = ((MainTabActivity) getActivity()).getAppointmentFlag();
		if (flag == 1)
		{
			titleIndicator.setCurrentItem(1);
		}
		((MainTabActivity) getActivity()).setAppointmentFlag(0);
	}

	/**
	 * Called with View.GONE on expand and View.VISIBLE on collapse, delegating to the host
	 * activity.
	 */
	public void setTabHostVisible(int code)
	{
		((MainTabActivity) getActivity()).hiddenTabHost(code);
	}
}

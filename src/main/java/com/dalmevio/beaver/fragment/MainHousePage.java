/*
 * Runs the house home screen, which has a five-tab view pager, an action-bar search box with a
 * suggestion list, and an "add house" drop-down list. The add list is built from a "house_purpose"
 * JSON array in shared preferences. If that array is absent, initData asks mControl to prefetch,
 * and getPrefetchCallback later re-reads the preferences. Expanding the search item hides the add
 * list, the mask and the tab host and shows the search header; collapsing it undoes this. A click
 * on the add list opens AddFirstStepActivity, and a click on a search suggestion opens
 * HouseFilterResultActivity with a FilterEntity built from the radio group, the keyword and the
 * image switch.
 */
package com.dalmevio.beaver.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.AddFirstStepActivity;
import com.dalmevio.beaver.activity.HouseFilterResultActivity;
import com.dalmevio.beaver.activity.MainTabActivity;
import com.dalmevio.beaver.adaper.HomePageAdapter;
import com.dalmevio.beaver.adaper.HouseSearchAdapter;
import com.dalmevio.beaver.control.ContactControl;
import com.dalmevio.beaver.entity.IMTagClass;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.DataCreateUtil;
import com.dalmevio.beaver.vo.FilterEntity;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.Switch;
import org.json.JSONArray;
import org.json.JSONException;

public class MainHousePage extends BaseAsynFragment<ContactControl> implements
        SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener,
        View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Static, so every instance shares one array of tab titles; each onCreate rewrites all five
     * entries before the array is handed to HomePageAdapter.
     */
    private static String[] CONTENT;
    private SearchView searchView;
    private SupportMenuItem addHouseItem;
    private SupportMenuItem searchItem;
    private View coverView;
    private ListView addhouse;
    private ListView lvSearchListView;
    private RelativeLayout sli_layout;
    private LinearLayout pic_ll;
    private RadioButton rb_rent;
    private RadioButton rb_sale;
    private RadioGroup rGroup;
    private Switch imageSwitch;
    private HouseSearchAdapter mAdapter;
    /**
     * Set once the add list has been populated, so that a menu created later, and each search
     * collapse, can restore the add item's visibility.
     */
    private boolean mAddMenuShow;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Allocates the shared array only once; its five slots match the five titles written in
     * onCreate.
     */
    public MainHousePage() {
        if (CONTENT == null) {
            CONTENT = new String[5];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the static IMTagClass markers to this screen; onResume repeats this each time the
        // fragment returns to the foreground.
        IMTagClass.currentID = "";
        IMTagClass.currentView = "com.dalmevio.beaver.activity.MainTabActivity";
        CONTENT[0] = getString(R.string.top_tab_special);
        CONTENT[1] = getString(R.string.wait_real_survey);
        CONTENT[2] = getString(R.string.top_tab_recent);
        CONTENT[3] = getString(R.string.top_tab_collected);
        CONTENT[4] = getString(R.string.top_tab_filter);
        // Without this call onCreateOptionsMenu is never invoked, so the search and add items
        // would not appear.
        setHasOptionsMenu(true);
    }

    private int getLayoutId() {
        return R.layout.fragment_custom_main;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(getLayoutId(), null);
        initCcreateView(rootView);
        ViewPager pager = (ViewPager) rootView
                .findViewById(R.id.custom_pagers);
        // The adapter is set before the two indicators are bound, because the indicators read
        // their tabs from the pager's adapter.
        pager.setAdapter(getMainPagerAdapter());
        TabPageIndicator titleIndicator = (TabPageIndicator) rootView
                .findViewById(R.id.tab_titles);
        titleIndicator.setViewPager(pager);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) rootView
                .findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setFades(false);
        // Must come after initCcreateView, since the listeners are attached to sli_layout and
        // lvSearchListView, which are assigned there.
        initListener(rootView);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        // Runs last because changeAddHouseButton fills the addhouse list found above.
        initData();
        return rootView;
    }

    /**
     * Looks up the views and wires the cover's touches to onTouch, which closes everything.
     * Search-list clicks go to onItemClick's default branch.
     */
    private void initCcreateView(View rootView) {
        coverView = rootView.findViewById(R.id.cover_bg);
        coverView.setOnTouchListener(this);
        addhouse = (ListView) rootView.findViewById(R.id.add_house);
        lvSearchListView = (ListView) rootView.findViewById(R.id.lv_search);
        sli_layout = (RelativeLayout) rootView.findViewById(R.id.sli_head);
        pic_ll = (LinearLayout) rootView.findViewById(R.id.pic_ll);
        pic_ll.setVisibility(View.VISIBLE);
        rGroup = (RadioGroup) rootView.findViewById(R.id.rg_state);
        rb_sale = (RadioButton) rootView.findViewById(R.id.radio_sale);
        rb_rent = (RadioButton) rootView.findViewById(R.id.radio_rent);
        rb_sale.setText(R.string.fragment_filter_sale);
        rb_rent.setText(R.string.fragment_filter_rent);
        imageSwitch = (Switch) rootView.findViewById(R.id.switch_image);
        lvSearchListView.setOnItemClickListener(this);
    }

    private FragmentPagerAdapter getMainPagerAdapter() {
        return new HomePageAdapter(
                getChildFragmentManager(), CONTENT);
    }

    /**
     * There are three cases: with no stored array a prefetch starts; with an array and the
     * privilege flag the add list is built; with an array but no privilege nothing happens and the
     * add item stays hidden.
     */
    private void initData() {
        JSONArray housePurposeArray = eallSharePreferenceWrap.getJSONArray(
                "house_purpose", null);
        boolean hasPrivilege = eallSharePreferenceWrap.getBoolean(
                "house_has_add_privilege", false);
        if (housePurposeArray == null) {
            mControl.synPrefetch();
        } else {
            if (hasPrivilege) {
                changeAddHouseButton(housePurposeArray);
            }
        }
    }

    /**
     * Repeats initData's check but never starts another prefetch, so a second miss leaves the add
     * menu hidden instead of looping.
     */
    public void getPrefetchCallback() {
        JSONArray housePurposeArray = eallSharePreferenceWrap.getJSONArray(
                "house_purpose", null);
        boolean hasPrivilege = eallSharePreferenceWrap.getBoolean(
                "house_has_add_privilege", false);
        if (housePurposeArray != null) {
            if (hasPrivilege) {
                changeAddHouseButton(housePurposeArray);
            }
        }
    }

    private void initListener(View view) {
        // Consume touches on the search header so they don't fall through
        sli_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        lvSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the soft keyboard as soon as the user drags or flings the suggestion list.
                // It relies on searchView having been set in onCreateOptionsMenu.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                        || scrollState == SCROLL_STATE_FLING) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Collapsing the search item here runs onMenuItemActionCollapse, which shows the tab host
     * again and clears the query before the views go away.
     */
    public void onDestroyView() {
        if (searchItem != null)
            searchItem.collapseActionView();
        if (lvSearchListView != null)
            lvSearchListView.setVisibility(View.GONE);
        super.onDestroyView();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_house_top_search, menu);
        searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
        searchItem.setSupportOnActionExpandListener(this);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setHitDrawable(getResources().getDrawable(
                R.drawable.ic_action_search));
        searchView.setQueryHint(getString(R.string.house_search));
        searchView.setQueryTextColor(Color.WHITE);
        searchView.setCloseBtnImageDrawable(getResources().getDrawable(
                R.drawable.close_white));
        // When the field loses focus with an empty query, the action view collapses; a non-empty
        // query keeps it open.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("".equals(searchView.getQuery().toString()))
                        searchItem.collapseActionView();
                }
            }
        });
        addHouseItem = (SupportMenuItem) menu.findItem(R.id.action_add);
        addHouseItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                changeAddHouse();
                return true;
            }
        });
        // The menu may be created after changeAddHouseButton has run while addHouseItem was still
        // null, so the flag decides whether the item appears.
        if (!mAddMenuShow)
            addHouseItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Toggles the add list. isShown is true only when the list and all its ancestors are visible.
     * The mask is shown with the list so that a touch outside it reaches onTouch and closes it.
     */
    public void changeAddHouse() {
        if (addhouse.isShown()) {
            AnimationUtil.AnimateGone(addhouse, 200, 0, 0, 0, -1, 1);
            addhouse.setVisibility(View.GONE);
            hideFullMask();
        } else {
            AnimationUtil.AnimateVisiable(addhouse, 200, 0, 0, -1, 0, 1);
            addhouse.setVisibility(View.VISIBLE);
            showFullMask();
        }
    }

    /**
     * Builds one single-entry map per array element under the key "ItemTitle", bound to the row's
     * text view. For example ["A","B"] gives two rows. An element whose read throws is logged and
     * skipped, so row positions follow the kept elements.
     */
    private void changeAddHouseButton(final JSONArray housePurposeArray) {
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>(
                housePurposeArray.length());
        for (int i = 0; i < housePurposeArray.length(); i++) {
            try {
                HashMap<String, String> map = new HashMap<>(1);
                map.put("ItemTitle", housePurposeArray.get(i).toString());
                mylist.add(map);
            } catch (JSONException e) {
                L.e(e);
            }
        }

        SimpleAdapter adapter = new SimpleAdapter(getSupportActivity(), mylist,
                R.layout.top_add_newhouses_lv_item, new String[]{"ItemTitle"},
                new int[]{R.id.top_add_newHouses_lv_item_tv});
        addhouse.setAdapter(adapter);
        addhouse.setOnItemClickListener(this);
        // If the menu is not created yet the item is null here, and mAddMenuShow lets
        // onCreateOptionsMenu show it later.
        if (addHouseItem != null)
            addHouseItem.setVisible(true);
        mAddMenuShow = true;

    }

    protected void hideFullMask() {
        if (coverView != null)
            coverView.setVisibility(View.GONE);
    }

    protected void showFullMask() {
        if (coverView != null)
            coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the mask and the add list together; the null check covers calls made before the view
     * exists.
     */
    protected void hideAll() {
        hideFullMask();
        if (addhouse != null)
            addhouse.setVisibility(View.GONE);
    }

    /**
     * Returning false leaves the submit to SearchView's default handling after the keyboard is
     * hidden and focus is dropped.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), 0);
        }
        searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text changes that arrive before the view is created are treated as handled and ignored.
        if (lvSearchListView == null)
            return true;
        // Empty text hides the suggestions. Otherwise an analytics event is logged for each
        // change, and the adapter is created once from DataCreateUtil data and attached once.
        if (TextUtils.isEmpty(newText)) {
            lvSearchListView.setVisibility(View.GONE);
        } else {
            MobclickAgent.onEvent(getActivity(), "CLICK_HOUSE_SEARCH");
            if (mAdapter == null) {
                mAdapter = new HouseSearchAdapter(getSupportActivity(),
                        DataCreateUtil.getDate(getSupportActivity()));
            }
            if (lvSearchListView.getAdapter() == null) {
                lvSearchListView.setAdapter(mAdapter);
            }
            // The adapter keeps this text; dealSearch later reads it back as the keyword.
            mAdapter.setText(newText);
            lvSearchListView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Restores the add item's visibility from mAddMenuShow and hides the mask, the search header
     * and the suggestions. It shows the tab host and clears the query without submitting it.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (addHouseItem != null)
            addHouseItem.setVisible(mAddMenuShow);
        coverView.setVisibility(View.GONE);
        sli_layout.setVisibility(View.GONE);
        lvSearchListView.setVisibility(View.GONE);
        setTabHostVisible(View.VISIBLE);
        searchView.setQuery("", false);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {

        // hideAll closes any open add list and mask before the search header takes over.
        hideAll();
        if (addHouseItem != null)
            addHouseItem.setVisible(false);
        sli_layout.setVisibility(View.VISIBLE);
        setTabHostVisible(View.GONE);
        System.out.println("onMenuItemActionExpand");
        return true;
    }

    /**
     * Any touch on the cover closes the add list and collapses search. Returning false leaves the
     * touch unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideAll();
        searchItem.collapseActionView();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both lists use this listener, so the parent's id chooses the handler: the add list goes
        // to gotoAddStep, and any other list, which here is only the search list, goes to
        // dealSearch.
        switch (parent.getId()) {
            case R.id.add_house:
                gotoAddStep(position);
                break;

            default:
                dealSearch(parent, position);
                break;
        }
    }

    /**
     * Does nothing if the adapter or the row item is missing. Otherwise it reads the row's
     * "ItemTitle" and passes it as the purpose, as the suffix of a fixed title prefix, and with
     * "from" set to "house".
     */
    private void gotoAddStep(int position) {
        hideAll();
        if (addhouse != null && addhouse.getAdapter() != null
                && addhouse.getAdapter().getItem(position) != null) {
            Intent intent = new Intent(getActivity(),
                    AddFirstStepActivity.class);
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) addhouse.getAdapter().getItem(position);
            intent.putExtra("title", "房源－" + map.get("ItemTitle"));
            intent.putExtra("purpose", map.get("ItemTitle"));
            intent.putExtra("from", "house");
            startActivity(intent);
        }
    }

    /**
     * Builds the search filter. The type is "sale" or "rent" from the checked radio button and
     * stays unset when neither is checked. The keyword comes from the adapter's stored text, not
     * from the clicked row, and the row supplies only the keyword type.
     */
    private void dealSearch(AdapterView<?> parent, int position) {
        HouseSearchAdapter.SearchItem item = (HouseSearchAdapter.SearchItem) parent.getAdapter().getItem(position);
        FilterEntity entity = new FilterEntity();
        switch (rGroup.getCheckedRadioButtonId()) {
            case R.id.radio_sale:
                entity.setType("sale");
                break;
            case R.id.radio_rent:
                entity.setType("rent");
                break;
            default:
                break;
        }
        entity.setKeyword(mAdapter.getKeyWord());
        entity.setKeyword_type(item.typeFill);
        // The image switch maps to "1" when on and "" when off. For example, sale checked with the
        // switch on gives type "sale" and hasImage "1".
        entity.setHasImage(imageSwitch.isChecked() ? "1" : "");
        Intent intent = new Intent(getSupportActivity(),
                HouseFilterResultActivity.class);
        intent.putExtra("filter", entity);
        // The "state" extra repeats the type chosen above.
        intent.putExtra("state", entity.getType());
        intent.putExtra("title", getString(R.string.house_search));
        startActivity(intent);
        searchView.clearFocus();
        MobclickAgent.onEvent(getActivity(), "RESULT_HOUSE_SEARCH");
    }

    @Override
    public void onResume() {
        super.onResume();
        IMTagClass.currentID = "";
        IMTagClass.currentView = "com.dalmevio.beaver.activity.MainTabActivity";
    }

    /**
     * Assumes the host activity is MainTabActivity; the cast fails for any other host.
     */
    public void setTabHostVisible(int visible) {
        ((MainTabActivity) this.getActivity()).hiddenTabHost(visible);
    }

}

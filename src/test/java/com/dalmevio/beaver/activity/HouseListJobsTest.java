/*
 * Drives the house-list screens end to end under Robolectric with the AppDriver helpers. Each test
 * taps something (a home card, the filter button, a search suggestion, a detail link), picks up
 * the activity that tap started with follow or open, and waits until expected listing titles
 * appear and excluded ones stay absent. So every step runs in the same order: tap, then follow,
 * then wait. tapRow returns the intent a list row starts, back delivers a child activity's result
 * to its parent, and card climbs from a text to its custom card. ShanghaiGeocoder is a shadow
 * installed only by the map test and answers geocoder lookups with fixed Shanghai data.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.app.AlertDialog;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.SettingTitle;

import com.baidu.mapapi.map.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;

/** 房源列表：特别推荐、自定义特别推荐、筛选与搜索、同小区 */
@RunWith(EallTestRunner.class)
public class HouseListJobsTest {

    /** 列表第 i 行（不含表尾）被点开的房源详情 */
    private static Intent tapRow(Activity list, int i) {
        ListView lv = (ListView) list.findViewById(R.id.pull_refresh_list);
        // The row's own view, its position and its adapter id are passed, so the list's item
        // listener gets the same arguments as from a real tap. getChildAt counts only rows that
        // are laid out, so i must be a visible row.
        lv.performItemClick(lv.getChildAt(i), i, lv.getItemIdAtPosition(i));
        return nextStarted(list);
    }

    @Test
    public void aFeaturedCategoryListsItsHousesAndOpensOne() throws Exception {
        Activity main = login("zhangwei");
        // The home page must have loaded its featured category first; before that, getChildAt(0)
        // on the empty container would be null.
        waitFor(() -> texts(main).contains("浦东在售"));
        ((ViewGroup) main.findViewById(R.id.home_special_ll)).getChildAt(0).performClick();
        Activity list = follow(main);
        // Two expected titles and one excluded title show that the list is narrowed to the
        // category rather than showing every listing.
        waitFor(() -> texts(list).contains("汤臣豪园 2室1厅"));
        assertTrue(texts(list).contains("陆家嘴花园 3室2厅"));
        assertFalse(texts(list).contains("滨江大厦 2室1厅"));
        Intent detail = tapRow(list, 0);
        // Only the target class of the row's intent is checked; the detail activity is never
        // created.
        assertEquals(HomeDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aFilterAndAKeywordSearchListTheMatchingHouses() throws Exception {
        Activity main = login("zhangwei");
        ViewPager pager = (ViewPager) main.findViewById(R.id.custom_pagers);
        pager.setCurrentItem(4);
        // The pager can create page 4 before it is on screen, so the wait requires the filter
        // button to exist and also be shown.
        waitFor(() -> main.findViewById(R.id.btn_filter) != null && main.findViewById(R.id.btn_filter).isShown());
        main.findViewById(R.id.rg_rentstate).findViewById(R.id.radio_rent).performClick();
        ((android.widget.Spinner) main.findViewById(R.id.filter_spinner_room)).setSelection(2);
        // Each filter tap starts a new result activity; follow(main) picks up the newest one.
        main.findViewById(R.id.btn_filter).performClick();
        Activity result = follow(main);
        waitFor(() -> texts(result).contains("滨江大厦 2室1厅"));
        assertFalse(texts(result).contains("徐家汇公寓 1室1厅"));
        // The rent state and the room choice together must leave only the one listing.
        assertFalse(texts(result).contains("陆家嘴花园 3室2厅"));
        // "10000元以上"：只留下限，送 "10000--1"
        ((android.widget.Spinner) main.findViewById(R.id.filter_spinner_price)).setSelection(3);
        // The form keeps the earlier rent and room choices, so this second filter combines them
        // with the price choice.
        main.findViewById(R.id.btn_filter).performClick();
        Activity above = follow(main);
        waitFor(() -> texts(above).contains("滨江大厦 2室1厅"));
        assertFalse(texts(above).contains("徐家汇公寓 1室1厅"));

        // 搜索：输入关键字，点"小区"一行；搜索时页面仍在，只收起底部标签栏
        MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        // Expanding the search must leave the pager visible, which the next line asserts.
        item.expandActionView();
        assertTrue(main.findViewById(R.id.custom_pagers).isShown());
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        search.setQuery("汤臣", false);
        ListView suggest = (ListView) main.findViewById(R.id.lv_search);
        // No row view is passed: position 3 alone selects the kind of suggestion, and the query
        // set just before supplies the keyword.
        suggest.performItemClick(null, 3, 3);
        Activity found = follow(main);
        waitFor(() -> texts(found).contains("汤臣豪园 2室1厅"));
        assertFalse(texts(found).contains("陆家嘴花园 3室2厅"));

        search.setQuery("翠湖", false);
        // The same suggestion kind with a keyword that matches nothing must still open a result
        // page, and that page shows the empty-result text.
        suggest.performItemClick(null, 3, 3);
        Activity none = follow(main);
        waitFor(() -> texts(none).contains("没有搜索到房源"));

        // 点"业主姓名"一行：按业主查
        search.setQuery("罗女士", false);
        // Position 6 sends the typed text as an owner name, and the result must list that owner's
        // house.
        suggest.performItemClick(null, 6, 6);
        Activity owner = follow(main);
        waitFor(() -> texts(owner).contains("田林新苑 2室2厅"));
    }

    @Test
    public void theSameCommunityListsItsHouses() throws Exception {
        Activity detail = HouseDetailJobsTest.openHouse(2, "陆家嘴花园 3室2厅");
        // The detail's code appearing shows that the house data has loaded, so the same-community
        // link can act on it.
        waitFor(() -> texts(detail).contains("FY1001"));
        detail.findViewById(R.id.tv_house_same_direct).performClick();
        Activity same = follow(detail);
        waitFor(() -> texts(same).contains("陆家嘴花园 3室2厅"));
        // The same-community list includes the opened house and excludes a house from another
        // community.
        assertFalse(texts(same).contains("汤臣豪园 2室1厅"));
    }

    /** 设备的地理编码服务：所在城市上海，陆家嘴花园在 31.24,121.50 */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets code that checks isPresent go on to use it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // Any reverse lookup returns one Shanghai address at exactly the coordinates asked
            // for, whatever max is.
            return Collections.singletonList(address("上海", lat, lon));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Only the exact string of city plus community name resolves, to 31.24,121.50; any
            // other query, even one with a space, gets an empty list.
            return name.equals("上海陆家嘴花园") ? Collections.singletonList(address("上海", 31.24, 121.50)) : Collections.<Address>emptyList();
        }

        private static Address address(String city, double lat, double lon) {
            // Only locality and coordinates are set, so every other address field stays unset.
            Address a = new Address(Locale.CHINA);
            a.setLocality(city);
            a.setLatitude(lat);
            a.setLongitude(lon);
            return a;
        }
    }

    /**
     * The shadow applies to this test only; the other tests get the default Geocoder.
     */
    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void theMapMarksTheHousesCommunity() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        Activity detail = HouseDetailJobsTest.openHouse(2, "陆家嘴花园 3室2厅");
        // The GPS fix is set on the detail's LocationManager after the detail opens but before the
        // map is tapped, so a last-known position already exists when the map page starts.
        shadowOf((LocationManager) detail.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        waitFor(() -> texts(detail).contains("FY1001"));
        detail.findViewById(R.id.iv_map).performClick();
        Activity map = follow(detail);
        MapView view = (MapView) map.findViewById(R.id.bmapView);
        // The test passes as soon as the map view holds at least one overlay; what the overlay
        // draws is not checked.
        waitFor(() -> !view.getOverlays().isEmpty());
    }

    /** 把 child 设的结果交回 parent（parent 以 started 启动了 child） */
    private static void back(Activity parent, Intent started, Activity child) {
        // receiveResult matches the child's result code and data to the intent that started it, as
        // if the child had returned; settle then lets the parent handle the result.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** 显示 text 的那张卡片 */
    private static View card(Activity main, String text) {
        // Walks up from the view that shows the text until it reaches a special_custom view, so
        // the text must sit inside a custom card.
        View v = find(main.getWindow().getDecorView(), text);
        while (v.getId() != R.id.special_custom) v = (View) v.getParent();
        return v;
    }

    @Test
    public void aCustomFeaturedCardIsSavedShownAndDeleted() throws Exception {
        Activity main = login("zhangwei");
        // The built-in card text shows the home cards have loaded before the custom-card editor is
        // opened.
        waitFor(() -> texts(main).contains("我的在售"));
        main.findViewById(R.id.btn_special_custom).performClick();
        Intent started = nextStarted(main);
        Activity custom = open(started);
        // A filled district spinner shows the editor's options have arrived; a setSelection made
        // earlier would have nothing to select.
        waitFor(() -> ((android.widget.Spinner) custom.findViewById(R.id.filter_spinner_district)).getCount() > 0);
        // 没有名称不保存
        ((EditText) custom.findViewById(R.id.et_title)).setText("");
        // Saving with an empty title only shows the special_custom_null toast; the editor stays
        // open.
        shadowOf(custom).clickMenuItem(R.id.menu_save);
        assertEquals(custom.getString(R.string.special_custom_null), ShadowToast.getTextOfLatestToast());
        assertFalse(custom.isFinishing());

        ((EditText) custom.findViewById(R.id.et_title)).setText("徐汇小区");
        ((android.widget.Spinner) custom.findViewById(R.id.filter_spinner_district)).setSelection(2);
        // 面积只限下限（100平米以上），存成 "100--1"
        ((android.widget.Spinner) custom.findViewById(R.id.filter_spinner_size)).setSelection(3);
        // settle lets the spinner selection callbacks run before the community picker opens, since
        // the picker is expected to honour the chosen district.
        settle();
        // 小区从徐汇的小区里选
        custom.findViewById(R.id.btn_add).performClick();
        Intent picking = nextStarted(custom);
        Activity pick = open(picking);
        waitFor(() -> texts(pick).contains("汇翠花园"));
        assertFalse(texts(pick).contains("陆家嘴花园"));
        // Climbs from the text view to the row that is a direct child of the ListView, because
        // performItemClick needs that row and its position.
        View row = find(pick.getWindow().getDecorView(), "汇翠花园");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView communities = (ListView) row.getParent();
        communities.performItemClick(row, communities.getPositionForView(row), 0);
        // The picker's result goes to the editor; only then does saving include the picked
        // community.
        back(custom, picking, pick);
        shadowOf(custom).clickMenuItem(R.id.menu_save);
        // With a title set, saving finishes the editor; its result must reach main before the new
        // card appears there.
        waitFor(custom::isFinishing);
        back(main, started, custom);
        waitFor(() -> texts(main).contains("徐汇小区"));

        // 点开自定义卡片：列出符合条件的房源，编辑里删除后卡片消失
        card(main, "徐汇小区").performClick();
        // started is reused for the intent the card starts, so the later back(main, started, list)
        // matches the list and not the editor.
        started = nextStarted(main);
        Activity list = open(started);
        waitFor(() -> texts(list).contains("汇翠花园 3室1厅"));
        // The card's conditions (district, size, community) let through the picked community's
        // house and exclude a house elsewhere.
        assertFalse(texts(list).contains("田林新苑 2室2厅"));
        // The edit menu on the card's list opens the editor again, and the editor must come back
        // filled with the stored title and size choice.
        shadowOf(list).clickMenuItem(R.id.action_edit);
        Intent editing = nextStarted(list);
        Activity edit = open(editing);
        waitFor(() -> ((android.widget.Spinner) edit.findViewById(R.id.filter_spinner_district)).getCount() > 0);
        assertEquals("徐汇小区", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        // The spinner items are SettingTitle objects; the selected item's title shows that the
        // lower-bound-only size choice was restored.
        assertEquals("100平米以上", ((SettingTitle) ((android.widget.Spinner) edit.findViewById(R.id.filter_spinner_size)).getSelectedItem()).getTitle());
        edit.findViewById(R.id.btn_delete).performClick();
        // settle lets the delete confirmation dialog appear before its positive button is pressed.
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        back(list, editing, edit);
        // Handing the editor's delete result to the list makes the list finish as well.
        assertTrue(list.isFinishing());
        back(main, started, list);
        // Once main gets the list's result, the custom card disappears and the built-in card
        // stays.
        waitFor(() -> !texts(main).contains("徐汇小区"));
        assertTrue(texts(main).contains("我的在售"));
    }
}

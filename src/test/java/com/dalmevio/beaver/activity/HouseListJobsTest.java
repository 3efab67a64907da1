package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 房源列表：特别推荐、自定义特别推荐、筛选与搜索、同小区 */
@RunWith(EallTestRunner.class)
public class HouseListJobsTest {

    /** 列表第 i 行（不含表尾）被点开的房源详情 */
    private static Intent tapRow(Activity list, int i) {
        ListView lv = (ListView) list.findViewById(R.id.pull_refresh_list);
        lv.performItemClick(lv.getChildAt(i), i, lv.getItemIdAtPosition(i));
        return nextStarted(list);
    }

    @Test
    public void aFeaturedCategoryListsItsHousesAndOpensOne() throws Exception {
        Activity main = login("zhangwei");
        waitFor(() -> texts(main).contains("浦东在售"));
        ((ViewGroup) main.findViewById(R.id.home_special_ll)).getChildAt(0).performClick();
        Activity list = follow(main);
        waitFor(() -> texts(list).contains("汤臣豪园 2室1厅"));
        assertTrue(texts(list).contains("陆家嘴花园 3室2厅"));
        assertFalse(texts(list).contains("滨江大厦 2室1厅"));
        Intent detail = tapRow(list, 0);
        assertEquals(HomeDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aFilterAndAKeywordSearchListTheMatchingHouses() throws Exception {
        Activity main = login("zhangwei");
        ViewPager pager = (ViewPager) main.findViewById(R.id.custom_pagers);
        pager.setCurrentItem(4);
        waitFor(() -> main.findViewById(R.id.btn_filter) != null && main.findViewById(R.id.btn_filter).isShown());
        main.findViewById(R.id.rg_rentstate).findViewById(R.id.radio_rent).performClick();
        main.findViewById(R.id.btn_filter).performClick();
        Activity result = follow(main);
        waitFor(() -> texts(result).contains("滨江大厦 2室1厅"));
        assertTrue(texts(result).contains("徐家汇公寓 1室1厅"));
        assertFalse(texts(result).contains("陆家嘴花园 3室2厅"));

        // 搜索：输入关键字，点"小区"一行；搜索时页面仍在，只收起底部标签栏
        MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        item.expandActionView();
        assertTrue(main.findViewById(R.id.custom_pagers).isShown());
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        search.setQuery("汤臣", false);
        ListView suggest = (ListView) main.findViewById(R.id.lv_search);
        suggest.performItemClick(null, 3, 3);
        Activity found = follow(main);
        waitFor(() -> texts(found).contains("汤臣豪园 2室1厅"));
        assertFalse(texts(found).contains("陆家嘴花园 3室2厅"));

        search.setQuery("翠湖", false);
        suggest.performItemClick(null, 3, 3);
        Activity none = follow(main);
        waitFor(() -> texts(none).contains("没有搜索到房源"));
    }
}

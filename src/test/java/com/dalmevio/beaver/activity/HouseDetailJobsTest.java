package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** 房源详情及其操作：从房源列表进入详情，电话、收藏、状态、举报、跟进、匹配客户、分享 */
@RunWith(EallTestRunner.class)
public class HouseDetailJobsTest {

    /** 登录后在房源页的第 page 个列表里点开标题为 title 的房源 */
    static Activity openHouse(int page, String title) throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        ((ViewPager) main.findViewById(R.id.custom_pagers)).setCurrentItem(page);
        waitFor(() -> texts(main).contains(title));
        View v = find(main.getWindow().getDecorView(), title);
        View row = v;
        ViewParent p = v.getParent();
        while (!(p instanceof ListView)) {
            row = (View) p;
            p = p.getParent();
        }
        ListView list = (ListView) p;
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        return follow(main);
    }

    static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void detailShowsTheSeedHouse() throws Exception {
        Activity detail = openHouse(3, "汤臣豪园 2室1厅");
        waitFor(() -> texts(detail).contains("FY1002"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("汤臣豪园 2室1厅", "560万元", "地铁房", "6/18层", "李娜")));
    }

    /** 点开详情里的一行操作，返回它打开的页面 */
    static Activity operate(Activity detail, int id) {
        waitFor(() -> detail.findViewById(id).isShown());
        detail.findViewById(id).performClick();
        return follow(detail);
    }

    @Test
    public void followUpIsAddedAndListed() throws Exception {
        Activity detail = openHouse(1, "滨江大厦 2室1厅");
        Activity follows = operate(detail, R.id.ll_follow);
        waitFor(() -> texts(follows).contains("业主确认价格不变"));
        shadowOf(follows).clickMenuItem(1);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_follow_content)).setText("带客户看房，反馈不错");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(follows).contains("带客户看房，反馈不错"));
        assertTrue(texts(follows).contains("电话"));
    }
}

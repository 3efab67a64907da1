package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** 采房/发房 jobs, each from the Tools tab's tile after a login. */
@RunWith(EallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GatherJobsTest {

    /** Logs in, opens the Tools tab and taps the 采房/发房 tile. */
    private static Activity hub() throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> texts(main).contains("采房/发房"));
        GridView grid = (GridView) find(main.getWindow().getDecorView(), "采房/发房", GridView.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ((Integer) grid.getChildAt(i).getTag() == R.drawable.gather_send) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return follow(main);
    }

    /** The ancestor of the shown text view with this text that is of the given class. */
    static View find(View root, String text, Class<?> of) {
        View v = view(root, text);
        while (v != null && !of.isInstance(v)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static View view(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = view(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    static void row(Activity a, String text) {
        waitFor(() -> view(a.getWindow().getDecorView(), text) != null);
        View cell = view(a.getWindow().getDecorView(), text);
        while (!(cell.getParent() instanceof AbsListView)) {
            cell = (View) cell.getParent();
        }
        AbsListView list = (AbsListView) cell.getParent();
        int position = list.getPositionForView(cell);
        list.performItemClick(cell, position, list.getItemIdAtPosition(position));
    }

    /** Taps the shown view with the text. */
    static void tap(Activity a, String text) {
        waitFor(() -> view(a.getWindow().getDecorView(), text) != null);
        View v = view(a.getWindow().getDecorView(), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void gatheredHousesListedByTypeOpenedBookmarkedAndRecorded() throws Exception {
        Activity hub = hub();
        waitFor(() -> texts(hub).contains("陆家嘴花园 南北通透两房"));
        tap(hub, "租房");
        waitFor(() -> texts(hub).contains("徐家汇公寓 一室整租"));
        row(hub, "陆家嘴花园 南北通透两房");
        Activity detail = follow(hub);
        waitFor(() -> texts(detail).contains("点击 4"));
        shadowOf(detail).clickMenuItem(102);
        waitFor(() -> detail.findViewById(R.id.tvbookmarked).getVisibility() == View.VISIBLE);
        shadowOf(detail).clickMenuItem(100);
        Intent record = nextStarted(detail);
        assertEquals(AddFirstStepActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("gather", record.getStringExtra("from"));
        assertEquals("G5001", record.getStringExtra("relate_house_id"));
        tap(hub, "收藏");
        waitFor(() -> texts(hub).contains("陆家嘴花园 南北通透两房"));
        assertFalse(texts(hub).contains("汤臣豪园 精装三房"));
    }
}

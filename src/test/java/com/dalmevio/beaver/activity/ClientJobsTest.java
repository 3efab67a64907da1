package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import org.holoeverywhere.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.HouseEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Clients tab jobs: a client's detail, phones and collection, matched houses, invitations and visits. */
@RunWith(EallTestRunner.class)
public class ClientJobsTest {

    /** Logs in, opens the Clients tab and taps the named client in the recent list. */
    static Activity openClient(String name) throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitFor(() -> texts(main).contains(name));
        ListView list = (ListView) main.findViewById(R.id.pull_refresh_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ClientEntity && name.equals(((ClientEntity) item).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        Activity detail = follow(main);
        waitFor(() -> texts(detail).contains(name));
        return detail;
    }

    @Test
    public void detailShowsPhonesAndCollects() throws Exception {
        Activity detail = openClient("刘女士");
        assertTrue(texts(detail).contains("KY2002"));
        detail.findViewById(R.id.ll_seePhone).performClick();
        waitFor(() -> texts(detail).contains(detail.getString(R.string.look_mutil_phone)));
        CheckBox collect = (CheckBox) detail.findViewById(R.id.checkbox);
        collect.setChecked(true);
        waitFor(() -> collect.isEnabled());
        Activity again = open(new Intent(detail, CustomDetailActivity.class).putExtra("id", "C2002").putExtra("type", "rent"));
        waitFor(() -> texts(again).contains("KY2002"));
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void matchedHousesListedAndOneMarked() throws Exception {
        Activity detail = openClient("陈先生");
        detail.findViewById(R.id.ll_matchHouse).performClick();
        Activity match = follow(detail);
        waitFor(() -> texts(match).containsAll(Arrays.asList("陆家嘴花园 3室2厅", "汤臣豪园 2室1厅")));
        assertFalse(texts(match).contains("静安华庭 4室2厅"));
        ListView list = (ListView) match.findViewById(R.id.pull_refresh_list);
        View row = list.getChildAt(1);
        assertEquals("汤臣豪园 2室1厅", ((TextView) row.findViewById(R.id.home_title)).getText().toString());
        ((CheckBox) row.findViewById(R.id.home_checkbox_mark)).setChecked(true);
        waitFor(() -> ((HouseEntity) list.getAdapter().getItem(1)).isMarked());
        detail.findViewById(R.id.ll_markedHouse).performClick();
        Activity marked = follow(detail);
        waitFor(() -> texts(marked).contains("汤臣豪园 2室1厅"));
    }
}

/*
 * Builds single rows from HListViewAdapter under a plain FrameLayout parent. After
 * setSelection(1), row 1 must show its entity's title in the font_red colour with the subtitle
 * gone, and row 0 must keep another colour.
 */
package com.dalmevio.beaver.adaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.HListViewEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A row shows its entity's title; the selected row is red, and an empty subtitle is hidden. */
@RunWith(com.dalmevio.beaver.EallTestRunner.class)
public class HListViewAdapterTest {

    @Test
    public void bindsTitleAndSelection() {
        HListViewAdapter adapter = new HListViewAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new HListViewEntity("一居", 0), new HListViewEntity("二居", 1)));
        adapter.setSelection(1);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // convertView is null, so each getView call inflates a fresh row instead of reusing one.
        View row = adapter.getView(1, null, parent);
        TextView title = (TextView) row.findViewById(R.id.tv_title);
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.font_red);

        assertEquals("二居", title.getText().toString());
        assertEquals(red, title.getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.tv_subtitle).getVisibility());
        // Row 0 is built after the selection was set, so the red colour follows the selected
        // index, not the order rows are built.
        assertNotEquals(red, ((TextView) adapter.getView(0, null, parent).findViewById(R.id.tv_title)).getCurrentTextColor());
    }
}

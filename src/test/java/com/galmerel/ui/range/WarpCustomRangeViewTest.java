/*
 * Sets up a WarpCustomRangeView with 100 per tick, 6 ticks, unit m and key area. It then moves the
 * RangeTextBar thumbs and checks both the labels and the entity sent to the listener when the
 * action button is clicked.
 */
package com.galmerel.ui.range;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.SelectionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The thumbs of a RangeTextBar give the range: tick index times the space per tick. */
@RunWith(com.dalmevio.beaver.EallTestRunner.class)
public class WarpCustomRangeViewTest {

    @Test
    public void thumbsGiveRangeInUnits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WarpCustomRangeView panel = new WarpCustomRangeView(activity);
        panel.attachParent();
        panel.setSpace(100);
        panel.setLength(6);
        panel.setUnit("m");
        panel.setKey("area");
        final SelectionEntity[] got = new SelectionEntity[1];
        panel.setListener(new WarpCustomRangeView.IClickCustomListener() {
            public void onClickCustomAction(SelectionEntity entity) {
                got[0] = entity;
            }
        });
        RangeTextBar bar = (RangeTextBar) activity.findViewById(R.id.rtb_rangeTextBar_custom);
        bar.getRangeBar().setThumbIndices(1, 3);
        // Left index 1 shows 1 × 100 = 100, and right index 3 shows (3 + 1) × 100 = 400, each
        // followed by the unit.
        assertEquals("100m-400m", ((TextView) bar.findViewById(R.id.tv_left)).getText() + "-"
                + ((TextView) bar.findViewById(R.id.tv_right)).getText());

        bar.getRangeBar().setThumbIndices(1, 5);
        activity.findViewById(R.id.btn_more_custom_action).performClick();
        // Index 5 is the last of the 6 ticks, so the title ends in 不限 with no unit, while the
        // value still gives (5 + 1) × 100 = 600.
        assertEquals("area range:100;600 100-不限", got[0].getKey() + " " + got[0].getValue() + " " + got[0].getTitle());
    }
}

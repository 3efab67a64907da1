/*
 * Lays out a NewChatSideBar 20 × 280 pixels over a ListView whose adapter is a SectionIndexer,
 * touches it once, and checks the letter shown in the hint TextView and the row passed to
 * setSelection. The ListView subclass records the position instead of scrolling, so the result can
 * be read directly.
 */
package com.dalmevio.beaver.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Touching a letter shows it and moves the list to the adapter's position for that letter. */
@RunWith(com.dalmevio.beaver.EallTestRunner.class)
public class NewChatSideBarTest {

    static class Names extends ArrayAdapter<String> implements SectionIndexer {
        Names(Activity a) {
            super(a, android.R.layout.simple_list_item_1, new String[]{"An", "Bo", "Chen", "Cui", "Du"});
        }

        public Object[] getSections() {
            return null;
        }

        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Treats the section number as a character code and returns the first row whose name
         * starts with that character, or -1 if none does; 'C' (67) gives row 2, "Chen".
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Test
    public void letterMovesListToItsFirstRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] selected = {-1};
        ListView list = new ListView(activity) {
            public void setSelection(int position) {
                selected[0] = position;
            }
        };
        list.setAdapter(new Names(activity));
        TextView hint = new TextView(activity);
        NewChatSideBar bar = new NewChatSideBar(activity, null);
        bar.setListView(list);
        bar.setTextView(hint);
        bar.layout(0, 0, 20, 280);   // 28 letters "!A..Z#", 10px each: "C" is the 4th

        long t = SystemClock.uptimeMillis();
        // y = 35 lies in the band from 30 to 40, the fourth 10 px band counting from '!' (!, A, B,
        // C), and x = 10 is inside the 20 px width.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 35, 0));
        assertEquals("C", hint.getText().toString());
        assertEquals(2, selected[0]);
    }
}

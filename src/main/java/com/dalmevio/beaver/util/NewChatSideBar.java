/*
 * Draws 28 index labels evenly down the view and maps each touch to a label by its height. While a
 * finger is down, it shades the bar, shows the touched label in the TextView, and scrolls the
 * ListView to that section's first row. Lifting or cancelling removes the shade and hides the
 * label. The ListView and TextView are optional and are skipped when unset. When a header wrapper
 * sits around the list adapter, the wrapped adapter is asked for positions.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 联系人列表右侧的字母索引条：按到某个字母时在提示框显示它，并把列表滚到该字母的第一项
 * （列表适配器的 SectionIndexer.getPositionForSection 按字母给出位置，-1 表示没有）。
 */
public class NewChatSideBar extends View {

    /**
     * The first and last slots are symbols, and '!' is drawn as an up arrow. The raw char is what
     * gets passed as the section to getPositionForSection.
     */
    private static final char[] LETTERS = "!ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
    private ListView listView;
    private TextView textView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewChatSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp is converted with scaledDensity, so the labels follow the user's font size
        // setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    private static String label(char letter) {
        return letter == '!' ? "↑" : String.valueOf(letter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        setBackgroundColor(0x40000000);
        // Maps touch height to a slot. At a height of 560 there are 28 slots of 20 px, so y = 45
        // gives 45*28/560 = 2, which is 'B'. Touches above or below the view are clamped to the
        // first or last slot.
        int index = (int) (event.getY() * LETTERS.length / getHeight());
        char letter = LETTERS[Math.max(0, Math.min(index, LETTERS.length - 1))];
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label(letter));
        }
        if (listView != null) {
            Adapter adapter = listView.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                // Header wrappers are not SectionIndexers themselves, so the adapter inside them
                // is checked instead.
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof SectionIndexer) {
                int position = ((SectionIndexer) adapter).getPositionForSection(letter);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each label is centered across the width in its slot. Adding a third of the text size
            // lowers the baseline so the glyphs look vertically centered.
            canvas.drawText(label(LETTERS[i]), getWidth() / 2f, slot * i + slot / 2 + paint.getTextSize() / 3, paint);
        }
    }
}

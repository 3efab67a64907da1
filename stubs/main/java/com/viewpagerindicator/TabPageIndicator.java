// Stand-in for ViewPagerIndicator's TabPageIndicator: a row of page-title tabs; a tap selects the page.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This is a plain LinearLayout, so tabs share the width and never scroll. The library's indicator
 * is a HorizontalScrollView that scrolls to the selected tab.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager view) {
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = view;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        // A pager without an adapter throws NullPointerException here; the library throws
        // IllegalStateException.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        onPageSelected(pager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
        onPageSelected(item);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? 0xFF33B5E5 : 0xFF666666);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

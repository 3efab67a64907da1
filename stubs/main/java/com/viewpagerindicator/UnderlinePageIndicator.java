// Stand-in for ViewPagerIndicator's UnderlinePageIndicator: a bar under the current page's share of the width.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint();
    private ViewPager pager;
    private boolean fades = true;
    private int state;
    private float page;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    public void setViewPager(ViewPager view) {
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = view;
        // The library throws IllegalStateException when the pager has no adapter; here onDraw just
        // draws nothing.
        pager.addOnPageChangeListener(this);
        page = pager.getCurrentItem();
        invalidate();
    }

    /** true时只在翻页过程中显示下划线 */
    public void setFades(boolean fades) {
        this.fades = fades;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {
        page = position + offset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        page = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = (int) (3 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // While idle, the bar is hidden outright; the library fades it out gradually after a
        // delay.
        if (n == 0 || fades && state == ViewPager.SCROLL_STATE_IDLE) return;
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n, left = getPaddingLeft() + w * page;
        canvas.drawRect(left, getPaddingTop(), left + w, getHeight() - getPaddingBottom(), paint);
    }
}

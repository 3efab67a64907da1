// Stand-in for ViewPagerIndicator's CirclePageIndicator: one dot per page, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private boolean snap;
    private float page;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager view) {
        // The library throws IllegalStateException when the pager has no adapter. This stub
        // accepts such a pager, and onDraw then draws no dots.
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = view;
        pager.addOnPageChangeListener(this);
        page = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {
        if (!snap) {
            page = position + offset;
            invalidate();
        }
        if (listener != null) listener.onPageScrolled(position, offset, pixels);
    }

    @Override
    public void onPageSelected(int position) {
        page = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int pad = getPaddingTop() + getPaddingBottom();
        // Width always comes from the parent's spec. The library computes it from the page count
        // unless the spec is exact.
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize((int) (radius * 2 + 1) + pad, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float step = radius * 3, x0 = (getWidth() - (n - 1) * step) / 2, cy = getHeight() / 2f;
        paint.setColor(0x80808080);
        for (int i = 0; i < n; i++) canvas.drawCircle(x0 + i * step, cy, radius, paint);
        paint.setColor(0xFF33B5E5);
        if (n > 0) canvas.drawCircle(x0 + page * step, cy, radius, paint);
    }
}

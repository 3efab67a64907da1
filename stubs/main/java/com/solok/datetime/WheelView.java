// Stand-in for solok datetime's WheelView: a vertical wheel of text items, scrolled by drag or fling.
package com.solok.datetime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    public static int ADDITIONAL_ITEM_HEIGHT = 15;
    public int TEXT_SIZE = 24;
    private WheelAdapter adapter;
    private boolean cyclic, shadows = true;
    private int visibleItems = 5, currentItem, offset, lastY;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector detector;
    private final Runnable flinger = new Runnable() {
        public void run() {
            if (scroller.computeScrollOffset()) {
                move(scroller.getCurrY() - lastY);
                lastY = scroller.getCurrY();
                post(this);
            } else {
                offset = 0;
                invalidate();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                move((int) -dy);
                return true;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastY = 0;
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -100000, 100000);
                post(flinger);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setNeedShaddos(boolean need) {
        shadows = need;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n > 0) {
            index = cyclic ? (index % n + n) % n : Math.max(0, Math.min(index, n - 1));
        }
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
            l.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
    }

    /** 内容下移dy像素，越过半个条目时切换当前项 */
    private void move(int dy) {
        int h = itemHeight();
        offset += dy;
        while (offset > h / 2 || offset < -h / 2) {
            int d = offset > 0 ? -1 : 1;
            if (count() == 0 || !cyclic && (currentItem + d < 0 || currentItem + d >= count())) {
                offset = 0;
                break;
            }
            setCurrentItem(currentItem + d);
            offset += d * h;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
        int a = e.getActionMasked();
        // On release, this drops the offset to zero at once, so the wheel jumps to the current
        // item; the library's wheel instead scrolls smoothly to the nearest item.
        if ((a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            offset = 0;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        paint.setTextSize(TEXT_SIZE);
        int w = (int) (paint.measureText("月") * (adapter == null ? 0 : adapter.getMaximumLength()))
                + getPaddingLeft() + getPaddingRight() + TEXT_SIZE;
        int h = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count(), h = itemHeight(), cy = getHeight() / 2, w = getWidth();
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, cy - h / 2, w, cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, w, cy + h / 2, paint);
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int k = -visibleItems / 2 - 1; n > 0 && k <= visibleItems / 2 + 1; k++) {
            int i = cyclic ? ((currentItem + k) % n + n) % n : currentItem + k;
            if (i < 0 || i >= n) continue;
            paint.setColor(k == 0 ? 0xFF333333 : 0xFF999999);
            canvas.drawText(adapter.getItem(i), w / 2f, cy + k * h + offset - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (shadows) {
            int sh = h * (visibleItems / 2), bottom = getHeight();
            paint.setShader(new LinearGradient(0, 0, 0, sh, 0xCCFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, sh, paint);
            paint.setShader(new LinearGradient(0, bottom - sh, 0, bottom, 0x00FFFFFF, 0xCCFFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, bottom - sh, w, bottom, paint);
            paint.setShader(null);
        }
    }
}

/*
 * Draws two thumbs that snap to integer tick positions. The constructor reads sizes and colours
 * from attributes. Helpers map tick indices to x positions across the padded width. onDraw paints
 * the bar, the ticks, the highlighted span and the thumbs. onTouchEvent grabs the nearer thumb on
 * press and moves it to the nearest tick. Every index change goes through setThumbIndices, which
 * clamps, keeps left ≤ right and notifies only on a real change. setTickCount and reset move the
 * thumbs to both ends silently.
 */
package com.galmerel.ui.range;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galmerel.ui.R;

/**
 * 双滑块刻度条：两个滑块停在 0..tickCount-1 的刻度上，位置变化时通知监听器。
 */
public class RangeBar extends View {

    private int tickCount = 2;
    private float tickHeight;
    private float barWeight;
    private float connectingLineWeight;
    private int barColor;
    private int connectingLineColor;
    private float thumbRadius;
    private int thumbColorNormal;
    private int thumbColorPressed;
    private Drawable thumbNormal;
    private Drawable thumbPressed;
    private int baseOffset;
    private int leftIndex;
    /**
     * Starts at 1 to match the initial two ticks; the constructor's setTickCount resets both
     * indices anyway.
     */
    private int rightIndex = 1;
    /** 正在拖动的滑块：0 无，1 左，2 右 */
    private int dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default sizes are given in dp and converted to pixels by density: 8 dp at density 2
        // gives a 16 px tick height.
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        tickHeight = a.getDimension(R.styleable.RangeBar_tickHeight, 8 * dp);
        barWeight = a.getDimension(R.styleable.RangeBar_barWeight, 2 * dp);
        connectingLineWeight = a.getDimension(R.styleable.RangeBar_connectingLineWeight, 4 * dp);
        barColor = a.getColor(R.styleable.RangeBar_barColor, getResources().getColor(R.color.font_black_normal));
        connectingLineColor = a.getColor(R.styleable.RangeBar_connectingLineColor, getResources().getColor(R.color.chow_red));
        thumbRadius = a.getDimension(R.styleable.RangeBar_thumbRadius, 10 * dp);
        thumbColorNormal = a.getColor(R.styleable.RangeBar_thumbColorNormal, getResources().getColor(R.color.chow_red));
        thumbColorPressed = a.getColor(R.styleable.RangeBar_thumbColorPressed, getResources().getColor(R.color.chow_red_press));
        // Image thumbs are optional; when one is absent, drawThumb draws a circle in the thumb
        // colour instead.
        thumbNormal = a.getDrawable(R.styleable.RangeBar_thumbImageNormal);
        thumbPressed = a.getDrawable(R.styleable.RangeBar_thumbImagePressed);
        // Going through setTickCount applies the same minimum of 2 to the attribute and puts the
        // thumbs at both ends.
        setTickCount(a.getInt(R.styleable.RangeBar_tickCount, tickCount));
        // The TypedArray goes back to the system once read and must not be used after this.
        a.recycle();
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** 刻度数至少为 2；两个滑块回到两端。 */
    public void setTickCount(int tickCount) {
        // A minimum of 2 keeps tickSpace's divisor, tickCount - 1, above zero.
        this.tickCount = Math.max(2, tickCount);
        reset();
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setBaseOffset(int baseOffset) {
        this.baseOffset = baseOffset;
    }

    public int getBaseOffset() {
        return baseOffset;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    /** 滑块回到两端，不通知监听器。 */
    public void reset() {
        leftIndex = 0;
        rightIndex = tickCount - 1;
        // Only redraws; the listener is not told, so callers that need the new range read
        // getLeftIndex and getRightIndex.
        invalidate();
    }

    /** 设置两个滑块的刻度；位置有变化时通知监听器。 */
    public void setThumbIndices(int left, int right) {
        // Both are clamped into 0..tickCount-1 and right is raised to at least left: with 5 ticks,
        // (3, 1) becomes (3, 3) and (-2, 9) becomes (0, 4).
        left = Math.max(0, Math.min(left, tickCount - 1));
        right = Math.max(left, Math.min(right, tickCount - 1));
        // Unchanged positions return early, so moving within one tick's area does not repeat the
        // callback.
        if (left == leftIndex && right == rightIndex) {
            return;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) {
            listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }

    private float barLeft() {
        // The bar starts one thumb radius in from the left padding, so a thumb at tick 0 stays
        // inside the view.
        return getPaddingLeft() + thumbRadius;
    }

    private float tickSpace() {
        // Splits the usable width into tickCount - 1 gaps: width 220, no padding, radius 10 and 5
        // ticks give (220 - 10 - 10) / 4 = 50. Before layout the width is 0 and the result can be
        // negative.
        return (getWidth() - getPaddingRight() - thumbRadius - barLeft()) / (tickCount - 1);
    }

    private float xOf(int index) {
        return barLeft() + index * tickSpace();
    }

    private int indexAt(float x) {
        float space = tickSpace();
        // Rounds to the nearest tick: with spacing 50 and the bar starting at 10, x = 84 gives 74
        // / 50 = 1.48, which rounds to 1. A spacing of zero or less maps every x to 0.
        int index = space > 0 ? Math.round((x - barLeft()) / space) : 0;
        // Clamping catches touches past either end of the bar.
        return Math.max(0, Math.min(index, tickCount - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the larger of the thumb diameter and the tick height, plus vertical padding;
        // resolveSize lets an exact or smaller parent limit win.
        int h = (int) (Math.max(thumbRadius * 2, tickHeight) + getPaddingTop() + getPaddingBottom());
        // getDefaultSize takes the spec size for both AT_MOST and EXACTLY, so the bar fills the
        // width it is offered.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is centred vertically on this line.
        float y = getHeight() / 2f;
        paint.setColor(barColor);
        paint.setStrokeWidth(barWeight);
        // The base line runs from the first tick to the last.
        canvas.drawLine(xOf(0), y, xOf(tickCount - 1), y, paint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawLine(xOf(i), y - tickHeight / 2, xOf(i), y + tickHeight / 2, paint);
        }
        paint.setColor(connectingLineColor);
        paint.setStrokeWidth(connectingLineWeight);
        // The span between thumbs is drawn over the base line, and the thumbs are drawn after it
        // so they sit on top.
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        // A thumb shows its pressed look only while it is being dragged.
        drawThumb(canvas, xOf(leftIndex), y, dragging == 1);
        drawThumb(canvas, xOf(rightIndex), y, dragging == 2);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        Drawable d = pressed ? thumbPressed : thumbNormal;
        if (d != null) {
            // Image thumbs are sized to a square of 2 × radius centred on the tick.
            d.setBounds((int) (x - thumbRadius), (int) (y - thumbRadius), (int) (x + thumbRadius), (int) (y + thumbRadius));
            d.draw(canvas);
        } else {
            paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
            canvas.drawCircle(x, y, thumbRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch goes on to other views.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下点离哪个滑块近就拖哪个；重合时向右按下拖右滑块
                float dl = Math.abs(x - xOf(leftIndex));
                float dr = Math.abs(x - xOf(rightIndex));
                // Thumbs at x = 60 and x = 160 and a press at 100: dl = 40 is less than dr = 60,
                // so the left thumb is dragged.
                dragging = dl < dr || (dl == dr && x < xOf(leftIndex)) ? 1 : 2;
                // Stops a scrolling parent from taking over the gesture once a thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // MOVE and UP share the snap-to-tick step, so releasing also lands the thumb on
                // the final tick.
                int index = indexAt(x);
                if (dragging == 1) {
                    // The left thumb is capped at rightIndex and the right thumb is floored at
                    // leftIndex, so they never cross; the listener hears every tick change during
                    // the drag.
                    setThumbIndices(Math.min(index, rightIndex), rightIndex);
                } else if (dragging == 2) {
                    setThumbIndices(leftIndex, Math.max(index, leftIndex));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only UP ends the drag; CANCEL below ends it too, without moving the thumb.
                    dragging = 0;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}

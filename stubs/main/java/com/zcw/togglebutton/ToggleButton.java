// Stand-in for zcw's ToggleButton: an on/off switch; a click flips it and tells the listener, the toggle and set calls only set it.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Sets the switch on and redraws without calling the listener, unlike zcw's ToggleButton,
     * whose toggleOn also reports the change through onToggle; only a click reaches the listener
     * here.
     */
    public void toggleOn() {
        on = true;
        invalidate();
    }

    /**
     * Like toggleOn, this leaves the listener uncalled, where zcw's toggleOff reports the change.
     */
    public void toggleOff() {
        on = false;
        invalidate();
    }

    public void setToggleOn() {
        toggleOn();
    }

    public void setToggleOff() {
        toggleOff();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        on = !on;
        invalidate();
        if (listener != null) listener.onToggle(on);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthSpec), resolveSize((int) (30 * d), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(on ? 0xFF4EBB7F : 0xFFD6D6D6);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(on ? w - r : r, r, r - 2, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}

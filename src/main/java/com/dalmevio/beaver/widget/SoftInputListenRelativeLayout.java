/*
 * Forwards every size change to one optional listener after RelativeLayout has handled it. A later
 * setOnSizeChangedListener replaces the earlier listener, and null stops notifications.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：尺寸变化（软键盘弹出或收起）时通知监听器。
 */
public class SoftInputListenRelativeLayout extends RelativeLayout {

    private OnSizeChangedListener listener;

    public SoftInputListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All size changes are reported, including the first layout where old width and height are
        // zero, so the listener must tell keyboard changes apart itself.
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}

/*
 * Both setSelection overloads record whether the requested position equals the current one before
 * delegating. On a repeat they call the item-selected listener directly, because the base spinner
 * notifies only when the position changes.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.holoeverywhere.widget.Spinner;

/**
 * 再次选中当前项时也通知 OnItemSelectedListener（例如再次选择“自定义”弹出对话框）。
 */
public class MySpinner extends Spinner {

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        // This must be read before super.setSelection; afterwards the comparison would always be
        // true.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same) {
            reselect(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (same) {
            reselect(position);
        }
    }

    private void reselect(int position) {
        if (getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}

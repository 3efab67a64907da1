/*
 * Keeps its parent's visit log rows and click behaviour but draws them with another layout, which
 * must hold the same view ids.
 */
package com.dalmevio.beaver.adaper;

import com.dalmevio.beaver.R;

import org.holoeverywhere.app.Activity;

public class LvCustomVisitLogAdapter extends LvCustomVAppointAdapter {
    public LvCustomVisitLogAdapter(Activity context) {
        super(context);
    }

    @Override
    int getItemLayout() {
        return R.layout.listitem_custom_visitlog;
    }
}

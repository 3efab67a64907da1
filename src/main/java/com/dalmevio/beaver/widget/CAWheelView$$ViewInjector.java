/*
 * Binds the nine views of a CAWheelView's panel layout to its package-visible fields by resource
 * id, casting each found view to the field's type. inject looks every view up in source through
 * the ButterKnife finder, and reset sets the same fields back to null.
 */
package com.dalmevio.beaver.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;
import com.solok.datetime.WheelView;

public class CAWheelView$$ViewInjector {
    /**
     * Each lookup is required: the string passed with an id names the target field, so a layout
     * lacking that id fails with a message naming that field rather than leaving it null.
     */
    public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.widget.CAWheelView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.btnCancel = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
        target.btnConfirm = (Button) view;
        view = finder.findRequiredView(source, R.id.wv_month, "field 'wvMonth'");
        target.wvMonth = (WheelView) view;
        view = finder.findRequiredView(source, R.id.wv_day, "field 'wvDay'");
        target.wvDay = (WheelView) view;
        view = finder.findRequiredView(source, R.id.wv_ampm, "field 'wvAmpm'");
        target.wvAmpm = (WheelView) view;
        view = finder.findRequiredView(source, R.id.wv_hour, "field 'wvHour'");
        target.wvHour = (WheelView) view;
        view = finder.findRequiredView(source, R.id.wv_minute, "field 'wvMinute'");
        target.wvMinute = (WheelView) view;
        view = finder.findRequiredView(source, R.id.rl_wheelView, "field 'rlWheelView'");
        target.rlWheelView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.ll_panel, "field 'llPanel'");
        target.llPanel = (LinearLayout) view;
    }

    /**
     * Clears exactly the fields that inject assigns, so a maintainer adding a binding must add it
     * in both methods.
     */
    public static void reset(com.dalmevio.beaver.widget.CAWheelView target) {
        target.btnCancel = null;
        target.btnConfirm = null;
        target.wvMonth = null;
        target.wvDay = null;
        target.wvAmpm = null;
        target.wvHour = null;
        target.wvMinute = null;
        target.rlWheelView = null;
        target.llPanel = null;
    }
}

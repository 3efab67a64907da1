/*
 * Shows an editor element as a titled on/off switch and reports its state as a form pair of the
 * element id with "1" or "0". The switch starts checked only when the element's current value is
 * "1". Each toggle updates isChosen, which getResult reads. Toggling the element with id
 * "use_desc" also tells the bridge whether to use the current value of "description".
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.EditorElement;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.holoeverywhere.widget.Switch;

public class EditorSwitchView extends BaseEditorView<EditorElement> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Follows the switch only through onCheckedChanged and starts false, so it matches the switch
     * only after the listener has fired.
     */
    private boolean isChosen;
    private Switch mSwitch;

    public EditorSwitchView(Activity context, EditorElement t) {
        super(context, t);
        mContext = context;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.et_switch_widget;
    }

    @Override
    protected void createViewContainer(View rootView) {
        TextView tv_title = (TextView) rootView.findViewById(R.id.et_title);
        tv_title.setText(mElement.getName());
        mSwitch = (Switch) rootView.findViewById(R.id.vibrate_switch);
        // The listener is registered before setChecked below, so a pre-checked switch also runs
        // onCheckedChanged and sets isChosen to true; in the other order getResult would report 0
        // for a switch shown as on.
        mSwitch.setOnCheckedChangeListener(this);
        if (mElement.getCurrent_value() != null && !"".equals(mElement.getCurrent_value())) {
            // Only the exact string "1" checks the switch; "0", "true" or any other value leaves
            // it unchecked.
            if (mElement.getCurrent_value().equals("1")) {
                mSwitch.setChecked(true);
            }
        }
    }

    @Override
    public NameValuePair[] getResult() {
        // For example, a checked element with id "use_desc" yields the single pair ("use_desc",
        // "1").
        return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), String.valueOf(isChosen ? 1 : 0))};
    }

    @Override
    public boolean invalide() {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton cbutton, boolean ischecked) {
        isChosen = ischecked;

        // mBridge comes from the base class and is dereferenced here, so it has to be assigned
        // before this element can be toggled.
        if (mElement.getId().equals("use_desc")) {
            mBridge.useCurrentValue("description", ischecked);

        }
    }

    @Override
    public void setFocuse(boolean flag) {
        mSwitch.setFocusable(flag);
        if (flag)
            mSwitch.requestFocus();
    }

    @Override
    public boolean isChange() {
        // current_value is compared with the switch state ("1" checked, "0" unchecked)
        if (mElement.getCurrent_value() != null) {
            return mElement.getCurrent_value().equals(mSwitch.isChecked() ? "1" : "0") ? true : false;
        } else {
            // With no current value, this returns true while the switch is off and false once it
            // is on.
            return !mSwitch.isChecked();
        }
    }
}

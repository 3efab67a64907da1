package com.dalmevio.beaver;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 让不在同一 RadioGroup 里的单选按钮互斥：选中一个时取消其余的，并通知监听器。
 */
public class RadioManagerChangeStatus implements CompoundButton.OnCheckedChangeListener {

    private final List<CompoundButton> buttons = new ArrayList<CompoundButton>();
    private final onMyCheckedChangedListener listener;

    public interface onMyCheckedChangedListener {
        void onMyRadioIsChecked(CompoundButton button);
    }

    public RadioManagerChangeStatus(onMyCheckedChangedListener listener) {
        this.listener = listener;
    }

    public void addItem(CompoundButton button) {
        buttons.add(button);
        button.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        for (CompoundButton other : buttons) {
            if (other != button) {
                other.setChecked(false);
            }
        }
        listener.onMyRadioIsChecked(button);
    }
}

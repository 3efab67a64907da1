package com.dalmevio.beaver;

import android.view.View;
import android.widget.CompoundButton;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 筛选栏的一组按钮，每个按钮对应一个下拉筛选视图和共用的遮罩：
 * 点一个按钮显示它的视图（其他的收起），再点一次或点遮罩则全部收起。
 */
public class RadioButtonManager implements View.OnClickListener {

    private final View cover;
    private final Map<CompoundButton, View> items = new LinkedHashMap<CompoundButton, View>();
    private CompoundButton current;

    public RadioButtonManager(View cover) {
        this.cover = cover;
        cover.setOnClickListener(this);
        cover.setVisibility(View.GONE);
    }

    public void addItem(CompoundButton button, View filterView) {
        items.put(button, filterView);
        filterView.setVisibility(View.GONE);
        button.setOnClickListener(this);
    }

    public boolean isShow() {
        return current != null;
    }

    public void hideFilter() {
        show(null);
    }

    @Override
    public void onClick(View v) {
        show(v == cover || v == current ? null : (CompoundButton) v);
    }

    private void show(CompoundButton button) {
        current = button;
        for (Map.Entry<CompoundButton, View> item : items.entrySet()) {
            boolean on = item.getKey() == button;
            item.getKey().setChecked(on);
            item.getValue().setVisibility(on ? View.VISIBLE : View.GONE);
        }
        cover.setVisibility(button == null ? View.GONE : View.VISIBLE);
    }
}

/*
 * District spinner adapter whose collapsed and drop-down rows show each SettingDistrictChild's
 * title instead of the base class's toString text.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.beaver.entity.SettingDistrictChild;

import java.util.List;

/**
 * 区域下拉框：每行显示区域的标题。
 */
public class FilterSpinnerDistrictAdapter extends SpinnerAdapterHelper<SettingDistrictChild> {

    public FilterSpinnerDistrictAdapter(Context context, int resource, List<SettingDistrictChild> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView has already run any helper listeners. Setting the title afterwards
        // replaces whatever text they set, while colours or other styling they applied stay.
        View view = super.getView(position, convertView, parent);
        textOf(view).setText(getItem(position).getTitle());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same order for drop-down rows: listeners run first, then the title overwrites the text.
        View view = super.getDropDownView(position, convertView, parent);
        textOf(view).setText(getItem(position).getTitle());
        return view;
    }
}

/*
 * Binds community suggestion results to two-line list rows: the community name on top, district
 * and region below. Items come in through BaseListAdapter, and each getView call fills one row.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.entity.CommunityEntity;

/**
 * 小区联想结果：小区名，下一行为区域与板块
 */
public class CommunitySearchAdapter extends BaseListAdapter<CommunityEntity> {

    public CommunitySearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A simple_list_item_2 view is inflated only when the list offers none to reuse. Both text
        // views are overwritten on every bind, so a recycled row never keeps old text.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CommunityEntity entity = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getCommunity());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.getDistrict() + " " + entity.getRegion());
        return convertView;
    }
}

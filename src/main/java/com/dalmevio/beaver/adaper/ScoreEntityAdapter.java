/*
 * Binds score records to two-line rows: the title on top, then the time and the signed points
 * change. Items come in through BaseListAdapter.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.entity.ScoreEntity;

/**
 * 积分记录列表：事由，下一行为时间与积分变化
 */
public class ScoreEntityAdapter extends BaseListAdapter<ScoreEntity> {

    public ScoreEntityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Only positive points get a plus sign, and negatives already carry their minus. So 5
        // shows as +5分, -3 as -3分 and 0 as 0分.
        ScoreEntity entity = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.getCreate_time() + "  "
                + (entity.getPoints() > 0 ? "+" : "") + entity.getPoints() + "分");
        return convertView;
    }
}

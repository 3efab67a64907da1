/*
 * Binds customer evaluations to two-line list rows. Items come in through BaseListAdapter, and
 * each getView call fills one row, inflating simple_list_item_2 only when no recycled view is
 * passed in.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.entity.EvaluationEntity;

/**
 * 客户评价列表：客户名与评分、时间，下一行为评价内容
 */
public class EvaluationEntityAdapter extends BaseListAdapter<EvaluationEntity> {

    public EvaluationEntityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // text1 joins name, grade and time with two spaces. The grade is a float, so 4.5f prints
        // as 4.5分 and a whole 4f as 4.0分. text2 holds the full content.
        EvaluationEntity entity = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getCustomer_name() + "  "
                + entity.getAverage_grade() + "分  " + entity.getCreate_time());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.getContent());
        return convertView;
    }
}

/*
 * Shows four entrust and visit fields of a HouseDetail as rows in a vertical layout. The fields
 * are handled in two groups: entrust nature with entrust number, then visit method with submit
 * date. For each group, if both values are non-empty they share one two-column row; otherwise each
 * non-empty value gets its own row, and if both are empty nothing is added. setValue clears
 * previous rows first and relies on getView having created mView.
 */
package com.dalmevio.beaver.view;

import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.util.IsNullOrEmpty;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class HouseDelegateView extends DetailBase {

    public HouseDelegateView(Activity context) {
        super(context);
    }

    @Override
    public View getView() {
        // setValue and both put helpers add to mView, so this must run first.
        mView = LayoutInflater.inflate(mContext, R.layout.detail_vertical_layout);
        return mView;
    }

    @Override
    public void setValue(Object detail) {
        ((LinearLayout) mView).removeAllViews();
        HouseDetail houseDetail = (HouseDetail) detail;


        //两个都有数据


        if (!IsNullOrEmpty.isEmpty(houseDetail.getEntrust_prop()) && !IsNullOrEmpty.isEmpty(houseDetail.getEntrust_num())) {
            // Both entrust values present, so one row holds the two labels and values side by
            // side.
            putTwoValue("委托性质", houseDetail.getEntrust_prop(), "委托编号", houseDetail.getEntrust_num());
        } else {
            // If only one entrust value is non-empty, it alone produces a row; if both are empty,
            // the group adds nothing.
            if (!IsNullOrEmpty.isEmpty(houseDetail.getEntrust_prop())) {
                putOneValueView("委托性质", houseDetail.getEntrust_prop());

            }

            if (!IsNullOrEmpty.isEmpty(houseDetail.getEntrust_num())) {
                putOneValueView("委托编号", houseDetail.getEntrust_num());
            }
        }

        // The same pairing rule applies to the visit method and submit date, and these rows always
        // follow the entrust rows.
        if (!IsNullOrEmpty.isEmpty(houseDetail.getVisit_cat()) && !IsNullOrEmpty.isEmpty(houseDetail.getSubmit_date())) {
            putTwoValue("看房方式", houseDetail.getVisit_cat(), "交房日期", houseDetail.getSubmit_date());
        } else {
            if (!IsNullOrEmpty.isEmpty(houseDetail.getVisit_cat())) {
                putOneValueView("看房方式", houseDetail.getVisit_cat());
            }
            if (!IsNullOrEmpty.isEmpty(houseDetail.getSubmit_date())) {
                putOneValueView("交房日期", houseDetail.getSubmit_date());
            }
        }
    }

    /**
     * Fills both key/value slots of a one-line, two-value row and appends it to mView.
     */
    private View putTwoValue(String key_1, String value_1, String key_2, String value_2) {
        LinearLayout ll = (LinearLayout) LayoutInflater.inflate(mContext, R.layout.one_line_two_value_layout);
        ((TextView) ll.findViewById(R.id.key_1)).setText(key_1);
        ((TextView) ll.findViewById(R.id.key_2)).setText(key_2);
        ((TextView) ll.findViewById(R.id.value_1)).setText(value_1);
        ((TextView) ll.findViewById(R.id.value_2)).setText(value_2);


        ((LinearLayout) mView).addView(ll);

        return ll;
    }

    public View putOneValueView(String key_1, String value_1) {
        LinearLayout ll = (LinearLayout) LayoutInflater.inflate(mContext, R.layout.one_line_one_value_layout);
        ((TextView) ll.findViewById(R.id.key_1)).setText(key_1);
        ((TextView) ll.findViewById(R.id.value_1)).setText(value_1);
        ((LinearLayout) mView).addView(ll);
        return ll;
    }
}

/*
 * Tab cell that wraps a single RadioButton from widget_tab_filter, labelled by a string, a string
 * resource or nothing. Each constructor stores the context and title before calling initialize,
 * which sizes and pads the cell, inflates the button and applies the title.
 */
package com.galmerel.ui.filter.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galmerel.ui.R;

public class TabFilterView extends LinearLayout {

    private RadioButton mRadioButton;
    private Context mContext;

    private String mTitle;

    public TabFilterView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public TabFilterView(Context context, int titleId) {
        super(context);
        mContext = context;
        mTitle = context.getString(titleId);
        initialize();
    }

    public TabFilterView(Context context, String title) {
        super(context);
        mContext = context;
        mTitle = title;
        initialize();
    }


    private void initParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 lets sibling tabs in a LinearLayout split the spare space evenly.
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);
        // setPadding takes pixels, so this spacing is not scaled by screen density.
        setPadding(5, 35, 5, 35);
        setGravity(Gravity.CENTER);
    }

    private void initialize() {
        initParams();
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_tab_filter, this);
        mRadioButton = (RadioButton) view.findViewById(R.id.rb_tab_filter);
        // mTitle is null after the one-argument constructor, which leaves the button without text.
        mRadioButton.setText(mTitle);
        // Turns off saving and restoring of this view's own instance state.
        setSaveEnabled(false);
    }

    public void setText(int titleId) {
        mRadioButton.setText(titleId);
    }

    public void setText(String title) {
        mRadioButton.setText(title);
    }


    public void setChecked(boolean isCheck) {
        mRadioButton.setChecked(isCheck);
    }
}

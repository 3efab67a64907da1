/*
 * Shows an orange hint strip with a text line and a close control for filter screens. Each
 * constructor inflates the same hint layout into the bar; tapping close hides the whole bar until
 * a caller makes it visible again.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.beaver.R;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * 筛选顶部提示条
 */
public class FilterHint extends LinearLayout implements View.OnClickListener {

    private TextView tView;

    public FilterHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FilterHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterHint(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.hint_layout, null);
        // Color.rgb(255, 169, 34) colours the bar itself behind the inflated content.
        setBackgroundColor(Color.rgb(255, 169, 34));
        view.findViewById(R.id.close).setOnClickListener(this);
        tView = (TextView) view.findViewById(R.id.tv_content);
        LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, lpLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the bar stops taking space in its parent's layout.
        setVisibility(GONE);
    }

    public void setText(String text) {
        tView.setText(text);
    }
}

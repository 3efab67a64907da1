/*
 * A frame layout that shows one step as two text views taken from its own inflated layout.
 * Construction first reads an optional background drawable from the XML attributes, then inflates
 * and binds the views and puts that drawable on the back view. finish later replaces the front
 * view's background with a fixed drawable resource.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;

public class StepView extends FrameLayout {
    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.tv_front)
    TextView tvFront;
    private Drawable mBackground;

    public StepView(Context context) {
        this(context,null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setAttr has to run before init, because init reads mBackground to decide whether to
        // restyle the back view; if the order were swapped, the attribute would never be applied.
        setAttr(attrs);
        init();
    }

    private void setAttr(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StepView);
        mBackground = a.getDrawable(R.styleable.StepView_step_background);
        a.recycle();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_step, this);
        // tvBack and tvFront stay null until this injection returns, so nothing before this point
        // may touch them.
        ButterKnife.inject(this, view);
        if (mBackground != null) {
            tvBack.setBackgroundDrawable(mBackground);
        }
    }


    public void finish() {
        tvFront.setBackgroundResource(R.drawable.step_over);
    }

}

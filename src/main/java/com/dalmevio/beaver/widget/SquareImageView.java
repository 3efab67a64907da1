/*
 * Measures an ImageView as a square by giving the width constraint to both dimensions.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度等于宽度的图片。
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice makes ImageView resolve its height under the same
        // constraint as its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

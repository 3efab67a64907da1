/*
 * Adds only a layout-inflation constructor to CircleImageView, so it can be declared in XML but
 * not built from a Context alone.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalmevio.im.utils.CircleImageView;

/**
 * 聊天头像，即圆形的 CircleImageView。
 */
public class CircularImageView extends CircleImageView {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Subclasses the library view and adds only the two-argument constructor that layout inflation
 * calls.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 即 com.dalmevio.im.utils.CircleImageView。
 */
public class CircleImageView extends com.dalmevio.im.utils.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

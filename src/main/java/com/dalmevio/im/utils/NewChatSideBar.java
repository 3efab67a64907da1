/*
 * Adds no behaviour: it only passes the layout constructor through, so the side bar can be
 * inflated from XML under this package's name.
 */
package com.dalmevio.im.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 即 com.dalmevio.beaver.util.NewChatSideBar。
 */
public class NewChatSideBar extends com.dalmevio.beaver.util.NewChatSideBar {

    public NewChatSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Adds no behavior to NewChatSideBar; it is only a separate type for use in layouts.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通讯录的字母索引条，与 NewChatSideBar 相同。
 */
public class NewContactSideBar extends NewChatSideBar {

    public NewContactSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Adds only a layout-inflation constructor to SwipeListView, so it is usable from XML with the
 * library's swipe behavior unchanged.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fortysevendeg.swipelistview.SwipeListView;

/**
 * 会话列表：可侧滑的 ListView。
 */
public class NewSwipeListView extends SwipeListView {

    public NewSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

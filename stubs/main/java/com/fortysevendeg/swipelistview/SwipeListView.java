// Stand-in for fortysevendeg's SwipeListView: rows are a FrameLayout-like group, back view first and
// front view last; opening slides the front left by the width of the back's last child.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import org.holoeverywhere.widget.ListView;

public class SwipeListView extends ListView {

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRecyclerListener(new AbsListView.RecyclerListener() {
            public void onMovedToScrapHeap(View view) {
                View front = front(view);
                if (front != null) front.setTranslationX(0);
            }
        });
    }

    private static View front(View row) {
        return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                ? ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1) : null;
    }

    /** 滑开第position行，露出后面的操作区 */
    public void openAnimate(int position) {
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        View front = front(row);
        if (front == null) return;
        View back = ((ViewGroup) row).getChildAt(0);
        if (back instanceof ViewGroup && ((ViewGroup) back).getChildCount() > 0) {
            back = ((ViewGroup) back).getChildAt(((ViewGroup) back).getChildCount() - 1);
        }
        front.animate().translationX(-back.getWidth());
    }

    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View front = front(getChildAt(i));
            if (front != null && front.getTranslationX() != 0) front.animate().translationX(0);
        }
    }
}

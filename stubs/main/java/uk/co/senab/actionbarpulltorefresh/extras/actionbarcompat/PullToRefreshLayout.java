// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout: an overlay that watches the pullable views,
// starts a refresh when one at its top is pulled down, and shows a header until setRefreshComplete().
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Unlike the library's class, which is a FrameLayout around the content and shows its header over
 * the action bar, this is a plain View laid over the parent. It draws a fixed 40dp bar with fixed
 * text at the top of the view that was pulled.
 */
public class PullToRefreshLayout extends View implements View.OnTouchListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener listener;
    private View refreshing;
    private float downY = -1;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    /** 由ActionBarPullToRefresh.SetupWizard.setup调用：盖在parent上，监听可下拉的子view */
    public void attach(ViewGroup parent, List<View> pullable, OnRefreshListener listener) {
        this.listener = listener;
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (View v : pullable) v.setOnTouchListener(this);
    }

    public void setRefreshComplete() {
        refreshing = null;
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN || v.canScrollVertically(-1)) {
            downY = e.getRawY();
        } else if (a == MotionEvent.ACTION_MOVE) {
            if (refreshing == null && downY >= 0 && e.getRawY() - downY > v.getHeight() / 4f) {
                refreshing = v;
                invalidate();
                if (listener != null) listener.onRefreshStarted(v);
            }
        } else {
            downY = -1;
        }
        return !v.isClickable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (refreshing == null) return;
        int[] a = new int[2], b = new int[2];
        refreshing.getLocationInWindow(a);
        getLocationInWindow(b);
        float d = getResources().getDisplayMetrics().density, top = a[1] - b[1], h = 40 * d;
        paint.setColor(0xEEF5F5F5);
        canvas.drawRect(0, top, getWidth(), top + h, paint);
        paint.setColor(0xFF33B5E5);
        canvas.drawRect(0, top + h - 3 * d, getWidth(), top + h, paint);
        paint.setColor(0xFF666666);
        paint.setTextSize(14 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("正在刷新…", getWidth() / 2f, top + h / 2 + 5 * d, paint);
    }
}

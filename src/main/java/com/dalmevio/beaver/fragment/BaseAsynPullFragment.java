/*
 * Adds pull-to-refresh to BaseAsynFragment using the ActionBar-PullToRefresh library. After the
 * view is created it wraps the root view and registers this fragment as the refresh listener, and
 * pullBack ends the refresh indicator.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.BaseControl;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 可下拉刷新的 Fragment：根布局（须为 FrameLayout/RelativeLayout）中的列表、失败页、无数据页和内容区可下拉
 */
public abstract class BaseAsynPullFragment<T extends BaseControl> extends BaseAsynFragment<T> implements OnRefreshListener {
    protected PullToRefreshLayout mPullToRefreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        // The cast requires the root view to be a ViewGroup, and only children with these four ids
        // can start a pull; subclasses must call super.onViewCreated for this to run.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto((ViewGroup) view)
                .theseChildrenArePullable(R.id.pull_refresh_list, R.id.load_failed, R.id.no_date, R.id.ll_container)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    protected void pullBack() {
        // mPullToRefreshLayout is null before onViewCreated, so an early pullBack call does
        // nothing.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshComplete();
        }
    }
}

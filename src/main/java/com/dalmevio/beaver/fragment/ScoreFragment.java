/*
 * Shows the points page: a header with the current points and remaining lock days sits above a
 * pull-to-refresh list of point log entries shown through ScoreEntityAdapter. onCreate creates the
 * adapter and asks the PageControl for the points info and the log list. Pull-to-refresh repeats
 * both requests, and scrolling to the end asks for more log entries. beforeSetAdapter inflates the
 * header and binds its views, and getPointsInfoCallBack fills them from the ScoreInfoEntity held
 * in mModel under key 0.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.ScoreEntityAdapter;
import com.dalmevio.beaver.control.PageControl;
import com.dalmevio.beaver.entity.ScoreEntity;
import com.dalmevio.beaver.entity.ScoreInfoEntity;
import com.dalmevio.beaver.util.IsNullOrEmpty;

/**
 * <p/>
 * 积分
 */
public class ScoreFragment extends
        BaseAsynListPullFragment<PageControl, ScoreEntity, ScoreEntityAdapter> {

    /**
     * Bound from the header view in initHeadView, not from the fragment layout, so these are null
     * before that call and after onDestroyView.
     */
    @InjectView(R.id.tv_points)
    TextView mTvPoints;
    @InjectView(R.id.tv_lock_time)
    TextView mTvLockTime;
    @InjectView(R.id.ll_lock_time)
    LinearLayout mLlLockTime;
    private View headView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ScoreEntityAdapter(getActivity());
        // 获取详情基本信息
        mControl.getPointsInfo();
        mControl.getPointsLogList();
    }

    @Override
    public void beforeSetAdapter() {
        super.beforeSetAdapter();
        initHeadView();
    }

    private void initHeadView(){
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_point_layout, null);
        ButterKnife.inject(this, headView);
        pullToRefreshView.addHeaderView(headView);
    }

    /**
     * The cast fails unless key 0 holds a ScoreInfoEntity. Example: points 120 and lock_time 3 put
     * 120 in the points text and show the lock row with 3 days. A lock_time that isEmptyZero
     * treats as empty or zero hides the row instead.
     */
    public void getPointsInfoCallBack() {
        // Key 0: the log list, requested at the same time, is stored under key 1.
        ScoreInfoEntity scoreInfoEntity = (ScoreInfoEntity) mModel.get(0);
        mTvPoints.setText("当前积分为" + scoreInfoEntity.getPoints() + "分");
        if (!IsNullOrEmpty.isEmptyZero(scoreInfoEntity.getLock_time())) {
            mLlLockTime.setVisibility(View.VISIBLE);
            mTvLockTime.setVisibility(View.VISIBLE);
            mTvLockTime.setText("距离解禁还有" + scoreInfoEntity.getLock_time() + "天");
        } else {
            mLlLockTime.setVisibility(View.GONE);
            mTvLockTime.setVisibility(View.GONE);
        }

    }

    @Override
    int getTitleNoDate() {
        return R.string.no_data;
    }

    @Override
    void onScrollLast() {
        mControl.getPointsLogListMore();
    }

    @Override
    int getMode() {
        return NODATE_MODE_1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getPointsInfo();
        mControl.getPointsLogList();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the header fields that initHeadView bound.
        ButterKnife.reset(this);
    }
}

/*
 * Binds ScoreFragment's three header views by id and nulls them again; ButterKnife.inject calls
 * inject with the view to search, and ButterKnife.reset calls reset.
 */
package com.dalmevio.beaver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class ScoreFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the error names the quoted field;
   * each cast requires the layout to hold that view type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.fragment.ScoreFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_points, "field 'mTvPoints'");
    target.mTvPoints = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lock_time, "field 'mTvLockTime'");
    target.mTvLockTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_lock_time, "field 'mLlLockTime'");
    target.mLlLockTime = (LinearLayout) view;
  }

  public static void reset(com.dalmevio.beaver.fragment.ScoreFragment target) {
    target.mTvPoints = null;
    target.mTvLockTime = null;
    target.mLlLockTime = null;
  }
}

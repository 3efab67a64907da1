/*
 * Binds FakeRecordActivity's annotated views: inject looks up each view by id in the source, casts
 * it into the matching field and attaches click listeners that forward to onClickCommit and
 * setTime. reset sets every bound field back to null. Because findRequiredView is used, every id
 * must be present in the layout or injection fails; the activity triggers this through
 * ButterKnife.inject after setContentView.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.widget.CAEditText;
import com.dalmevio.beaver.widget.CAGridView;

public class FakeRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.activity.FakeRecordActivity target, Object source) {
    View view;
    // The description string names the field, and the method where one is bound, for the error
    // raised when the view is missing.
    view = finder.findRequiredView(source, R.id.tv_title_fake, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.cagv_report_type, "field 'cagvReportType'");
    target.cagvReportType = (CAGridView) view;
    view = finder.findRequiredView(source, R.id.et_commit_content, "field 'etCommitContent'");
    target.etCommitContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClickCommit'");
    target.tvCommit = (TextView) view;
    // The listener ignores the clicked view and just calls the target method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickCommit();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_center_view, "field 'llCenterView'");
    target.llCenterView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_rootview, "field 'rlRootview'");
    target.rlRootview = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.caet_view_time, "field 'caetViewTime' and method 'setTime'");
    target.caetViewTime = (CAEditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setTime();
        }
      });
  }

  /**
   * Drops the view references; the click listeners attached in inject are left on the views.
   */
  public static void reset(com.dalmevio.beaver.activity.FakeRecordActivity target) {
    target.tvTitle = null;
    target.cagvReportType = null;
    target.etCommitContent = null;
    target.tvCommit = null;
    target.llCenterView = null;
    target.rlRootview = null;
    target.caetViewTime = null;
  }
}

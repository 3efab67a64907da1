/*
 * Binds the seven views of ReportGrabTaskActivity by resource id into its package-private fields,
 * and clears them again in reset. ButterKnife.inject(this) in that activity reaches inject with
 * the activity as the source. findRequiredView throws when an id is missing from the layout, and
 * its quoted string names the field in that error.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class ReportGrabTaskActivity$$ViewInjector {
  /**
   * Each lookup is followed by a cast to the field's widget type, so a layout view of another
   * class fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.activity.ReportGrabTaskActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_recorde, "field 'ivRecorde'");
    target.ivRecorde = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_report_content, "field 'etReportContent'");
    target.etReportContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_report_customer, "field 'tvReportCustomer'");
    target.tvReportCustomer = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_center_view, "field 'llCenterView'");
    target.llCenterView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_rootview, "field 'rlRootview'");
    target.rlRootview = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_report_title, "field 'tvReportTitle'");
    target.tvReportTitle = (TextView) view;
  }

  /**
   * Nulls the same seven fields that inject set, so the activity keeps no view references once
   * unbound.
   */
  public static void reset(com.dalmevio.beaver.activity.ReportGrabTaskActivity target) {
    target.ivRecorde = null;
    target.etReportContent = null;
    target.tvReportCustomer = null;
    target.llCenterView = null;
    target.ivClose = null;
    target.rlRootview = null;
    target.tvReportTitle = null;
  }
}

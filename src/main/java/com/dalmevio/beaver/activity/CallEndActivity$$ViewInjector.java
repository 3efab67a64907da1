/*
 * Binds the five views of CallEndActivity by resource id into its fields, each cast to the field's
 * type, and reset clears those same fields again.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class CallEndActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.activity.CallEndActivity target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_recorde, "field 'ivRecorde'");
    target.ivRecorde = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_input_customer, "field 'tvInputCustomer'");
    target.tvInputCustomer = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_connect_later, "field 'tvConnectLater'");
    target.tvConnectLater = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_center_view, "field 'llCenterView'");
    target.llCenterView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_report_customer, "field 'tvReportCustomer'");
    target.tvReportCustomer = (TextView) view;
  }

  /**
   * Nulls every field set by inject so the target stops holding view references after it is done
   * with them.
   */
  public static void reset(com.dalmevio.beaver.activity.CallEndActivity target) {
    target.ivRecorde = null;
    target.tvInputCustomer = null;
    target.tvConnectLater = null;
    target.llCenterView = null;
    target.tvReportCustomer = null;
  }
}

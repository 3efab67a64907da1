/*
 * Copies the row's child views into the sixteen fields of GrabAppointmentEntityAdapter.ViewHolder
 * and clears them again. inject runs when the holder's constructor calls ButterKnife.inject: it
 * looks up each id in source and casts the result to the field's widget type. reset sets the same
 * fields to null so the holder stops pointing at the views. Both methods must list the same
 * fields, so a field added to the holder needs a lookup here and a matching null in reset.
 */
package com.dalmevio.beaver.adaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class GrabAppointmentEntityAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails rather than returning null when an id is missing from source, and the
   * quoted text names the field in that error. A view of the wrong class fails at the cast
   * instead.
   */
  public static void inject(ButterKnife.Finder finder, final GrabAppointmentEntityAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_customer_name, "field 'tvMyCustomerName'");
    target.tvMyCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_my_customer_info, "field 'tvMyCustomerInfo'");
    target.tvMyCustomerInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_my_customer, "field 'llMyCustomer'");
    target.llMyCustomer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_clock_text, "field 'tvClockText'");
    target.tvClockText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'");
    target.tvCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_gender, "field 'tvCustomerGender'");
    target.tvCustomerGender = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_customer_name, "field 'llCustomerName'");
    target.llCustomerName = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_appointment_info, "field 'llAppointmentInfo'");
    target.llAppointmentInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reception, "field 'tvReception'");
    target.tvReception = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rlInfo'");
    target.rlInfo = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_root_view, "field 'rlRootView'");
    target.rlRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_call, "field 'ivCall'");
    target.ivCall = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_msg, "field 'ivMsg'");
    target.ivMsg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_set, "field 'ivSet'");
    target.ivSet = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_icon, "field 'llIcon'");
    target.llIcon = (LinearLayout) view;
  }

  /**
   * Only the holder's fields are cleared; the views keep any text, visibility or listeners already
   * set on them.
   */
  public static void reset(GrabAppointmentEntityAdapter.ViewHolder target) {
    target.tvMyCustomerName = null;
    target.tvMyCustomerInfo = null;
    target.llMyCustomer = null;
    target.tvClockText = null;
    target.tvCustomerName = null;
    target.tvCustomerGender = null;
    target.llCustomerName = null;
    target.llAppointmentInfo = null;
    target.tvNote = null;
    target.tvReception = null;
    target.rlInfo = null;
    target.rlRootView = null;
    target.ivCall = null;
    target.ivMsg = null;
    target.ivSet = null;
    target.llIcon = null;
  }
}

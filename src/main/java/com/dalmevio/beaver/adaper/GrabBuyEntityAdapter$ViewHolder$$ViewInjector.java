/*
 * Binds each view field of the adapter's row holder to its view in a row, and clears them again.
 * inject looks up each id through the given finder and casts the result to the field's widget
 * type. reset nulls the same twelve fields, so a holder released this way no longer holds its
 * views.
 */
package com.dalmevio.beaver.adaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class GrabBuyEntityAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup passes a description of the target field so that ButterKnife's required lookup can
   * name the field when the id is absent from source, where it throws instead of returning null. A
   * view of another type at an id fails the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final GrabBuyEntityAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_clock_text, "field 'tvClockText'");
    target.tvClockText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'");
    target.tvCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_house_info, "field 'tvHouseInfo'");
    target.tvHouseInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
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
   * Clears every field that inject assigned, in the same order, leaving the holder with no view
   * references.
   */
  public static void reset(GrabBuyEntityAdapter.ViewHolder target) {
    target.tvStatus = null;
    target.tvClockText = null;
    target.tvCustomerName = null;
    target.tvHouseInfo = null;
    target.tvTime = null;
    target.tvReception = null;
    target.rlInfo = null;
    target.rlRootView = null;
    target.ivCall = null;
    target.ivMsg = null;
    target.ivSet = null;
    target.llIcon = null;
  }
}

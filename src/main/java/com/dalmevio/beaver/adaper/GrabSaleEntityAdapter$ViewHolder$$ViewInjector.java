/*
 * Binds each widget field of the grab-sale row holder to its view in the inflated row, and can
 * later drop those references. inject looks up every id through the ButterKnife Finder and casts
 * each result to the field's declared type; reset sets the same thirteen fields back to null.
 */
package com.dalmevio.beaver.adaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class GrabSaleEntityAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source and puts the quoted field description
   * in its message, so the row layout must contain all thirteen ids. A view of the wrong class
   * fails at its cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final GrabSaleEntityAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_clock_text, "field 'tvClockText'");
    target.tvClockText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'");
    target.tvCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_gender, "field 'tvCustomerGender'");
    target.tvCustomerGender = (TextView) view;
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
   * After reset every field is null, so touching the holder's views before another inject throws
   * NullPointerException.
   */
  public static void reset(GrabSaleEntityAdapter.ViewHolder target) {
    target.tvStatus = null;
    target.tvClockText = null;
    target.tvCustomerName = null;
    target.tvCustomerGender = null;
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

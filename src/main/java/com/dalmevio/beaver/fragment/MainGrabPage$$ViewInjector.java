/*
 * Binds nine views of a MainGrabPage to its fields, and clears those fields again. inject finds
 * each view by id in source through the finder and casts it to the field's type. reset sets the
 * same fields back to null, so the page's fields are only usable between the two calls.
 */
package com.dalmevio.beaver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class MainGrabPage$$ViewInjector {
  /**
   * Every lookup is required and carries a field description for the finder's error. The layout
   * must therefore contain all nine ids, each with a widget type that matches its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.fragment.MainGrabPage target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_grab_buy, "field 'mTvGrabBuy'");
    target.mTvGrabBuy = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_grab_buy, "field 'mLlGrabBuy'");
    target.mLlGrabBuy = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_grab_buy_layout, "field 'mLlGrabBuyLayout'");
    target.mLlGrabBuyLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_grab_sale, "field 'mTvGrabSale'");
    target.mTvGrabSale = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_grab_sale, "field 'mLlGrabSale'");
    target.mLlGrabSale = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_grab_sale_layout, "field 'mLlGrabSaleLayout'");
    target.mLlGrabSaleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_grab_appointment, "field 'mTvGrabAppointment'");
    target.mTvGrabAppointment = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_grab_appointment, "field 'mLlGrabAppointment'");
    target.mLlGrabAppointment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_grab_appointment_layout, "field 'mLlGrabAppointmentLayout'");
    target.mLlGrabAppointmentLayout = (LinearLayout) view;
  }

  /**
   * Nulls exactly the nine fields that inject sets.
   */
  public static void reset(com.dalmevio.beaver.fragment.MainGrabPage target) {
    target.mTvGrabBuy = null;
    target.mLlGrabBuy = null;
    target.mLlGrabBuyLayout = null;
    target.mTvGrabSale = null;
    target.mLlGrabSale = null;
    target.mLlGrabSaleLayout = null;
    target.mTvGrabAppointment = null;
    target.mLlGrabAppointment = null;
    target.mLlGrabAppointmentLayout = null;
  }
}

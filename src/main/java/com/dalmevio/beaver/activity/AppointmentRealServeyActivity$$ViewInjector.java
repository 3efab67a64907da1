/*
 * Binds three views found in a source object to the matching fields of
 * AppointmentRealServeyActivity by id, for ButterKnife.inject, and reset sets them back to null.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class AppointmentRealServeyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.activity.AppointmentRealServeyActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and its message names the field that could
    // not be bound.
    view = finder.findRequiredView(source, R.id.time_container, "field 'timeContainer'");
    target.timeContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_house_location_name, "field 'tvHouseLocationName'");
    target.tvHouseLocationName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_show_time, "field 'tvShowTime'");
    target.tvShowTime = (TextView) view;
  }

  public static void reset(com.dalmevio.beaver.activity.AppointmentRealServeyActivity target) {
    target.timeContainer = null;
    target.tvHouseLocationName = null;
    target.tvShowTime = null;
  }
}

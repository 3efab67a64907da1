/*
 * Looks up fl_container in the source by id and stores it in RateActivity's flContainer field,
 * failing if the view is missing; reset sets the field back to null.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class RateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.activity.RateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
    target.flContainer = (FrameLayout) view;
  }

  public static void reset(com.dalmevio.beaver.activity.RateActivity target) {
    target.flContainer = null;
  }
}

/*
 * Binds StepView's back and front text views by id from an inflated view, and clears them again.
 * inject must run after a layout holding both ids has been inflated, because each lookup is
 * required; reset nulls the same two fields.
 */
package com.dalmevio.beaver.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class StepView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.widget.StepView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_front, "field 'tvFront'");
    target.tvFront = (TextView) view;
  }

  public static void reset(com.dalmevio.beaver.widget.StepView target) {
    target.tvBack = null;
    target.tvFront = null;
  }
}

/*
 * Binds the title and subtitle text views of the horizontal-list row holder by id, failing if
 * either is missing; reset nulls both.
 */
package com.dalmevio.beaver.adaper;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class HListViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HListViewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = (TextView) view;
  }

  public static void reset(HListViewAdapter.ViewHolder target) {
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}

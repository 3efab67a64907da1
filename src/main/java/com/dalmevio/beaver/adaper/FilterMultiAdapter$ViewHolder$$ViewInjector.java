/*
 * Binds and unbinds FilterMultiAdapter.ViewHolder's mTvItem. inject finds the view with id tv_item
 * in source and casts it to TextView; if the view is absent, the lookup fails with the field name
 * in its message. reset clears the field back to null.
 */
package com.dalmevio.beaver.adaper;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class FilterMultiAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FilterMultiAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item, "field 'mTvItem'");
    target.mTvItem = (TextView) view;
  }

  public static void reset(FilterMultiAdapter.ViewHolder target) {
    target.mTvItem = null;
  }
}

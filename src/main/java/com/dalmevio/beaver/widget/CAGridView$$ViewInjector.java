/*
 * Finds the required GridView with id gv_gridview in the source and stores it in the CAGridView
 * target; reset nulls that field again.
 */
package com.dalmevio.beaver.widget;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class CAGridView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CAGridView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_gridview, "field 'gvGridview'");
    target.gvGridview = (GridView) view;
  }

  public static void reset(CAGridView target) {
    target.gvGridview = null;
  }
}

/*
 * Binds the views of an AreaSelectView layout to the target's fields and wires the submit click,
 * which is the work the @InjectView and @OnClick annotations request from ButterKnife.
 */
package com.dalmevio.beaver.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class AreaSelectView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AreaSelectView target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source. The quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.gv_gridview, "field 'gvGridview'");
    target.gvGridview = (GridView) view;
    view = finder.findRequiredView(source, R.id.hsv_layout, "field 'hsvLayout'");
    target.hsvLayout = (HorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.lv_two_level_list, "field 'lvTwoLevelList'");
    target.lvTwoLevelList = (TwoLevelLinearMulti) view;
    view = finder.findRequiredView(source, R.id.loading_img, "field 'loadingImg'");
    target.loadingImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_rl, "field 'loadingRl'");
    target.loadingRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_biz, "field 'flBiz'");
    target.flBiz = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = (TextView) view;
    // The click handler captures the final target and calls its submit method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
            View p0
        ) {
          target.submit();
        }
      });
  }

  /**
   * Clears the seven view fields. The click listener set on the submit view is left in place.
   */
  public static void reset(AreaSelectView target) {
    target.gvGridview = null;
    target.hsvLayout = null;
    target.lvTwoLevelList = null;
    target.loadingImg = null;
    target.loadingRl = null;
    target.flBiz = null;
    target.submit = null;
  }
}

/*
 * Wires a BottomPopGrabView. It runs the base binder first, so the shared fields and the accept
 * click are in place. It then binds the close label, container, title, grabbed panel, icon and
 * appointment scroll list by id. The close label gets both a field and a click that calls
 * onClickClose. reset follows the same order, clearing the base fields before its own.
 */
package com.dalmevio.beaver.widget.grab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class BottomPopGrabView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BottomPopGrabView target, Object source) {
    BaseGrabView$$ViewInjector.inject(finder, target, source);
    View view;
    // The close view serves as both field and click target, so the same found view is stored and
    // given the listener.
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClickClose'");
    target.mTvClose = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickClose();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mContainer'");
    target.mContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_grabed, "field 'mLlGrabed'");
    target.mLlGrabed = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sv_list_appointment, "field 'mSvListAppointment'");
    target.mSvListAppointment = (ScrollView) view;
  }

  public static void reset(BottomPopGrabView target) {
    BaseGrabView$$ViewInjector.reset(target);
    target.mTvClose = null;
    target.mContainer = null;
    target.mTvTitle = null;
    target.mLlGrabed = null;
    target.mIvIcon = null;
    target.mSvListAppointment = null;
  }
}

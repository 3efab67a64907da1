/*
 * Binds the write-view screen's views into the fields of a WriteViewActivity, and clears them
 * again. inject looks up each view by its resource id in the given source through the ButterKnife
 * finder, casts it to the field's widget type and assigns it. reset sets the same nine fields back
 * to null. Run inject before any code reads these fields, because until then they are null.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.widget.CAEditText;

public class WriteViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.activity.WriteViewActivity target, Object source) {
    View view;
    // The description string names the target field, so the finder can report which field's id was
    // missing from source. The cast on the next line must match the widget type the layout
    // declares for that id.
    view = finder.findRequiredView(source, R.id.tv_house_title, "field 'tvHouseTitle'");
    target.tvHouseTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_house_price, "field 'tvHousePrice'");
    target.tvHousePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.caet_view_time, "field 'caetViewTime'");
    target.caetViewTime = (CAEditText) view;
    view = finder.findRequiredView(source, R.id.et_view_content, "field 'etViewContent'");
    target.etViewContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_commite, "field 'tvCommite'");
    target.tvCommite = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_center_view, "field 'llCenterView'");
    target.llCenterView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_root_view, "field 'rlRootView'");
    target.rlRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_house_info, "field 'tvHouseInfo'");
    target.tvHouseInfo = (TextView) view;
  }

  /**
   * Nulls each field that inject set, in the same order, so the activity no longer holds
   * references to the views.
   */
  public static void reset(com.dalmevio.beaver.activity.WriteViewActivity target) {
    target.tvHouseTitle = null;
    target.tvHousePrice = null;
    target.caetViewTime = null;
    target.etViewContent = null;
    target.tvCommite = null;
    target.llCenterView = null;
    target.ivClose = null;
    target.rlRootView = null;
    target.tvHouseInfo = null;
  }
}

/*
 * Binds eleven views of RealServeyActivity by id into its fields. Five of them (call, chat, start,
 * set time, delete) also get click listeners that forward to onClickCall, onClickChat,
 * onClickStartWatch, onClickSetting and deleteServey. Every lookup uses findRequiredView, which
 * fails with the given field description if the view is absent from the source. reset nulls the
 * same eleven fields but leaves the listeners on the views.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;

public class RealServeyActivity$$ViewInjector {
  /**
   * finder abstracts where views are found, so source may be the activity or another view-holding
   * object ButterKnife supports.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.activity.RealServeyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_real_servey_time, "field 'tvRealServeyTime'");
    target.tvRealServeyTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_real_servey_house_info, "field 'tvRealServeyHouseInfo'");
    target.tvRealServeyHouseInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_real_servey_status, "field 'tvRealServeyStatus'");
    target.tvRealServeyStatus = (TextView) view;
    // One lookup serves both the field and its listener. The listener calls the target method with
    // no arguments, so onClickCall must stay parameterless and reachable from this package.
    view = finder.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onClickCall'");
    target.ivCall = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickCall();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_chat, "field 'ivChat' and method 'onClickChat'");
    target.ivChat = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickChat();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_start_real_servey, "field 'tvStartRealServey' and method 'onClickStartWatch'");
    target.tvStartRealServey = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickStartWatch();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_setting_time, "field 'tvSettingTime' and method 'onClickSetting'");
    target.tvSettingTime = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'deleteServey'");
    target.tvDelete = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.deleteServey();
        }
      });
    // The three layouts get no listeners and are bound only for field access.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_tal_chat_content, "field 'llTalChatContent'");
    target.llTalChatContent = (LinearLayout) view;
  }

  /**
   * Clears field references only; the listeners attached in inject remain on the views.
   */
  public static void reset(com.dalmevio.beaver.activity.RealServeyActivity target) {
    target.tvRealServeyTime = null;
    target.tvRealServeyHouseInfo = null;
    target.tvRealServeyStatus = null;
    target.ivCall = null;
    target.ivChat = null;
    target.tvStartRealServey = null;
    target.tvSettingTime = null;
    target.tvDelete = null;
    target.llBottom = null;
    target.llContent = null;
    target.llTalChatContent = null;
  }
}

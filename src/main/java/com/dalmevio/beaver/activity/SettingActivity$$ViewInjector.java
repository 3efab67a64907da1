/*
 * Binds the settings screen's view fields. inject looks up nineteen views by resource id inside a
 * source object and stores each one, cast to its field type, into the activity. reset sets the
 * same nineteen fields back to null. The ButterKnife.Finder passed in decides how a view is found
 * in the source. SettingActivity reaches inject through ButterKnife.inject(this) right after
 * setContentView, so every id must exist in that layout.
 */
package com.dalmevio.beaver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.beaver.R;
import com.zcw.togglebutton.ToggleButton;

import org.holoeverywhere.widget.LinearLayout;

public class SettingActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is absent, so a layout missing any of these views stops injection at that view. Each cast must
   * also match the real widget, so ll_person_info must be the holoeverywhere LinearLayout, or a
   * ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.beaver.activity.SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_group, "field 'mTvGroup'");
    target.mTvGroup = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mTvCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_person_info, "field 'mLlPersonInfo'");
    target.mLlPersonInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_center, "field 'mIvCenter'");
    target.mIvCenter = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_center, "field 'mRlCenter'");
    target.mRlCenter = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_modify_password, "field 'mTvModifyPassword'");
    target.mTvModifyPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sync_data, "field 'mTvSyncData'");
    target.mTvSyncData = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tel_status, "field 'mTvTelStatus'");
    target.mTvTelStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_tel_status, "field 'mRlTelStatus'");
    target.mRlTelStatus = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.toggle_button_notification, "field 'mToggleButtonNotification'");
    target.mToggleButtonNotification = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.toggle_button_work_set, "field 'mToggleButtonWorkSet'");
    target.mToggleButtonWorkSet = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.tv_photo_mode, "field 'mTvPhotoMode'");
    target.mTvPhotoMode = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_photo_mode, "field 'mRlPhotoMode'");
    target.mRlPhotoMode = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_version_hint, "field 'mTvVersionHint'");
    target.mTvVersionHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_version, "field 'mLlVersion'");
    target.mLlVersion = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'mTvExit'");
    target.mTvExit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_current_version, "field 'mTvCurrentVersion'");
    target.mTvCurrentVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_check_version, "field 'mTvCheckVersion'");
    target.mTvCheckVersion = (TextView) view;
  }

  /**
   * Clears exactly the fields inject assigns, in the same order, and leaves the activity's other
   * fields such as mTvRingtone untouched. Afterwards these view fields are null and must not be
   * used until inject runs again.
   */
  public static void reset(com.dalmevio.beaver.activity.SettingActivity target) {
    target.mTvName = null;
    target.mTvGroup = null;
    target.mTvCompany = null;
    target.mLlPersonInfo = null;
    target.mIvCenter = null;
    target.mRlCenter = null;
    target.mTvModifyPassword = null;
    target.mTvSyncData = null;
    target.mTvTelStatus = null;
    target.mRlTelStatus = null;
    target.mToggleButtonNotification = null;
    target.mToggleButtonWorkSet = null;
    target.mTvPhotoMode = null;
    target.mRlPhotoMode = null;
    target.mTvVersionHint = null;
    target.mLlVersion = null;
    target.mTvExit = null;
    target.mTvCurrentVersion = null;
    target.mTvCheckVersion = null;
  }
}

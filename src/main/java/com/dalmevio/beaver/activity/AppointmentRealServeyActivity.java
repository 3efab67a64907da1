/*
 * Lets the user choose a survey time for a house and submit it. The intent supplies the location,
 * customer id, house uid and an optional starting time. The CAWheelView picker writes the chosen
 * time into both the label and survey_time. The submit menu item sends these values through
 * SingleControl, and the activity finishes once the controller calls
 * setAppointmentRealServeyStatusCallBack.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.TakeTimeEntity;
import com.dalmevio.beaver.util.DateUtil;
import com.dalmevio.beaver.widget.CAWheelView;

public class AppointmentRealServeyActivity extends BaseGrabActivity<SingleControl> implements View.OnClickListener {
  @InjectView(R.id.time_container) LinearLayout timeContainer;
  @InjectView(R.id.tv_house_location_name) TextView tvHouseLocationName;
  @InjectView(R.id.tv_show_time) TextView tvShowTime;
  private CAWheelView timeWheelView;
  private String mHouseLocation;
  private String customer_id;
  /**
   * -1 means no time has been chosen. Submission is skipped until the intent or the picker sets a
   * value.
   */
  private long survey_time = -1;
  private String mHouseUid;

  private int getLayoutId() {
    return R.layout.activity_appointment_real_servey;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    ButterKnife.inject(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(getResources().getString(R.string.appointmnet_real_servey_string));
    getIntentData();
    initView();
    initListener();
  }

  private void getIntentData() {
    Intent intent = getIntent();
    mHouseLocation = intent.getStringExtra("location");
    customer_id = intent.getStringExtra("customer_id");
    mHouseUid = intent.getStringExtra("house_uid");
    String show_time = intent.getStringExtra("show_time");
    if (!TextUtils.isEmpty(show_time)) {
      // A show_time that is not a whole number throws NumberFormatException here.
      survey_time = Long.parseLong(show_time);
    }
  }

  private void initView() {
    tvHouseLocationName.setText(mHouseLocation);
    // When no show_time came in, this formats the -1 default.
    tvShowTime.setText(DateUtil.getSpecificDateFormat(survey_time));
    timeWheelView = new CAWheelView(this, 10);
    timeWheelView.attachView();
  }

  private void initListener() {
    timeContainer.setOnClickListener(this);
    tvShowTime.setOnClickListener(this);
    timeWheelView.setOnConfirmClickListener(new CAWheelView.OnConfirmClickListener() {
      @Override public void onConfirm(String timeText, TakeTimeEntity entity) {
        tvShowTime.setText(timeText);
        // The picked entity's total seconds replace any time the intent supplied.
        survey_time = entity.getTotalSeconds();
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.time_container:
        timeWheelView.show();
        break;
      case R.id.tv_show_time:
        timeWheelView.show();
        break;
      case R.id.iv_back:
        closeCurActivity();
        break;
      case R.id.tv_right_first:
        if (survey_time != -1) {
          // The time is sent to the controller as a decimal string.
          mControl.setAppointmentRealServeyStatus(customer_id, mHouseUid, survey_time + "", mHouseLocation);
        }
        break;
    }
  }

  public void setAppointmentRealServeyStatusCallBack() {
    closeCurActivity();
  }

  private void closeCurActivity() {
    finish();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.appointment_survey_info, menu);
    // The menu item's title is replaced in code.
    menu.findItem(R.id.action_submit).setTitle("提交");
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_submit:
        // The activity stays open after submitting until the controller's callback finishes it,
        // and the item is still passed to the superclass.
        if (survey_time != -1) {
          mControl.setAppointmentRealServeyStatus(customer_id, mHouseUid, survey_time + "", mHouseLocation);
        }
        return super.onOptionsItemSelected(item);
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}

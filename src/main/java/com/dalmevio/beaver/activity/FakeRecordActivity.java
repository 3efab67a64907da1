/*
 * Screen for reporting a false listing in house mode or an appointment outcome in client mode,
 * chosen by the "is_house" extra, which switches the title, the note hint and the report-type
 * options. The user picks a type in a grid, may set a time with a wheel picker, types a note and
 * commits. The control then sends a survey update for houses or an appointment update for clients,
 * and updateCallBack returns RESULT_OK. survey_time is shared by the picker, the grid handler and
 * the commit.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.HListViewEntity;
import com.dalmevio.beaver.entity.RentItemDetailEntity;
import com.dalmevio.beaver.entity.ServeyInfoEntity;
import com.dalmevio.beaver.entity.TakeTimeEntity;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.widget.CAEditText;
import com.dalmevio.beaver.widget.CAGridView;
import com.dalmevio.beaver.widget.CAWheelView;

public class FakeRecordActivity extends BaseGrabActivity<SingleControl> implements CAGridView
		.OnCagvItemClickListener {
	@InjectView(R.id.tv_title_fake) TextView tvTitle;
	@InjectView(R.id.cagv_report_type) CAGridView cagvReportType;
	@InjectView(R.id.et_commit_content) EditText etCommitContent;
	@InjectView(R.id.tv_commit) TextView tvCommit;
	@InjectView(R.id.ll_center_view) LinearLayout llCenterView;
	@InjectView(R.id.rl_rootview) RelativeLayout rlRootview;
	@InjectView(R.id.caet_view_time) CAEditText caetViewTime;
	/**
	 * Stays in client mode when the extra is absent.
	 */
	private boolean is_house=false;

	/**
	 * Read from the intent; in house mode it supplies the id sent with the survey update.
	 */
	private ServeyInfoEntity serveyInfo;
	private CAWheelView timeWheelView;
	/**
	 * Seconds chosen in the picker; -1 means no time and is sent as the string "-1".
	 */
	private long survey_time = -1;
	private RentItemDetailEntity house;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fake_by_owner);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Injection comes after setContentView so the views it looks up already exist.
		ButterKnife.inject(this);
		serveyInfo = (ServeyInfoEntity) getIntent().getSerializableExtra("serveyInfo");
		initView();
		addListener();
	}

	private void initView() {
		is_house = getIntent().getBooleanExtra("is_house", false);
		tvTitle.setText(is_house ? R.string.step_fake_by_agent : R.string.step_fake_by_client_point);
		etCommitContent.setHint(is_house ? R.string.hint_reason_owner_fake : R.string
				.hint_reason_client_fake);
		cagvReportType.setAdapter(this, is_house ? R.array.fake_owner : R.array.fake_client);
		timeWheelView = new CAWheelView(this);
		// The picker is attached once here; setTime only shows it.
		timeWheelView.attachView();
	}

	private void addListener() {
		timeWheelView.setOnConfirmClickListener(new CAWheelView.OnConfirmClickListener() {
			@Override
			public void onConfirm(String timeText, TakeTimeEntity entity) {
				caetViewTime.setHintTextAndColor(timeText, getResources().getColor(R.color
						.font_red));
				// Confirming the picker writes the chosen time text as a red hint in the field and
				// stores its total seconds.
				survey_time = entity.getTotalSeconds();
			}
		});
		cagvReportType.setOnCagvItemClickListener(this);
	}

	@OnClick(R.id.caet_view_time)
	public void setTime() {
		timeWheelView.show();
	}

	@OnClick(R.id.tv_commit)
	public void onClickCommit() {
		// The grid's current selection; its title is the report type sent to the server.
		final HListViewEntity entity = cagvReportType.getSelectionEntity();
		final String type = entity.getTitle();
		final String note = etCommitContent.getText().toString();
		if (is_house) {
			// In house mode serveyInfo must have been passed in, since its uid is the id sent.
			final String house_id = serveyInfo.getUid();
			mControl.updateSurvey(house_id, type, String.valueOf(survey_time), note);
		} else {
			final String house_uid = getIntent().getStringExtra("house_uid");
			final String appointment_id = getIntent().getStringExtra("appointment_id");
			// Giving up the appointment first asks for confirmation in a warning dialog, and the
			// update runs only from its confirm listener; other types are sent at once.
			if ("放弃约看".equals(type)) {
				TipDialog.onWarningDialog(this, getString(R.string
						.dialog_message_give_up_appoint),
						getString(R.string.point), getString(R.string.confirm), new TipDialog
								.SureListener() {
					@Override
					public void onClick(View view) {
						mControl.updateAppointmentMessage(house_uid, appointment_id, type, String
								.valueOf(survey_time), note);
					}
				});
			} else {
				mControl.updateAppointmentMessage(house_uid, appointment_id, type, String
						.valueOf(survey_time), note);
			}
		}
	}

	public void updateCallBack() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCagvItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the first report type shows the time field; any other hides it and resets
		// survey_time, so picking type 0, setting a time and then picking type 2 sends "-1".
		if (position == 0) {
			caetViewTime.setVisibility(View.VISIBLE);
		} else {
			caetViewTime.setVisibility(View.GONE);
			survey_time = -1;
		}
	}
}

/*
 * Shows the anonymous phone number passed in the "phone" extra and lets the user choose a
 * replacement through a dialog. Tapping modify_call logs an analytics event and builds a dialog
 * with one button per phone_type entry. Each button dismisses the dialog and starts a
 * phone-picking screen through NavigateManager.gotoGetPhone with that button's position. The
 * REQUEST_CODE_PHONE result comes back to onActivityResult, which may open an SMS or voice
 * verification screen before finishing. createAlertDialog is shared by showEditorDialog and the
 * button listeners, so the dialog exists before any of its buttons can be tapped.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.DetailControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.proxy.ModelMap;
import com.umeng.analytics.MobclickAgent;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.TextView;

public class AnonymousCallCheckedActivity extends BaseGrabActivity<DetailControl> implements View.OnClickListener {
	private TextView tvPhone, tvModifyCall;
	private String myphone;
	/**
	 * The constructor adds a 20px bottom margin, and every dialog button shares this one params
	 * object.
	 */
	private LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Set by showEditorDialog; the button listeners dismiss whichever dialog was created last.
	 */
	private AlertDialog createAlertDialog;

	public AnonymousCallCheckedActivity() {
		paramsBtn.bottomMargin = 20;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymous_call_checked_activity);
		initView();
		initListener();
		myphone = getIntent().getStringExtra("phone");
		// Runs after myphone is read from the intent, because it copies that value into tvPhone.
		initValue();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.your_anonymous_phone);
	}

	private void initListener() {
		tvModifyCall.setOnClickListener(this);
	}

	private void initValue() {
		tvPhone.setText(myphone);
	}

	private void initView() {
		tvModifyCall = (TextView) findViewById(R.id.modify_call);
		tvPhone = (TextView) findViewById(R.id.call_number);
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.modify_call:
			MobclickAgent.onEvent(getApplicationContext(), "CLICK_SETTINGS_CHANGE_ANONYMOUSE_PHONE");
			showEditorDialog();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only REQUEST_CODE_PHONE is handled here. A non-OK result leaves this screen open. An OK
		// result always finishes it, and opens a verify screen first only for type "sms" or "voice".
		case NavigateManager.REQUEST_CODE_PHONE:
			switch (resultCode) {
			case RESULT_OK:
				// A missing extra defaults to false, so a result without need_verify goes straight
				// to finish().
				boolean need_verify = data.getBooleanExtra("need_verify", false);
				if (need_verify) {
					String phone = data.getStringExtra("phone");

					// Comparing against the literal means a null or unknown type opens no
					// verification screen, but the activity still finishes below.
					if ("sms".equals(data.getStringExtra("type"))) {
						NavigateManager.gotoVerifyActivity(this, AnonymousConfirmMsgActivity.class, phone);
					} else if ("voice".equals(data.getStringExtra("type"))) {
						NavigateManager.gotoVerifyActivity(this, AnonymousConfirmAudioActivity.class, phone);
					}

					finish();
				} else {
					finish();
				}
				break;
			}
			break;

		default:
			// Other request codes are left to the base activity.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void addPhone(org.holoeverywhere.widget.LinearLayout rootView, String text, int position) {
		// Each inserted view goes in at child index 1. Later buttons therefore push earlier ones
		// down, and the labels appear in reverse array order. With three phone types, index 1 ends
		// up holding phoneTypes[2] with position 0, followed by [1] with position 1 and [0] with
		// position 2.
		TextView phone = (TextView) LayoutInflater.inflate(this, R.layout.layout_phone_btn);
		phone.setText(text);
		phone.setTag(R.id.tag_phone, position);
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createAlertDialog.dismiss();
				// The position is read back from the view tag, which matches the value set in
				// addPhone.
				int position = (Integer) v.getTag(R.id.tag_phone);
				NavigateManager.gotoGetPhone(AnonymousCallCheckedActivity.this, position);
			}
		});
		rootView.addView(phone, 1, paramsBtn);
	}

	private void showEditorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		org.holoeverywhere.widget.LinearLayout containView = (org.holoeverywhere.widget.LinearLayout) LayoutInflater.inflate(this, R.layout.alert_mutilphone);
		((TextView) containView.findViewById(R.id.title)).setText(R.string.anonymouse_alert_title);
		String[] phoneTypes = getResources().getStringArray(R.array.phone_type);
		// When the "enable_extension_number" preference is false, array index 1 is skipped. With
		// three types, only positions 2 and 0 are offered.
		boolean enable_extension = eallSharePreferenceWrap.getBoolean("enable_extension_number", true);
		int length = phoneTypes.length;
		for (int i = 0; i < length; i++) {
			if (enable_extension || i != 1)
				addPhone(containView, phoneTypes[i], length - i - 1);
		}
		containView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createAlertDialog.dismiss();
			}
		});
		builder.setView(containView);
		createAlertDialog = builder.create();
		createAlertDialog.show();
	}

	public void invokeVerifyCallBack() {
		// Only an empty-string type finishes the screen; any other value, including null, leaves
		// it open.
		String type = mModel.get(new ModelMap.GString("type"));
		if ("".equals(type)) {
			finish();
		}
	}

}

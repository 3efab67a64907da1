/*
 * Shows an anonymous phone number that is not yet verified and lets the user either confirm it or
 * choose another. Tapping call_unchecked_sure_goon stores the trimmed displayed number in newPhone
 * and passes it to ConfirmControl.invokeAnonymousVerify. invokeVerifyCallBack then saves newPhone
 * to preferences and, depending on the model's "type", returns RESULT_OK or moves on to an SMS or
 * voice code screen. Tapping modify_call opens a phone-choice dialog, whose picker result arrives
 * through onActivityResult under REQUEST_CODE_PHONE. newPhone is set only by the confirm tap, so
 * invokeVerifyCallBack depends on that tap happening first.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.ConfirmControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.proxy.ModelMap;
import com.umeng.analytics.MobclickAgent;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.TextView;

public class AnonymousCallUncheckedActivity extends
		BaseGrabActivity<ConfirmControl> implements View.OnClickListener {
	private TextView tvPhone, tvModifyCall;
	private org.holoeverywhere.widget.LinearLayout llAnonymousCallLayout;
	/**
	 * myphone comes from the launching intent; newPhone holds the number that was actually
	 * submitted for verification.
	 */
	private String myphone, newPhone;
	/**
	 * 20px bottom margin set in the constructor. Every dialog button shares this object.
	 */
	private LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private AlertDialog createAlertDialog;

	public AnonymousCallUncheckedActivity() {
		paramsBtn.bottomMargin = 20;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymous_call_unchecked_activity);
		initView();
		initListener();
		myphone = getIntent().getStringExtra("phone");
		initValue();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.call_unchecked_title);
	}

	private void initListener() {
		tvModifyCall.setOnClickListener(this);
		// The whole call_unchecked_sure_goon layout acts as the confirm button.
		llAnonymousCallLayout.setOnClickListener(this);
	}

	private void initValue() {
		tvPhone.setText(myphone);
	}

	private void initView() {
		tvModifyCall = (TextView) findViewById(R.id.modify_call);
		llAnonymousCallLayout = (org.holoeverywhere.widget.LinearLayout) findViewById(R.id.call_unchecked_sure_goon);
		tvPhone = (TextView) findViewById(R.id.call_number);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case NavigateManager.REQUEST_CODE_PHONE:
			switch (resultCode) {
			case RESULT_OK:
				// need_verify defaults to false, so a result without it finishes this screen
				// immediately.
				boolean need_verify = data
						.getBooleanExtra("need_verify", false);
				if (need_verify) {
					String phone = data.getStringExtra("phone");

					// Only "sms" or "voice" opens a code screen; any other type still finishes
					// below without one.
					if ("sms".equals(data.getStringExtra("type"))) {
						NavigateManager.gotoVerifyActivity(this,
								AnonymousConfirmMsgActivity.class, phone);
					} else if ("voice".equals(data.getStringExtra("type"))) {
						NavigateManager.gotoVerifyActivity(this,
								AnonymousConfirmAudioActivity.class, phone);
					}

					finish();
				} else {
					finish();
				}

				break;
			}
			break;

		default:
			// Request codes other than REQUEST_CODE_PHONE go to the base activity.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.modify_call:
			MobclickAgent.onEvent(getApplicationContext(),
					"CLICK_SETTINGS_CHANGE_ANONYMOUSE_PHONE");
			showEditorDialog();
			break;

		case R.id.call_unchecked_sure_goon:
			// The submitted number is the displayed text with outer whitespace trimmed, so " 123 "
			// becomes "123".
			newPhone = tvPhone.getText().toString().trim();
			// The number is kept in newPhone so invokeVerifyCallBack can save it and forward it to
			// the code screen.
			mControl.invokeAnonymousVerify(newPhone);
			break;

		default:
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
		TextView phone = (TextView) LayoutInflater.inflate(this, R.layout.layout_phone_btn);
		phone.setText(text);
		phone.setTag(R.id.tag_phone, position);
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createAlertDialog.dismiss();
				// Position comes from the tag set in addPhone, counted from the bottom of the
				// phone_type array.
				int position = (Integer) v.getTag(R.id.tag_phone);
				NavigateManager.gotoGetPhone(AnonymousCallUncheckedActivity.this, position);

			}
		});
		// Inserting at index 1 each time reverses the order. For three types, the top button is
		// phoneTypes[2] with position 0 and the bottom one is phoneTypes[0] with position 2.
		rootView.addView(phone, 1, paramsBtn);
	}

	private void showEditorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		org.holoeverywhere.widget.LinearLayout containView = (org.holoeverywhere.widget.LinearLayout) LayoutInflater.inflate(this,
				R.layout.alert_mutilphone);
		((TextView) containView.findViewById(R.id.title))
				.setText(R.string.anonymouse_alert_title);
		String[] phoneTypes = getResources().getStringArray(R.array.phone_type);
		boolean enable_extension = eallSharePreferenceWrap.getBoolean(
				"enable_extension_number", true);
		int length = phoneTypes.length;
		for (int i = 0; i < length; i++) {
			// With the extension preference off, index 1 is left out, so the remaining positions
			// are not contiguous, for example 2 and 0.
			if (enable_extension || i != 1)
				addPhone(containView, phoneTypes[i], length - i - 1);
		}

		containView.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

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
		// Saved before the type is checked, so the number is stored on every path through this
		// callback.
		eallSharePreferenceWrap.putString("anonymouse_phone", newPhone);
		String type = mModel.get(new ModelMap.GString("type"));
		// An empty type takes the path that returns a result to the caller without any code
		// screen.
		if ("".equals(type)) {
			Toast.makeText(this, R.string.anonymous_launch_success,
					Toast.LENGTH_SHORT).show();
			// Returns the launching intent with need_verify false. The REQUEST_CODE_PHONE handlers
			// above simply finish on that.
			getIntent().putExtra("type", type);
			getIntent().putExtra("need_verify", false);
			setResult(RESULT_OK, getIntent());
			finish();
		} else {
			// "sms" and "voice" each start their code screen with newPhone under "phone" and then
			// finish. Any other non-empty type neither navigates nor finishes.
			if (type.equals("sms")) {
				Intent intent = new Intent(this,
						AnonymousConfirmMsgActivity.class);
				intent.putExtra("phone", newPhone);
				startActivity(intent);
				finish();
			} else if (type.equals("voice")) {
				Intent intent = new Intent(this,
						AnonymousConfirmAudioActivity.class);
				intent.putExtra("phone", newPhone);
				startActivity(intent);
				finish();
			}
		}
	}

}

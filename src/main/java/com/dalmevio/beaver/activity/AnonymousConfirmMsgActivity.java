/*
 * Runs a four-digit code check for the phone number passed in the intent. A hidden EditText takes
 * the typing, and each character is copied into one of four box TextViews. The fourth character
 * sends the code through the ConfirmControl and shows a progress dialog. The ScheduleBtn runnable
 * counts down on the submit button, and pressing the button resends the request and restarts the
 * countdown. The controller then reports back through verifySuccess, verifyFailure, verifyBack or
 * back, while size changes of the root layout tell the activity whether the keyboard is already
 * up.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.ConfirmControl;
import com.dalmevio.beaver.fragment.DialogsProgressFragment;
import com.dalmevio.beaver.util.TextStyleUtils;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widget.SoftInputListenRelativeLayout;

import org.holoeverywhere.app.DialogFragment;

public class AnonymousConfirmMsgActivity extends BaseGrabActivity<ConfirmControl>
		implements View.OnClickListener, SoftInputListenRelativeLayout.OnSizeChangedListener {

	private TextView title1_tv, title2_tv;
	private TextView firstText, secondeText, thirdeText, forText;
	private EditText focusEditText;
	private SoftInputListenRelativeLayout rootview;
	private LinearLayout textview_container;
	private Button submit_btn;
	private String phone;
	private ScheduleBtn scheduleBtn;
	private DialogFragment dialog;
	/**
	 * Set by onSizeChanged and read by showSoftInput, because toggleSoftInput would hide a
	 * keyboard that is already open.
	 */
	private boolean softShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymous_call_code_confirm);
		initActionBar();
		initView();
		initListener();
		// initView must run before initListener, initData and initschedule, which all use the
		// views it assigns.
		initData();
		// The keyboard is toggled after 1000 ms through messageProxy rather than at once.
		showSoftInputDelay();
		initschedule();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.anonymous_confirm_title);
	}

	private void initschedule() {
		// The countdown starts at 60, and run reposts itself every TIME_1S until it reaches zero.
		scheduleBtn = new ScheduleBtn(60);
		submit_btn.post(scheduleBtn);
	}

	private void initListener() {
		textview_container.setOnClickListener(this);
		rootview.setOnSizeChangedListener(this);
		submit_btn.setOnClickListener(this);
		focusEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only single-character inserts are handled, so a paste of several characters
				// fills no box.
				addText(s, start, count);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// For an insert, count here is 0, so only a one-character deletion reaches
				// deleteText and empties the box at that index.
				deleteText(start, count);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void showSoftInputDelay() {
		messageProxy.postRunnableDelay(new Runnable() {

			@Override
			public void run() {
				showSoftInput();
			}
		}, 1000);
	}

	private void initView() {
		title1_tv = (TextView) findViewById(R.id.anonymous_confirm_one);
		title2_tv = (TextView) findViewById(R.id.anonymous_confirm_three);
		firstText = (TextView) findViewById(R.id.codeconfim_first_edt);
		secondeText = (TextView) findViewById(R.id.codeconfim_second_edt);
		thirdeText = (TextView) findViewById(R.id.codeconfim_third_edt);
		forText = (TextView) findViewById(R.id.codeconfim_for_edt);
		focusEditText = (EditText) findViewById(R.id.codeconfim_focuse_edittext);
		rootview = (SoftInputListenRelativeLayout) findViewById(R.id.codeconfim_rootview);
		textview_container = (LinearLayout) findViewById(R.id.textview_container);
		submit_btn = (Button) findViewById(R.id.codeconfim_send_btn);
	}

	private void initData() {
		title2_tv.setVisibility(View.VISIBLE);
		phone = getIntent().getStringExtra("phone");
		SpannableStringBuilder sphone = new SpannableStringBuilder(
				String.format(getString(R.string.anonymous_confirm_1), phone));
		// Bolds the span from offset 8 to phone.length() + 9 of the formatted text, which relies
		// on the phone sitting at a fixed place in the resource string; an 11-character phone
		// gives the range 8 to 20.
		TextStyleUtils.setTextStyle(sphone, 8, phone.length() + 9, Typeface.BOLD);
		title1_tv.setText(sphone);
		MyURLSpan mySpan = new MyURLSpan("");
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				getString(R.string.anonymous_confirm_3));
		// Characters 28 to 32 of the resource text become clickable, and a tap leads to
		// MyURLSpan.onClick.
		ssb.setSpan(mySpan, 28, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title2_tv.setText(ssb);
		title2_tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so it can't run against this activity after it is
		// destroyed.
		submit_btn.removeCallbacks(scheduleBtn);
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_container:
			showSoftInput();
			break;
		case R.id.codeconfim_send_btn:
			// The button stays disabled until ScheduleBtn reaches zero and enables it again.
			submit_btn.setEnabled(false);
			// ScheduleBtn sets time back to 60 when it finishes, so a resend counts down from 60
			// again.
			submit_btn.post(scheduleBtn);
			mControl.invokeAnonymousVerify(phone);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0);
			break;
		}
	}

	private void addText(CharSequence s, int start, int count) {
		if (count == 1) {
			clearAllBg();
			switch (start) {
			case 0:
				// At index 0 the text is a single character, so s can be shown whole.
				firstText.setText(s);
				firstText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				break;
			case 1:
				secondeText.setText(s.subSequence(start, start+1));
				secondeText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				break;
			case 2:
				thirdeText.setText(s.subSequence(start, start+1));
				thirdeText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				break;
			// The fourth digit completes the code. It is sent right away and the countdown pauses
			// until verifyFailure resumes it.
			case 3:
				forText.setText(s.subSequence(start, start+1));
				forText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				// Sends the whole four-character text, not only the last character.
				mControl.sendConfirmCode(focusEditText.getText().toString());
				submit_btn.removeCallbacks(scheduleBtn);
				showProgressDialog();
				break;
			}
		}
	}

	private void showProgressDialog() {
		// One dialog instance is created and then reused for later codes.
		if (dialog == null) {
			dialog = new DialogsProgressFragment();
			dialog.setCancelable(false);
			dialog.show(this);
		} else {
			dialog.show(this);
		}
	}

	private void clearAllBg() {
		firstText.setBackgroundResource(R.drawable.square_edittext_bg);
		secondeText.setBackgroundResource(R.drawable.square_edittext_bg);
		thirdeText.setBackgroundResource(R.drawable.square_edittext_bg);
		forText.setBackgroundResource(R.drawable.square_edittext_bg);
	}

	private void deleteText(int start, int count) {
		if (count == 1) {
			clearAllBg();
			switch (start) {
			case 0:
				firstText.setText("");
				break;
			case 1:
				secondeText.setText("");
				break;
			case 2:
				thirdeText.setText("");
				break;
			case 3:
				forText.setText("");
				break;
			}
		}
	}

	private void showSoftInput() {
		if (!softShow) {
			InputMethodManager inputMethodManager = (InputMethodManager) focusEditText
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Closes the progress dialog and returns result code 1 to the caller, with the bundle's token
	 * in the intent.
	 */
	public void verifyBack(Bundle bundle) {
		dialog.dismiss();
		setResult(1, getIntent().putExtra("token", bundle.getSerializable("token")));
		finish();
	}

	public void back() {
		TipTool.onCreateToastDialog(getApplicationContext(),
				getString(R.string.codeconfim_codeinvlide));
		finish();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A root view that shrinks in either dimension counts as the keyboard showing, and growth
		// or no change counts as hidden.
		if (oldh > h || oldw > w) {
			softShow = true;
		} else {
			softShow = false;
		}

	}

	// 验证成功
	public void verifySuccess() {
		dismissAnimation();
		Toast.makeText(this, "验证成功", Toast.LENGTH_LONG).show();
		finish();
	}

	public void verifyFailure() {
		dismissAnimation();
		TipTool.onCreateToastDialog(getApplicationContext(),
				getString(R.string.codeconfim_codeerror));
		// Clearing removes four characters at once, so the TextWatcher callbacks skip them and the
		// boxes must be emptied by hand below.
		focusEditText.setText("");
		firstText.setText("");
		secondeText.setText("");
		thirdeText.setText("");
		forText.setText("");
		clearAllBg();
		// Only a disabled button has a countdown running. Removing the callback first keeps two
		// copies of the runnable from ticking together.
		if (!submit_btn.isEnabled()) {
			submit_btn.removeCallbacks(scheduleBtn);
			submit_btn.post(scheduleBtn);
		}
	}

	public void dismissAnimation() {
		// Does nothing if no code was ever submitted and the dialog was never created.
		if (dialog != null && dialog.isHidden() == false) {
			dialog.dismiss();
		}
	}
	private class ScheduleBtn implements Runnable {
		private int time;

		ScheduleBtn(int time) {
			this.time = time;
		}

		public void run() {
			if (time == 0) {
				submit_btn.setText(AnonymousConfirmMsgActivity.this
						.getString(R.string.codeconfim_resend1));
				submit_btn.setEnabled(true);
				time = 60;
			} else {
				// The post-decrement shows the current value before lowering it: the first tick
				// shows 60 and the next shows 59.
				submit_btn.setText(String.format(AnonymousConfirmMsgActivity.this.getString(R.string.codeconfim_resend), time--));
				submit_btn.postDelayed(this, TIME_1S);
			}
		}
	}
	
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			// Switches the request to the audio check, then hands the phone to
			// AnonymousConfirmAudioActivity and closes this screen.
			mControl.changeAnonymousVerify(phone);
			Intent intent = new Intent(AnonymousConfirmMsgActivity.this,AnonymousConfirmAudioActivity.class);
			intent.putExtra("phone", phone);
			startActivity(intent);
			finish();
		}
	}

}

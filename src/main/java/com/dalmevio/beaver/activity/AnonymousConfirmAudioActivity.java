/*
 * Collects a four-character code typed into a hidden EditText, mirrors each character into one of
 * four boxes, and submits the code once the fourth character arrives. A TextWatcher drives addText
 * and deleteText, and the fourth character calls ConfirmControl.sendConfirmCode and shows a
 * progress dialog. verifySuccess, verifyFailure, verifyBack and back report the outcome.
 * ScheduleBtn runs a 60-step countdown on the send button, whose click calls changeAnonymousVerify
 * with the phone. The countdown starts in onCreate, pauses when a code is sent, resumes on failure
 * and is removed in onDestroy. softShow, updated from root-layout size changes, decides whether a
 * tap toggles the keyboard.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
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

public class AnonymousConfirmAudioActivity extends
		BaseGrabActivity<ConfirmControl> implements View.OnClickListener,
		SoftInputListenRelativeLayout.OnSizeChangedListener {
	private TextView forText, thirdeText, secondeText, firstText, title1_tv;
	private EditText focusEditText;
	private Button submit_btn;
	/**
	 * True after the root layout shrank in either dimension, which is taken to mean the keyboard
	 * is up.
	 */
	private boolean softShow = false;
	private LinearLayout textview_container;
	private DialogFragment dialog;
	private SoftInputListenRelativeLayout rootview;
	private String phone;
	private ScheduleBtn scheduleBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymous_call_code_confirm);
		initActionBar();
		initView();
		initListener();
		initData();
		// The keyboard is requested 1000 ms after creation through the base class's messageProxy.
		showSoftInputDelay();
		// Posting immediately starts the countdown at once: the label shows 60, then 59 each
		// TIME_1S later, down to 1, and then the normal label returns.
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
		scheduleBtn = new ScheduleBtn(60);
		submit_btn.post(scheduleBtn);
	}

	private void initListener() {
		textview_container.setOnClickListener(this);
		rootview.setOnSizeChangedListener(this);
		submit_btn.setOnClickListener(this);
		focusEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters just inserted at start. addText reacts only
				// when exactly one character is added, so a multi-character paste leaves the boxes
				// unchanged.
				addText(s, start, count);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// count here is the number of characters about to be removed. Typing reports 0 and
				// is ignored, while deleting one character reports 1 and clears that box.
				deleteText(start, count);
			}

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
		phone = getIntent().getStringExtra("phone");
		
		
		SpannableStringBuilder sphone = new SpannableStringBuilder(
				String.format(getString(R.string.anonymous_confirm_4), phone));
		// The bold span runs from offset 6 to phone.length() + 7 of the formatted text; for an
		// 11-digit phone that is 6 to 18.
		TextStyleUtils.setTextStyle(sphone, 6, phone.length() + 7,
				Typeface.BOLD);
		title1_tv.setText(sphone);
		submit_btn.setText(R.string.anonymous_confirm_6);
	}
	
	

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the countdown from updating the button after the
		// activity is destroyed.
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
			// The button is re-enabled only when the countdown reaches 0. By then time has been
			// reset to 60, so this post starts a fresh 60-step countdown.
			submit_btn.setEnabled(false);
			submit_btn.post(scheduleBtn);
			mControl.changeAnonymousVerify(phone);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard while the new code is requested.
			imm.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0);
			break;

		default:
			break;
		}
	}

	/**
	 * 把新输入的验证码字符显示到对应的输入框
	 */
	private void addText(CharSequence s, int start, int count) {
		if (count == 1) {
			clearAllBg();
			switch (start) {
			case 0:
				firstText.setText(s);
				firstText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				break;
			case 1:
				secondeText.setText(s.subSequence(start, start + 1));
				secondeText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				break;
			case 2:
				thirdeText.setText(s.subSequence(start, start + 1));
				thirdeText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				break;
			case 3:
				forText.setText(s.subSequence(start, start + 1));
				forText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				// The fourth character sends the whole text and pauses the resend countdown; verifyFailure resumes it.
				mControl.sendConfirmCode(focusEditText.getText().toString());
				submit_btn.removeCallbacks(scheduleBtn);
				showProgressDialog();
				break;
			}
		}
	}

	private void showProgressDialog() {
		// One non-cancelable dialog is created on first use and shown again on later submissions,
		// so Back cannot dismiss it while the code is being checked.
		if (dialog == null) {
			dialog = new DialogsProgressFragment();
			dialog.setCancelable(false);
			dialog.show(this);
		} else {
			dialog.show(this);
		}
	}

	/**
	 * 把所有输入框恢复为未编辑状态
	 */
	private void clearAllBg() {
		firstText
				.setBackgroundResource(R.drawable.square_edittext_bg);
		secondeText
				.setBackgroundResource(R.drawable.square_edittext_bg);
		thirdeText
				.setBackgroundResource(R.drawable.square_edittext_bg);
		forText
				.setBackgroundResource(R.drawable.square_edittext_bg);
	}

	/**
	 * 清除被删除字符所在的输入框
	 */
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
			default:
				break;
			}
		}
	}

	/**
	 * 显示软键盘
	 */
	private void showSoftInput() {
		// toggleSoftInput would hide a keyboard that is already visible, so it is called only
		// while softShow is false.
		if (!softShow) {
			InputMethodManager imm = (InputMethodManager) focusEditText
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void verifyBack(Bundle bundle) {
		dialog.dismiss();
		// Returns result code 1 rather than RESULT_OK (-1), carrying the "token" value from the
		// bundle.
		setResult(1,
				getIntent().putExtra("token", bundle.getSerializable("token")));
		finish();
	}

	public void back() {
		// Shows the invalid-code toast and finishes without setting a result.
		TipTool.onCreateToastDialog(getApplicationContext(),
				getString(R.string.codeconfim_codeinvlide));
		finish();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// If both width and height stayed the same or grew, the keyboard is treated as hidden. For
		// example, a height drop from 1200 to 700 sets softShow to true.
		if (oldh <= h && oldw <= w) {
			softShow = false;
		} else {
			softShow = true;
		}
	}

	public void verifySuccess() {
		dismissAnimation();
		Toast.makeText(this, "验证成功", Toast.LENGTH_LONG).show();
		finish();
	}

	public void verifyFailure() {
		TipTool.onCreateToastDialog(getApplicationContext(),
				getString(R.string.codeconfim_codeerror));
		// Clearing four characters reports count 4 to beforeTextChanged, which deleteText ignores.
		// That is why each box is cleared explicitly here.
		focusEditText.setText("");
		firstText.setText("");
		secondeText.setText("");
		thirdeText.setText("");
		forText.setText("");
		clearAllBg();
		dismissAnimation();
		// Resume the resend countdown that was paused when the code was sent.
		if (scheduleBtn.time != 60) {
			// If the button last showed 42, time holds 41, so the countdown resumes from 41.
			submit_btn.post(scheduleBtn);
		}
	}

	public void dismissAnimation() {
		// Dismisses only when a dialog exists and is not hidden.
		if (dialog != null && !dialog.isHidden())
			dialog.dismiss();
	}
	/**
	 * Each run shows the current value, decrements it and posts itself again after TIME_1S. At 0
	 * it restores the label, enables the button and resets to 60 without reposting.
	 */
	private class ScheduleBtn implements Runnable {
		private int time;

		ScheduleBtn(int i) {
			this.time = i;
		}

		public void run() {
			if (time == 0) {
				submit_btn.setText(getString(R.string.anonymous_confirm_6));
				submit_btn.setEnabled(true);
				time = 60;
			} else {
				submit_btn.setText(String.format(
						getString(R.string.anonymous_confirm_61), time--));
				submit_btn.postDelayed(this, TIME_1S);
			}
		}
	}
}

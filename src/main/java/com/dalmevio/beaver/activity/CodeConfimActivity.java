/*
 * Shows a four-digit verification screen. A hidden EditText takes the typed digits, and a
 * TextWatcher mirrors each one into four box TextViews, highlighting the box just filled. When the
 * fourth digit arrives, the whole input is compared with the code passed in the Intent. A match
 * sends verifyCode through the LoginControl and shows a non-cancelable progress dialog; a mismatch
 * clears every box. A ScheduleBtn countdown posted on the submit button gates resending, and isMsg
 * picks between text and voice wording and resend mode; verifyBack and back are the two outcomes
 * that close the screen.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.LoginControl;
import com.dalmevio.beaver.fragment.DialogsProgressFragment;
import com.dalmevio.beaver.util.TextStyleUtils;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widget.SoftInputListenRelativeLayout;

import org.holoeverywhere.app.DialogFragment;

public class CodeConfimActivity extends BaseGrabActivity<LoginControl>
		 implements View.OnClickListener, SoftInputListenRelativeLayout.OnSizeChangedListener {
	private Button submit_btn;
	private TextView title1_tv;
	private TextView title2_tv;
	private TextView firstText;
	private TextView secondeText;
	private TextView thirdeText;
	private TextView forText;
	private EditText focusEditText;
	private SoftInputListenRelativeLayout rootview;
	private LinearLayout textview_container;
	private String phone;
	private String code;
	private String ticket;
	private TextView bottom_comment;
	/**
	 * Created lazily by showProgressDialog; verifyBack dismisses it, so the dialog must have been
	 * shown before a verify result comes back.
	 */
	private DialogFragment dialog;
	/**
	 * True while resends go by text message; once the bottom link switches to voice it is set
	 * false and nothing sets it back for this screen.
	 */
	private boolean isMsg=true;
	/**
	 * Kept by onSizeChanged: it becomes true after the root layout shrinks, which is taken as the
	 * soft keyboard being up, so showSoftInput does not toggle the keyboard closed again.
	 */
	private boolean softShow=false;
	/**
	 * 短信实现逻辑
	 * 点击重新发送后显示多少秒后可以重新发送
	 * */
	private ScheduleBtn scheduleBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_codeconfim);
		initActionBar();
		// Views must be looked up before initListener and initData use them.
		initView();
		initListener();
		initData();
		// The keyboard is opened after a one-second delay through messageProxy rather than at
		// once.
		showSoftInputDelay();
		initschedule();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initschedule() {
		// Starts a 60-second countdown immediately; posting on the button runs the first tick on
		// the UI queue.
		scheduleBtn = new ScheduleBtn(60);
		submit_btn.post(scheduleBtn);
	}

	private void initListener() {
		textview_container.setOnClickListener(this);
		rootview.setOnSizeChangedListener(this);
		submit_btn.setOnClickListener(this);
		bottom_comment.setOnClickListener(this);
		focusEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs after the edit, so start is the index of the inserted character and picks
				// which box to fill.
				addText(s,start,count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Runs before the edit, so deleteText sees the index of the single character about
				// to be removed and empties that box.
				deleteText(start,count);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showSoftInputDelay() {
		messageProxy.postRunnableDelay(new Runnable() {
			public void run() {
				showSoftInput();
			}
		}, 1000);
	}

	private void initView() {
		title1_tv=(TextView) findViewById(R.id.tv_title1);
		title2_tv=(TextView) findViewById(R.id.tv_title2);
		firstText=(TextView) findViewById(R.id.codeconfim_first_edt);
		secondeText=(TextView) findViewById(R.id.codeconfim_second_edt);
		thirdeText=(TextView) findViewById(R.id.codeconfim_third_edt);
		forText=(TextView) findViewById(R.id.codeconfim_for_edt);
		focusEditText=(EditText) findViewById(R.id.codeconfim_focuse_edittext);
		rootview=(SoftInputListenRelativeLayout) findViewById(R.id.codeconfim_rootview);
		textview_container=(LinearLayout) findViewById(R.id.textview_container);
		submit_btn=(Button) findViewById(R.id.codeconfim_send_btn);
		bottom_comment=(TextView) findViewById(R.id.bottom_comment);
	}

	private void initData() {
		Intent intent=getIntent();
		phone=intent.getStringExtra("phone");
		String userName=intent.getStringExtra("userName");
		code=intent.getStringExtra("code");
		ticket=intent.getStringExtra("ticket");
		SpannableStringBuilder ssb=new SpannableStringBuilder(userName+getString(R.string.codeconfim_tip1));
		// Bolds only the userName prefix, from index 0 to its length.
		TextStyleUtils.setTextStyle(ssb, 0, userName.length(), Typeface.BOLD);
		title1_tv.setText(ssb);
		SpannableStringBuilder sphone=new SpannableStringBuilder(String.format(getString(R.string.codeconfim_tip2), phone));
		// The bold span starts at fixed offset 13, so it covers the phone only when the formatted
		// tip places the phone there; an 11-digit phone would bold characters 13 to 23.
		TextStyleUtils.setTextStyle(sphone, 13, 13+phone.length(), Typeface.BOLD);
		title2_tv.setText(sphone);
		SpannableString fromCall=new SpannableString(getString(R.string.codeconfim_tip4));
		// Colors and underlines the last four characters of the tip so they read as a link; the
		// tip must be at least four characters long.
		fromCall.setSpan(new ForegroundColorSpan(Color.parseColor("#ee7700")), fromCall.length()-4, fromCall.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fromCall.setSpan(new UnderlineSpan(), fromCall.length()-4, fromCall.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottom_comment.setText(fromCall);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep reposting itself after the screen is gone.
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
			// Stays disabled until the countdown reaches zero and re-enables it.
			submit_btn.setEnabled(false);
			submit_btn.post(scheduleBtn);
			if (isMsg) {
				mControl.resendCode(ticket,null);
			}else {
				mControl.resendCode(ticket, "voice");
			}
			InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0);
			break;
		case R.id.bottom_comment:
			// Switching to voice hides the link and removes the running countdown before posting a
			// fresh 60-second one, so two runnables never tick the same button; a voice code is
			// then requested at once.
			SpannableStringBuilder sphone=new SpannableStringBuilder(String.format(getString(R.string.codeconfim_tip5), phone));
			TextStyleUtils.setTextStyle(sphone, 13, 13+phone.length(), Typeface.BOLD);
			title2_tv.setText(sphone);
			bottom_comment.setVisibility(View.GONE);
			submit_btn.removeCallbacks(scheduleBtn);
			isMsg=false;
			scheduleBtn=new ScheduleBtn(60);
			submit_btn.post(scheduleBtn);
			mControl.resendCode(ticket, "voice");
			break;
		default:
			break;
		}
	}

	private void addText(CharSequence s, int start, int count) {
		// Only single-character insertions are handled; an edit adding several characters at once
		// updates no box.
		if (count == 1) {
			clearAllBg();
			switch (start) {
			case 0:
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
			case 3:
				forText.setText(s.subSequence(start, start+1));
				forText.setBackgroundResource(R.drawable.square_edittext_bg_focuse);
				// The full field is compared with the Intent's code. For example, typing "4821"
				// when code is "4821" calls verifyCode, stops the countdown and shows the dialog;
				// any other input shows a toast and resets.
				if (focusEditText.getText().toString().equals(code)) {
					mControl.verifyCode(ticket, code);
					submit_btn.removeCallbacks(scheduleBtn);
					showProgressDialog();
				}else {
					TipTool.onCreateToastDialog(getApplicationContext(), getString(R.string.codeconfim_codeerror));
					// Clearing four characters fires beforeTextChanged with a count of 4, which
					// deleteText ignores, so the boxes are emptied explicitly below.
					focusEditText.setText("");
					firstText.setText("");
					secondeText.setText("");
					thirdeText.setText("");
					forText.setText("");
					clearAllBg();
				}
				break;

			default:
				break;
			}
		}
	}

	private void showProgressDialog() {
		if (dialog==null) {
			dialog = new DialogsProgressFragment();
			dialog.setCancelable(false);
			dialog.show(this);
		}else {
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
		if (count==1) {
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


	private void showSoftInput() {
		// toggleSoftInput flips the current state, so the guard keeps a tap from hiding a keyboard
		// that is already up.
		if (!softShow) 
		{
			InputMethodManager imm = (InputMethodManager) focusEditText
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * 发送短信倒计时
	 * */
	private class ScheduleBtn implements Runnable {
		private int time;
		
		ScheduleBtn(int time) {
			this.time=time;
		}
		@Override
		public void run() {
			// Each tick shows time and then decrements it, reposting itself one second later. From
			// 60 it shows 60, 59, down to 1; at 0 it restores the resend text, enables the button
			// and resets time to 60, so the same instance can be posted again.
			if (isMsg) {
				if (time==0) {
					submit_btn.setText(getString(R.string.codeconfim_resend1));
					submit_btn.setEnabled(true);
					time=60;
				}else {
					submit_btn.setText(String.format(getString(R.string.codeconfim_resend), time--));
					submit_btn.postDelayed(this, TIME_1S);
				}
			}else {
				if (time==0) {
					submit_btn.setText(getString(R.string.codeconfim_resend1_));
					submit_btn.setEnabled(true);
					time=60;
				}else {
					submit_btn.setText(String.format(getString(R.string.codeconfim_resend_), time--));
					submit_btn.postDelayed(this, TIME_1S);
				}
			}
		}
		
	}

	public void verifyBack(Bundle bundle) {
		dialog.dismiss();
		// Returns result code 1, with the token from the bundle copied into the launching Intent.
		setResult(1,getIntent().putExtra("token", bundle.getSerializable("token")));
		finish();
	}

	public void back() {
			// An invalid-code outcome shows a toast and closes the screen without setting a
			// result.
			TipTool.onCreateToastDialog(getApplicationContext(), getString(R.string.codeconfim_codeinvlide));
			finish();
	}
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// If neither dimension shrank, the keyboard is treated as hidden; any shrink marks it as
		// shown.
		if(oldh <= h && oldw <= w){
			softShow=false;
		}else{
			softShow=true;
		}
	}

}

/*
 * Password change form: a submit tap hides the keyboard, then checks in order that the old
 * password is filled, the new password is filled and the confirmation matches, stopping at the
 * first failure with a toast. Only when all three pass does it show a progress dialog and ask the
 * login control to change the password. editSuccess then returns RESULT_OK and closes with a slide
 * animation.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.LoginControl;
import com.dalmevio.beaver.util.TipTool;

import org.holoeverywhere.widget.EditText;

public class EditorPasActivity extends BaseGrabActivity<LoginControl> implements View.OnClickListener {

	private LinearLayout submit;
	private EditText newPas;
	private EditText oldPas;
	private EditText surePas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		setContentView(R.layout.activity_editorpas);
		initView();
		initListener();


	}

	private void initListener() {
		submit.setOnClickListener(this);
	}

	private void initView() {
		submit = (LinearLayout) findViewById(R.id.submit_editorpas);
		newPas = (EditText) findViewById(R.id.et_newPas);
		oldPas = (EditText) findViewById(R.id.et_oldPas);
		surePas = (EditText) findViewById(R.id.et_surenewpas);
	}

	private void initActionBar() {
		//返回按钮
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void dissmissDigCallBack() {
		dismissCallBack();
	}

	@Override
	public void onClick(View v) {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard with the decor view's window token before any check runs.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		// 判断空然后提交
		if (!isEmpty(oldPas, R.string.old_error)) {
			if (!isEmpty(newPas, R.string.new_error)) {
				// The confirmation is compared exactly, with no trimming, so "abc " and "abc" do
				// not match.
				if (equalPas(surePas, newPas, R.string.new_sureError)) {
					showDialog();
					// Arguments go new password first, then old.
					mControl.modifityPas(newPas.getText().toString(), oldPas.getText().toString());
				}
			}
		}
	}

	/**
	 * 更新成功 设置返回值为 OK
	 */
	public void editSuccess() {
		setResult(RESULT_OK);
		finish();
		// Called after finish so the closing uses the slide-in and slide-out animations.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	// 判断密码是否一致
	private boolean equalPas(EditText confirmText, EditText newText, int resId) {
		String confirmPas = confirmText.getText().toString();
		String newPasText = newText.getText().toString();
		if (confirmPas.equals(newPasText)) {
			return true;
		} else {
			TipTool.onCreateToastDialog(this, getString(resId));
			return false;
		}
	}

	private boolean isEmpty(EditText eText, int resId) {
		String oText = eText.getText().toString();
		// Input of only whitespace, such as "  ", counts as empty and shows the given message.
		if (null == oText || oText.trim().equals("")) {
			TipTool.onCreateToastDialog(this, getString(resId));
			return true;
		} else {
			return false;
		}

	}
}

/*
 * Collects a phone number in one of three layouts, chosen by the intent extra "type": 0 is a
 * single field, 1 is prefix, middle and suffix fields, and 2 is prefix and middle fields. The save
 * menu item runs local checks. Type 0 then goes straight to the controller's
 * invokeAnonymousVerify. Types 1 and 2 first send the prefix to checkPostCode, and
 * checkPostCallBack then checks the remaining fields and sends the joined number.
 * invokeVerifyCallBack reads the model's answer and returns it to the caller as the activity
 * result.
 */
package com.dalmevio.beaver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.DetailControl;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipTool;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * ADD phone
 */
public class AnonymouseAddPhone extends BaseGrabActivity<DetailControl> {

	/**
	 * A value other than 0, 1 or 2 leaves the layout's defaults untouched, and checkPhone then
	 * does nothing.
	 */
	private int type;
	private EditText phone,phone_prefix,phone_mid,phone_suffix;
	private LinearLayout ll_phone2,ll_phone3;
	private String verifyPhone;
	private String phone_prefixString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_add_phone);
		type = getIntent().getIntExtra("type", 0);
		initView();
	}
	
	private void initView() {
		phone = (EditText) findViewById(R.id.phone);
		ll_phone2 = (LinearLayout) findViewById(R.id.phone2);
		ll_phone3 = (LinearLayout) findViewById(R.id.phone3);
		TextView tv_hinTextView = (TextView) findViewById(R.id.tv_hint);
		switch (type) {
		case 0:
			phone.setVisibility(View.VISIBLE);
			phone.requestFocus();
			ll_phone2.setVisibility(View.GONE);
			ll_phone3.setVisibility(View.GONE);
			findViewById(R.id.attation).setVisibility(View.GONE);
			tv_hinTextView.setText(R.string.phone_num);
			break;
		case 1:
			tv_hinTextView.setText(R.string.phone_tel);
			phone.setVisibility(View.GONE);
			ll_phone2.setVisibility(View.VISIBLE);
			ll_phone3.setVisibility(View.GONE);
			findViewById(R.id.attation).setVisibility(View.GONE);
			phone_prefix = (EditText) findViewById(R.id.phone_prefix);
			phone_mid = (EditText) findViewById(R.id.phone_mid);
			phone_suffix = (EditText) findViewById(R.id.phone_suffix);
			phone_prefix.requestFocus();
			break;
		case 2:
			phone.setVisibility(View.GONE);
			ll_phone2.setVisibility(View.GONE);
			ll_phone3.setVisibility(View.VISIBLE);
			findViewById(R.id.attation).setVisibility(View.VISIBLE);
			// Type 2 never assigns phone_suffix, so checkMidNubmer reads its null to tell the
			// two-field form from the three-field one.
			phone_prefix = (EditText) findViewById(R.id.phone_prefix2);
			phone_mid = (EditText) findViewById(R.id.phone_mid2);
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.menu_save:
			goBack();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void goBack() {
		checkPhone();
		hideKeyBoard();
	}
	
	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), 0);   
	}
	
	private void checkPhone() {
		switch (type) {
		case 0:
			checkTelPhone();
			break;
		case 1:
			checkNumPhone();
			break;
		case 2:
			checkNumPhone();
			break;
		}
	}
	
	private void checkNumPhone() {
		// Kept in a field because checkMidNubmer, which runs later from the callback, builds the
		// full number from it.
		phone_prefixString = phone_prefix.getText().toString().trim();
		if(phone_prefixString.equals("")) {
			TipTool.onCreateToastDialog(this,getString(R.string.number2_err1_prefix));			
			return;
		}
		
		if (!phone_prefixString.startsWith("0")) {
			TipTool.onCreateToastDialog(this,getString(R.string.number2_err2));			
			return;
		}
		
		// The prefix must have a NumberCount of 3 or 4. Only then is it checked against the raw
		// R.raw.num resource, with a progress dialog shown until checkPostCallBack.
		if(StringUtils.NumberCount(phone_prefixString)<=4&&StringUtils.NumberCount(phone_prefixString)>=3)
		{
			showDialog();
			mControl.checkPostCode(getResources().openRawResource(R.raw.num), phone_prefixString);
		}else {
			TipTool.onCreateToastDialog(this,getString(R.string.number2_err2));
		}
		
	}
	
	private void checkTelPhone() {
		String numString = phone.getText().toString().trim();
		// Stored before validation so invokeVerifyCallBack can return the exact text that was
		// sent.
		verifyPhone = numString;
		
		int numStringLength = StringUtils.NumberCount(numString);
		if (numString.equals("")) {
			TipTool.onCreateToastDialog(this,getString(R.string.number_err5));			
			return;
		}
		
		// A 00 or + international prefix is rejected unless it is followed by 86.
		if ((numString.startsWith("00") && !numString.startsWith("0086"))||
				numString.startsWith("+") && !numString.startsWith("+86")) {
			TipTool.onCreateToastDialog(this,getString(R.string.number_err1));			
			return;
		}
		
		// Numbers must begin with 0, 1 or +, and their NumberCount must be between 11 and 15.
		if ((!numString.startsWith("0") && !numString.startsWith("1") && !numString.startsWith("+"))||numStringLength>15||numStringLength<11) {
			TipTool.onCreateToastDialog(this,getString(R.string.number_err4));			
			return;
		}
		
		// Combined with the lower bound above, a number starting with 1 needs a count of exactly
		// 11.
		if (numString.startsWith("1") && (numStringLength) > 11) {
			TipTool.onCreateToastDialog(this,getString(R.string.number_err4));			
			return;
		} 
		
		// Numbers starting with 0, other than 0086, must have a count of exactly 12.
		if (numString.startsWith("0") && !numString.startsWith("0086") && (numStringLength <= 11 || numStringLength > 12)) {
			TipTool.onCreateToastDialog(this,getString(R.string.number_err4));
			
			return;
		}
		
		//纯数字判断
		String digits=numString.replaceAll("\\+", "");
		if(StringUtils.NumberCount(digits)==digits.length()) { // 仅仅是数字可以允许提交
			showDialog();
			mControl.invokeAnonymousVerify(numString);	
		}else {
			TipTool.onCreateToastDialog(this,getString(R.string.number_err4));
		}
	}


	/**
	 * The model "type" decides the result. Empty means no verification is needed, "-114" means the
	 * number is unsupported, and any other value asks the caller to verify verifyPhone.
	 */
	public void invokeVerifyCallBack() {
		hideDialog();
		// This local type shadows the layout type field.
		String type=mModel.get(new ModelMap.GString(
				"type"));
		if("".equals(type)){
			TipTool.onCreateToastDialog(AnonymouseAddPhone.this, "修改成功");
			Intent intent=new Intent();
			intent.putExtra("need_verify", false);
			intent.putExtra("type", type);
			setResult(Activity.RESULT_OK, intent );
			finish();
		}else if("-114".equals(type)){
			showNotSupportDialog();
		}else {
			Intent intent=new Intent();
			intent.putExtra("need_verify", true);
			intent.putExtra("type", type);
			intent.putExtra("phone",verifyPhone);
			setResult(Activity.RESULT_OK, intent );
			finish();
		}
		
	}
	
	/**
	 * 显示不支持对话框
	 * */
	private void showNotSupportDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(R.string.anonymous_not_support);
		builder.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The result is written onto this activity's own launch intent, so the caller gets
				// need_verify false and type "-114".
				getIntent().putExtra("need_verify", false);
				getIntent().putExtra("type","-114");
				getIntent().putExtra("phone",verifyPhone);
				setResult(Activity.RESULT_OK, getIntent());
				dialog.dismiss();
				finish();
			}
		});
		builder.show();
	}
	

	public void checkPostCallBack() {
		hideDialog();
		String result = mModel.get(new ModelMap.GString("result"));
		// Only "1" moves on to the middle part. Any other value, null included, shows the prefix
		// error.
		if ("1".equals(result)) {
			checkMidNubmer();
		}else {
			TipTool.onCreateToastDialog(this, getString(R.string.number2_err2));
		}
	}

	private void checkMidNubmer() {
		String phone_midString = phone_mid.getText().toString().trim();

		if(phone_midString.equals(""))
		{
			TipTool.onCreateToastDialog(this,getString(R.string.number2_err1_mid));
			return;
		}

		// The middle part can't start with 0 and must have a NumberCount of 7 or 8.
		if(phone_midString.startsWith("0")||
				StringUtils.NumberCount(phone_midString)>8||StringUtils.NumberCount(phone_midString)<7)
		{
			TipTool.onCreateToastDialog(this,getString(R.string.number2_err3));			
			return;
		}


		if (phone_suffix != null) {

			String phone_suffixString = phone_suffix.getText().toString().trim();

			if(phone_suffixString.equals("")){
				TipTool.onCreateToastDialog(this,getString(R.string.number2_err1_suffix));	
				return;
			}
			if( StringUtils.NumberCount(phone_suffixString)>7 )
			{
				TipTool.onCreateToastDialog(this,getString(R.string.number2_err4));	
				return;
			}
			// The suffix is joined after a dash, so prefix "010", middle "12345678" and suffix
			// "123" give "01012345678-123".
			verifyPhone=phone_prefixString+phone_midString+"-"+phone_suffixString;
			mControl.invokeAnonymousVerify(verifyPhone);
		}
		else {
			verifyPhone=phone_prefixString+phone_midString;
			mControl.invokeAnonymousVerify(verifyPhone);
		}

	}
	

}

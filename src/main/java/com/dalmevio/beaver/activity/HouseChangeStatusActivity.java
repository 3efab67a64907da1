/*
 * Lets the user change an item's status, its public/private ownership and a required reason, then
 * submits them. onCreate wires views and listeners, and initDate shows progress and asks mControl
 * for the allowed statuses according to the "from" extra. getAvaliableStatusCallBack lays those
 * statuses out as radio rows whose choice lands in mvalidSaved, the ownership group writes
 * mbelongSaved, and the date picker fills dateTextView. saveDate validates and sends everything,
 * and submitSuccessCallBack returns to the detail screen named by "from".
 */
package com.dalmevio.beaver.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.RadioManagerChangeStatus;
import com.dalmevio.beaver.control.DetailControl;
import com.dalmevio.beaver.module.api.EallApi;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HouseChangeStatusActivity extends BaseGrabActivity<DetailControl>
		implements RadioGroup.OnCheckedChangeListener, RadioManagerChangeStatus.onMyCheckedChangedListener,
		View.OnClickListener,DatePickerDialog.OnDateSetListener {

	private LayoutInflater inflater;

	private TextView dateTextView;
	private RadioGroup validRadioGroup;
	private RadioGroup belongRadioGroup;
	private LinearLayout rentExpireDateView;
	/**
	 * Status names from the model in display order; the first is taken as the initial selection.
	 */
	private List<String> mvalidStatusList;

	private String mvalidInit = ""; // 初始值validator
	private String mbelongInit = ""; // 初始值agent
	private String mvalidSaved = ""; // 保存值validator
	private String mbelongSaved = ""; // 保存值agent

	private LinearLayout mRentexpireLayout;
	private LinearLayout mBelongLayout;
	private LinearLayout.LayoutParams parentParams;
	private LinearLayout.LayoutParams childParams;


	private Calendar myCalendar;

	private EditText changeReasonEdit;
	/**
	 * Sent as the expire date only when the chosen status is "他租"; 0 is sent otherwise.
	 */
	private long mRentExpireDate = 0;

	/**
	 * Buttons per row; also each row's weight sum, so every button, placeholders included, takes
	 * an equal share of width.
	 */
	private final int RADIO_NUM_PER_ROW = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		parentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT,1);
		childParams.setMargins(5, 10, 5, 10);
		View rootView = inflater.inflate(R.layout.activity_change_status, null);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("变更状态");
		
		initView(rootView);
		initListener();
		initDate();

		setContentView(rootView);

	}

	private void initView(View rootView) {
		validRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.radio_house_valid_status);
		belongRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.radio_house_belong_status);
		rentExpireDateView = (LinearLayout) rootView
				.findViewById(R.id.house_change_status_rent_expire_date);
		changeReasonEdit = (EditText) rootView
				.findViewById(R.id.house_change_status_reasons);
		mRentexpireLayout = (LinearLayout) rootView
				.findViewById(R.id.linearlayout_rent_expire_date);
		mBelongLayout = (LinearLayout) rootView
				.findViewById(R.id.linearlayout_belong);
		dateTextView = (TextView) rootView.findViewById(R.id.house_change_status_choose_date);

		
	}

	private void initListener() {
		belongRadioGroup.setOnCheckedChangeListener(this);
		dateTextView.setOnClickListener(this);
		// Holds the last picked date so the picker reopens on it; it starts at the current time.
		myCalendar = Calendar.getInstance(Locale.CHINA);
	}

	private void initDate() {
		// The progress dialog stays up until getAvaliableStatusCallBack hides it. If "from" is
		// neither value, no request is made.
		showDialog();
		if ("HomeDetail".equals(getIntent().getStringExtra("from"))) {
			mControl.getHouseAvailableStatus(getIntent().getStringExtra("id"),
					getIntent().getStringExtra("type"));
		} else if ("CustomDetail".equals(getIntent().getStringExtra("from"))) {
			mControl.getCustomAvailableStatus(
					getIntent().getStringExtra("id"), getIntent()
							.getStringExtra("type"));
		}
		// Both start from the "access" extra, so unchanged ownership compares equal when leaving.
		mbelongSaved = getIntent().getStringExtra("access");
		mbelongInit = getIntent().getStringExtra("access");
		// Checking the private button fires onCheckedChanged, which sets mbelongSaved to
		// "private", the same as its initial value.
		if (getIntent().getStringExtra("access").equals("private")) {
			belongRadioGroup.check(R.id.radio_house_belong_02);
		}

	}

	/**
	 * Builds the status buttons in rows of RADIO_NUM_PER_ROW, rounding rows up: 6 statuses give
	 * 6/4+1 = 2 rows with 8 slots, and the last 2 slots hold invisible placeholders so the weights
	 * stay even. An empty or missing list adds nothing.
	 */
	public void getAvaliableStatusCallBack() {
		hideDialog();
		mvalidStatusList = mModel.getList(new ModelMap.GString("status"));
		if (mvalidStatusList == null || mvalidStatusList.size() == 0) {
			return;
		}
		LinearLayout mLinearlayout = (LinearLayout) ((inflater
				.inflate(R.layout.horizontal_linearlayout, null))
				.findViewById(R.id.horizontal_linearlayout_id));
		RadioManagerChangeStatus radioManager = new RadioManagerChangeStatus(this);
		int nextId = 0;

		int totalRows = 0;
		if (mvalidStatusList.size() % RADIO_NUM_PER_ROW > 0) {
			totalRows = mvalidStatusList.size() / RADIO_NUM_PER_ROW + 1;
		} else {
			totalRows = mvalidStatusList.size() / RADIO_NUM_PER_ROW;
		}

		for (int i = 0; i < totalRows; i++) {
			for (int j = 0; j < RADIO_NUM_PER_ROW; j++) {
				RadioButton rbutton = (RadioButton) ((inflater.inflate(
						R.layout.radiobutton, null))
						.findViewById(R.id.radiobutton_id));
				rbutton.setPadding(5, 0, 5, 0);
				if (i * RADIO_NUM_PER_ROW + j < mvalidStatusList.size()) {
					// The first status becomes both the initial and the saved choice, and the
					// ownership section shows only when it is the R.string.valide status.
					if (i == 0 && j == 0) {
						mvalidSaved = mvalidStatusList.get(0);
						mvalidInit = mvalidStatusList.get(0);
						if (mvalidStatusList.get(0)
								.equals(getString(R.string.valide)))
							mBelongLayout.setVisibility(View.VISIBLE);
						else
							mBelongLayout.setVisibility(View.GONE);
					}
					rbutton.setText(mvalidStatusList.get(i * RADIO_NUM_PER_ROW
							+ j));
					rbutton.setId(nextId++);
				} else {
					// placeholder keeps the last row's buttons aligned
					rbutton.setText(getString(R.string.images_title));
					rbutton.setVisibility(View.INVISIBLE);
				}
				// Each button, placeholders included, is registered with radioManager; RadioGroup
				// itself only tracks RadioButtons that are its direct children, and these sit
				// inside row layouts.
				radioManager.addItem(rbutton);
				mLinearlayout.addView(rbutton,
						childParams);
			}
			mLinearlayout.setWeightSum(RADIO_NUM_PER_ROW);
			validRadioGroup.addView(mLinearlayout,
					parentParams);
			mLinearlayout = ((LinearLayout) (inflater.inflate(
					R.layout.horizontal_linearlayout, null))
					.findViewById(R.id.horizontal_linearlayout_id));
			mLinearlayout.setPadding(0, 5, 0, 5);
			mLinearlayout.removeAllViews();

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;

	}

	/**
	 * Up closes only when the reason is blank and the status and ownership still equal their
	 * initial values; otherwise a warning asks to discard. Unhandled items return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = true;
		hideSoftWare();
		switch (item.getItemId()) {
		case android.R.id.home:
			if ("".equals(changeReasonEdit.getText().toString().trim())&&mvalidSaved.equals(mvalidInit)&&mbelongSaved.equals(mbelongInit)) {
				finish();
			} else {
				TipDialog.onWarningDialog(this, "您确定要放弃此次变更么？");
			}
			break;
		case R.id.menu_save:
			saveDate();
			break;
		default:
			flag = false;
		}
		return flag;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftWare() {

		// With no focused view there is no window token to pass, so nothing is done.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		}
	}

	/**
	 * Every finish in this class plays the same slide animation, so the callers here don't repeat
	 * it.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * Back consumes the key and checks only the reason text: blank closes, otherwise the discard
	 * warning shows. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("".equals(changeReasonEdit.getText().toString().trim())) {
				finish();
			} else {
				TipDialog.onWarningDialog(this, "您确定要放弃此次变更么？");
			}
		}

		else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Checks run in order: a visible rent-expire section needs a chosen date, then the reason must
	 * be non-blank; only after that, with a status selected, is the change sent.
	 */
	private void saveDate() {

		if (mRentexpireLayout.getVisibility() == View.VISIBLE&&"".equals(dateTextView.getText().toString())) {
			
			TipTool.onCreateTip(this.getApplicationContext(),
					"请选择“租期截止日期”", TipTool.Status.WRONG);
		} else if (IsNullOrEmpty.isEmpty(changeReasonEdit.getText().toString()
				.trim())) {
			TipTool.onCreateTip(this.getApplicationContext(),
					"请填写“变更状态原因”", TipTool.Status.WRONG);
		} else if (!"".equals(mvalidSaved) && !"".equals(changeReasonEdit.getText().toString().trim()) ) {
			showDialog();
			// When "from" is null nothing is sent. "HomeDetail" maps to the house source and any
			// other value to CustomDetail, which also picks the analytics event below.
			String from = getIntent().getStringExtra("from");
			if (from != null) {
				mControl.sendChangedStatus(
						("HomeDetail").equals(from) ? EallApi.Transfer_From.HomeDetail
								: EallApi.Transfer_From.CustomDetail,
						getIntent().getStringExtra("id"), getIntent()
								.getStringExtra("type"), mvalidSaved,
						changeReasonEdit.getText().toString().trim(),
						mbelongSaved,
						mvalidSaved.equals("他租") ? mRentExpireDate : 0);
				if ("HomeDetail".equals(from)) {
					MobclickAgent.onEvent(this, "CLICK_HOUSE_CHANGE_TAGS");
				} else {
					MobclickAgent
							.onEvent(this, "CLICK_CLIENT_CHANGE_TAGS");
				}
			}
		}
		
	}


	/**
	 * Maps the two ownership buttons to "public" and "private"; any other id leaves mbelongSaved
	 * unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_house_belong_01:
			mbelongSaved = "public";
			break;
		case R.id.radio_house_belong_02:
			mbelongSaved = "private";
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the ownership section only for the R.string.valide status and records the button's
	 * text as the status to send.
	 */
	@Override
	public void onMyRadioIsChecked(CompoundButton rbutton) {
		if (rbutton.getText().equals(getString(R.string.valide)))
			mBelongLayout.setVisibility(View.VISIBLE);
		else
			mBelongLayout.setVisibility(View.GONE);
		mvalidSaved = rbutton.getText().toString();
	}

	
	/**
	 * Hides progress, shows a success tip and returns to HomeDetailActivity or, for any other
	 * "from", CustomDetailActivity; CLEAR_TOP with SINGLE_TOP reuses the existing instance and
	 * drops the activities above it.
	 */
	public void submitSuccessCallBack() {
		hideDialog();
		TipTool.onCreateTip(this.getApplicationContext(), "变更成功",
				TipTool.Status.RIGHT);
		Intent intent = null;
		if ("HomeDetail".equals(getIntent().getStringExtra("from"))) {
			intent = new Intent(this, HomeDetailActivity.class);
		} else {
			intent = new Intent(this, CustomDetailActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();

	}

	/**
	 * Only dateTextView registers this listener; the picker opens on myCalendar's date.
	 */
	@Override
	public void onClick(View v) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,this,myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, so index 0 is displayed as 1月. Storing the pick in myCalendar
		// makes the next picker open on it.
		dateTextView.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth+"日");
		myCalendar.set(year, monthOfYear, dayOfMonth);
	}

}

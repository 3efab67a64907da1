/*
 * Edits a date field that the server stores as seconds since the epoch. createViewContainer shows
 * the stored date as year-month-day text. A click opens a DatePickerDialog seeded from mycalendar,
 * and onDateSet updates the label, the calendar and timeSeconds together. getResult, invalide and
 * isChange all read timeSeconds, where 0 means no date.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.EditorElement;

import java.util.Calendar;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditorDatePickerView extends BaseEditorView<EditorElement> implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private TextView mDateView;
	/**
	 * Uses a calendar in the China locale. It holds the shown date and supplies the dialog's
	 * starting year, month and day.
	 */
	private Calendar mycalendar;
	private Context mContext;
	/**
	 * Holds the chosen date in seconds, with 0 standing for no date set.
	 */
	private long timeSeconds = 0;

	public EditorDatePickerView(Activity context, EditorElement t) {
		super(context, t);
		mContext = context;
	}

	@Override
	protected int getLayoutResource() {

		return R.layout.et_multiselect;
	}

	@Override
	protected void createViewContainer(View rootView) {
		// 填充标题
		TextView tv_title = (TextView) rootView.findViewById(R.id.et_title);
		tv_title.setText(mElement.getName());
		// 填充内容
		mDateView = (TextView) rootView.findViewById(R.id.et_content);
		mDateView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
				.getResources().getDrawable(R.drawable.icon_homedetail_year), null);
		mDateView.setOnClickListener(this);
		mycalendar = Calendar.getInstance(Locale.CHINA);

		if (mElement.getCurrent_value() != null && !"".equals(mElement.getCurrent_value())) {
			String secondTime = mElement.getCurrent_value();
			try {
				// The stored value is in seconds, for example "1400000000" becomes 1400000000000
				// ms. Non-numeric text is ignored, leaving timeSeconds at 0 and the label
				// unchanged.
				timeSeconds = Long.valueOf(secondTime);
				mycalendar.setTimeInMillis(timeSeconds * 1000);
				// Calendar.MONTH is zero-based, which is why the label adds 1.
				mDateView.setText(mycalendar.get(Calendar.YEAR) + "年"
						+ (mycalendar.get(Calendar.MONTH) + 1) + "月"
						+ mycalendar.get(Calendar.DAY_OF_MONTH) + "日");

			} catch (Exception e) {
			}
		}
	}

	@Override
	public NameValuePair[] getResult() {
		// Sends an empty value when no date is set or when the label still contains the
		// please_choose prompt text.
		if (timeSeconds != 0
				&& !mDateView.getText().toString()
						.contains(mContext.getString(R.string.please_choose))) {
			return new NameValuePair[] { new BasicNameValuePair(mElement.getId(), String
					.valueOf(timeSeconds)) };
		} else {
			return new NameValuePair[] { new BasicNameValuePair(mElement.getId(), "") };
		}
	}

	@Override
	public boolean invalide() {
		// 校验必填字段
		boolean flag = true;
		if (mElement.isRequired()) {
			// A required field counts as empty only when timeSeconds is 0.
			if (timeSeconds == 0) {
				TipTool.onCreateToastDialog(mContext, "请填写" + mElement.getName());
				flag = false;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {

		DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, this,
				mycalendar.get(Calendar.YEAR), mycalendar.get(Calendar.MONTH),
				mycalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		mDateView.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		// set(year, month, day) keeps the calendar's existing time of day, so timeSeconds carries
		// that time, not necessarily midnight.
		mycalendar.set(year, monthOfYear, dayOfMonth);
		timeSeconds = mycalendar.getTimeInMillis() / 1000;
	}

	@Override
	public void setFocuse(boolean flag) {
		if (flag) {
			// setFocuse(true) opens the date dialog straight away. onClick ignores its view
			// argument, so passing null is enough.
			onClick(null);
		}
	}

	@Override
	public boolean isChange() {
		if (mElement.getCurrent_value() != null) {
			// Unchanged when the stored text equals timeSeconds written in decimal, for example
			// "1400000000".
			return mElement.getCurrent_value().equals(timeSeconds + "");
		} else {
			return "".equals(timeSeconds + "");
		}
	}
}

/*
 * Shows a date as Chinese-formatted text that starts about 25 hours ahead. A tap opens a
 * DatePickerUtil dialog, and this view and the dialog work on one shared Calendar object.
 */
package com.dalmevio.beaver.widgetext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.beaver.util.DatePickerUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTextView extends TextView implements View.OnClickListener,DatePickerUtil.CheckBackListener{

	private DatePickerUtil util;
	private Calendar mCalendar;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy年M月d日");
	private LayoutInflater mInflater;

	public DateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
	}

	public DateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DateTextView(Context context,LayoutInflater inflater) {
		super(context);
		init();
		mInflater = inflater;
	}
 
	public void setlayoutInflater(LayoutInflater inflater){
		
		mInflater = inflater;
	}
	
	//默认时间为25小时后，按30分钟取整
	private void init() {
		setOnClickListener(this);
		mCalendar = Calendar.getInstance(Locale.CHINA);
		// Adds 25 hours, then rounds the epoch millis to the nearest multiple of 30 minutes. For
		// example, next-day 11:14 rounds down to 11:00, while 11:16 would round up to 11:30.
		mCalendar.setTimeInMillis((long)(Math.round((mCalendar.getTimeInMillis() + 25*60*60*1000)/(30.0 * 60 * 1000)) * 30 * 60 * 1000));
		updateDateAndTime();
	}
	 
	@Override
	public void onClick(View v) {
		// Taps do nothing until an inflater is supplied, and the AttributeSet constructors never
		// supply one. The picker is built once, reused, and given this same Calendar and this view
		// as its listener.
		if(mInflater!=null){
			if (util == null) {
				util = new DatePickerUtil(getContext(), mInflater,this, mCalendar);
			}
			util.show();
		}
	}
	 
	@Override
	public void updateDateAndTime() {
		this.setTextSize(17);
		setText(df.format(mCalendar.getTime()).replace("PM", "下午").replace("AM", "上午"));
	}

	/**
	 * Returns the live Calendar, not a copy, so changes made by callers only reach the text when
	 * updateDateAndTime runs.
	 */
	public Calendar getCalendar() {
		return  mCalendar;
	}
}

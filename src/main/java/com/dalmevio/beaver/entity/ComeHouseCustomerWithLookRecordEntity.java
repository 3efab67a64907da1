/*
 * Holds one record with start, end and visit times as Strings, a content text and one nested house
 * object, and formats its time for display through Android string resources.
 */
package com.dalmevio.beaver.entity;

import android.content.Context;
import android.text.TextUtils;

import com.galmerel.core.entity.ParserEntity;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.FormatUtil;

import java.io.Serializable;

public class ComeHouseCustomerWithLookRecordEntity implements ParserEntity, Serializable {
	private String start_time;
	private String end_time;
	private String visit_time;
	private String content;
	private ComeHouseCustomerDetailVisitInfoContentHouseInfoEntity house_info;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getVisit_time() {
		return visit_time;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ComeHouseCustomerDetailVisitInfoContentHouseInfoEntity getHouse_info() {
		return house_info;
	}

	public void setHouse_info(ComeHouseCustomerDetailVisitInfoContentHouseInfoEntity house_info) {
		this.house_info = house_info;
	}

	/**
	 * If start_time or end_time is null or empty, only visit_time is formatted, with
	 * FormatUtil.convertLongToString. Otherwise both ends are formatted with
	 * convertLongToStringForRecord and joined through customer_look_record_start_end_time. Either
	 * way the text then fills customer_look_record_time, so both branches share the same outer
	 * template. Whichever times are used must parse as longs, or NumberFormatException is thrown.
	 */
	public String getTimeFormat(Context context) {
		if (TextUtils.isEmpty(getStart_time()) || TextUtils.isEmpty(getEnd_time())) {
			return context.getString(R.string.customer_look_record_time,
					FormatUtil.convertLongToString(Long.parseLong(getVisit_time())));
		} else {
			String temp = context.getString(
					R.string.customer_look_record_start_end_time,
					FormatUtil.convertLongToStringForRecord(Long.parseLong(getStart_time())),
					FormatUtil.convertLongToStringForRecord(Long.parseLong(getEnd_time())));
			return context.getString(R.string.customer_look_record_time, temp);
		}

	}
}

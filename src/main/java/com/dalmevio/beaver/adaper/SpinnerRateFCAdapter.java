/*
 * Shows RateItem choices whose main text comes from the item's display string. Beside it, one
 * label shows both rates for the current year: getRateF first, then getRateC, each followed by
 * "%". getView lets SpinnerRightAdapter fill the title and main text first, then writes
 * R.id.text_rate, which the item layout must contain.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.RateItem;

import java.util.List;

public class SpinnerRateFCAdapter extends SpinnerRightAdapter<RateItem>{
	
	/**
	 * Year passed to both getRateF and getRateC; starts at 1. A change appears only when rows are
	 * rendered again.
	 */
	private int year = 1;
	public SpinnerRateFCAdapter(Context context, int textViewResourceId,int title) {
		super(context, textViewResourceId,title);
	}

	public SpinnerRateFCAdapter(Context context, int resource,
			int textViewResourceId,int title) {
		super(context, resource, textViewResourceId,title);
	}

	public SpinnerRateFCAdapter(Context context, int resource,
			int textViewResourceId, List<RateItem> objects,int title) {
		super(context, resource, textViewResourceId, objects,title);
	}

	public SpinnerRateFCAdapter(Context context, int resource,
			int textViewResourceId, RateItem[] objects,int title) {
		super(context, resource, textViewResourceId, objects,title);
	}

	public SpinnerRateFCAdapter(Context context, int textViewResourceId,
			List<RateItem> objects,int title) {
		super(context, textViewResourceId, objects,title);
	}

	public SpinnerRateFCAdapter(Context context, int textViewResourceId,
			RateItem[] objects,int title) {
		super(context, textViewResourceId, objects,title);
	}
	
	public int getYear() {
		return year;
	}
	
	public void setYear(int year){
		this.year = year;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView rate = (TextView) view.findViewById(R.id.text_rate);
		// Made visible on every call, since the layout may not show the rate label by default.
		rate.setVisibility(View.VISIBLE);
		rate.setTextSize(12);
		RateItem item = getItem(position);
		// For example, rates 3.25 and 4.9 for the year give "3.25%,4.9%", with no space after the
		// comma.
		rate.setText(item.getRateF(year) + "%," + item.getRateC(year) + "%");
		return view;
	}
	
	@Override
	protected void createSpinnerView(TextView rightTextView, RateItem t) {
		rightTextView.setText(t.getDisPlayString());
		// Only the closed spinner uses size 12; drop-down rows keep the layout's text size.
		rightTextView.setTextSize(12);
	}
	
	@Override
	protected void createDropDownView(TextView rightTextView, RateItem t) {
		rightTextView.setText(t.getDisPlayString());
	}
}

/*
 * Spinner adapter whose items are numeric strings counting years, shown as "N years  M periods"
 * with M = N × 12. The two createFromResource factories load the item array from resources and
 * also fill the static year and period labels. The constructors only pass through to
 * SpinnerRightAdapter.
 */
package com.dalmevio.beaver.calculator.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalmevio.beaver.R;

import java.util.List;

public class SpinnerPeriodRightAdapter extends SpinnerRightAdapter<CharSequence> {

	/**
	 * Static, so shared by all instances and set only by the factories; a constructor called
	 * before any factory has run finds these unset.
	 */
	private static String yearString;
	private static String periodString;
	
	/**
	 * Reads the text array and label strings from this context; the last factory call decides the
	 * labels for every instance.
	 */
	public static SpinnerPeriodRightAdapter createFromResource(Context context, int textArrayResId, int textViewResId, int title){
		CharSequence[] strings = context.getResources().getTextArray(textArrayResId);
		yearString = context.getString(R.string.year);
		periodString = context.getString(R.string.period);
		return new SpinnerPeriodRightAdapter(context, textViewResId, strings,title);
	}
	
    public static SpinnerPeriodRightAdapter createFromResource(Context context, int textArrayResId, int resource, int textViewResourceId, int title){
    	CharSequence[] strings = context.getResources().getTextArray(textArrayResId);
    	yearString = context.getString(R.string.year);
		periodString = context.getString(R.string.period);
		return new SpinnerPeriodRightAdapter(context, resource, textViewResourceId, strings,title);
    }
	
	public SpinnerPeriodRightAdapter(Context context, int resource,
			int textViewResourceId,int title) {
		super(context, resource, textViewResourceId);
	}

	public SpinnerPeriodRightAdapter(Context context, int textViewResourceId,
			CharSequence[] objects,int title) {
		super(context, textViewResourceId, objects,title);
	}

	public SpinnerPeriodRightAdapter(Context context, int resource,
			int textViewResourceId, CharSequence[] objects,int title) {
		super(context, resource, textViewResourceId, objects,title);
	}

	public SpinnerPeriodRightAdapter(Context context, int resource,
			int textViewResourceId, List<CharSequence> objects,int title) {
		super(context, resource, textViewResourceId, objects,title);
	}

	public SpinnerPeriodRightAdapter(Context context, int textViewResourceId,
			int title) {
		super(context, textViewResourceId,title);
	}

	public SpinnerPeriodRightAdapter(Context context, int textViewResourceId,
			List<CharSequence> objects,int title) {
		super(context, textViewResourceId, objects,title);
	}

	/**
	 * Item "20" becomes 20 plus the year label, two spaces, then 240 plus the period label. A
	 * non-integer item throws NumberFormatException.
	 */
	@Override
	protected void createSpinnerView(TextView rightText, CharSequence t) {
		int period = Integer.valueOf(t.toString());
        rightText.setText(period + yearString + "  " + (period * 12) + periodString);
	}
	

	@Override
	protected void createDropDownView(TextView rightTextView,
			CharSequence t) {
		// Same format as the closed spinner, so the picked row reads the same as its drop-down
		// entry.
		int period = Integer.valueOf(t.toString());
		rightTextView.setText(period + yearString + "  " + (period * 12) + periodString);
	}

}

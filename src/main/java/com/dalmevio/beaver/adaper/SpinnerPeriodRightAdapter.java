/*
 * Shows loan periods stored as whole-year strings, turning each into a year count plus the
 * matching month count on both the closed spinner and the drop-down. The two unit words are static
 * and are filled in only by the createFromResource factories. At least one factory call must
 * therefore happen before any instance renders, or the text shows "null" in their place. The plain
 * constructors just forward to SpinnerRightAdapter.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.widget.TextView;

import com.dalmevio.beaver.R;

import java.util.List;

public class SpinnerPeriodRightAdapter extends SpinnerRightAdapter<CharSequence>{
	
	/**
	 * Static, so every instance uses whichever context's strings the last factory call loaded.
	 */
	private static String yearString;
	private static String periodString;
	public static SpinnerPeriodRightAdapter createFromResource(Context context,
			int textArrayResId, int textViewResId,int title) {
		// Items come from a text-array resource, and each must hold a plain integer for the render
		// hooks to parse.
		CharSequence[] strings = context.getResources().getTextArray(
				textArrayResId);
		yearString = context.getString(R.string.year);
		periodString = context.getString(R.string.period);
		return new SpinnerPeriodRightAdapter(context, textViewResId,
				strings,title);
	}

	public static SpinnerPeriodRightAdapter createFromResource(Context context,
			int textArrayResId, int resource, int textViewResourceId,int title) {
		CharSequence[] strings = context.getResources().getTextArray(
				textArrayResId);
		yearString = context.getString(R.string.year);
		periodString = context.getString(R.string.period);
		return new SpinnerPeriodRightAdapter(context, resource,
				textViewResourceId,strings,title);
	}

	public SpinnerPeriodRightAdapter(Context context, int resource,
			int textViewResourceId,int title) {
		super(context, resource, textViewResourceId, title);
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

	public SpinnerPeriodRightAdapter(Context context, int textViewResourceId,int title) {
		super(context, textViewResourceId,title);
	}

	public SpinnerPeriodRightAdapter(Context context, int textViewResourceId,
			List<CharSequence> objects,int title) {
		super(context, textViewResourceId, objects,title);
	}
	
	@Override
	protected void createSpinnerView(TextView rightTextView, CharSequence t) {
		// Integer.valueOf throws NumberFormatException on any non-integer item. For "20" this
		// shows "20", the year word, two spaces, then "240" (20×12) and the period word.
		int period = Integer.valueOf(t.toString());
		rightTextView.setText(period+yearString+"  "+(period*12)+periodString);
	}
	
	@Override
	protected void createDropDownView(TextView rightTextView, CharSequence t) {
		// Same text as the closed spinner, so the drop-down and the selection read alike.
		int period = Integer.valueOf(t.toString());
		rightTextView.setText(period+yearString+"  "+(period*12)+periodString);
	}
}

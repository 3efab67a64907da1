/*
 * Builds lists of ARateItem from the static tables below, one item for each pairing of a date
 * label with one of that date's percents. The date labels come from the rate_date string array
 * resource, read on the first call and then kept in a static field. Row i of every table belongs
 * to date label i. The only difference between crateRateC and crateRateF is which percent and rate
 * tables they read.
 */
package com.dalmevio.beaver.calculator.util;

import android.content.Context;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.calculator.entity.ARateItem;

import java.util.ArrayList;

public class RateUtil {
	/**
	 * Filled on the first crateRate call from that call's context, and reused by every later call
	 * whatever context is passed.
	 */
	private static CharSequence[] datesCharSequences;
	/**
	 * Row i holds the percents for date i, and rows differ in length. With 12 dates, crateRateC
	 * yields 4*8 + 3*7 + 3*5 + 2*4 = 76 items.
	 */
	private static int[][] percentC = { { 130, 120, 110, 105, 100, 90, 85, 70 },
			{ 130, 120, 110, 105, 100, 90, 85, 70 },
			{ 130, 120, 110, 105, 100, 90, 85, 70 },
			{ 130, 120, 110, 105, 100, 90, 85, 70 },

			{ 120, 110, 105, 100, 90, 85, 70 },
			{ 120, 110, 105, 100, 90, 85, 70 },
			{ 120, 110, 105, 100, 90, 85, 70 },

			{ 120, 110, 100, 85, 70 }, { 120, 110, 100, 85, 70 },
			{ 120, 110, 100, 85, 70 },

			{ 110, 100, 85, 70 }, { 110, 100, 85, 70 } };
	/**
	 * Every row has two percents, so 12 dates give crateRateF 24 items.
	 */
	private static int[][] percentF = { { 110, 100 }, { 110, 100 },
			{ 110, 100 }, { 110, 100 }, { 110, 100 }, { 110, 100 },
			{ 110, 100 }, { 110, 100 }, { 110, 100 }, { 110, 100 },
			{ 110, 100 }, { 110, 100 } };
	/**
	 * Row i is given whole to every F item of date i.
	 */
	private static float[][] rateF = { { 3.00f, 3.5f }, { 3.25f, 3.75f },
			{ 3.5f, 4.0f }, { 3.75f, 4.25f }, { 4.0f, 4.5f }, { 4.2f, 4.7f },
			{ 4.45f, 4.9f }, { 4.2f, 4.7f }, { 4.0f, 4.5f }, { 3.75f, 4.3f },
			{ 3.50f, 4.05f }, { 3.33f, 3.87f } };
	/**
	 * Row i is given whole to every C item of date i, whatever that item's percent.
	 */
	private static float[][] rateC = { { 4.85f, 5.25f, 5.25f, 5.40f },
			{ 5.10f, 5.50f, 5.50f, 5.65f }, { 5.35f, 5.75f, 5.75f, 5.90f },
			{ 5.60f, 6.00f, 6.00f, 6.15f }, { 6.00f, 6.15f, 6.40f, 6.55f },
			{ 6.31f, 6.40f, 6.55f, 6.80f }, { 6.56f, 6.65f, 6.90f, 7.05f },
			{ 6.31f, 6.40f, 6.65f, 6.80f }, { 6.06f, 6.10f, 6.45f, 6.60f },
			{ 5.81f, 5.85f, 6.22f, 6.40f }, { 5.56f, 5.60f, 5.96f, 6.14f },
			{ 5.31f, 5.40f, 5.76f, 5.94f } };

	public static ArrayList<ARateItem> crateRateF(Context context) {
		return crateRate(context, false);
	}

	public static ArrayList<ARateItem> crateRateC(Context context) {
		return crateRate(context, true);
	}

	/**
	 * The date array's length drives the loop, so each table must have at least as many rows as
	 * there are date labels.
	 */
	private static ArrayList<ARateItem> crateRate(Context context, boolean c) {
		ArrayList<ARateItem> list = new ArrayList<ARateItem>();
		if (datesCharSequences == null) {
			datesCharSequences = context.getResources().getTextArray(
					R.array.rate_date);
		}
		int datelength = datesCharSequences.length;
		for (int i = 0; i < datelength; i++) {
			int[] perItem;
			if (c) {
				perItem = percentC[i];
			} else {
				perItem = percentF[i];
			}
			int perLength = perItem.length;
			for (int j = 0; j < perLength; j++) {
				ARateItem item = new ARateItem();
				item.setDate(datesCharSequences[i]);
				item.setPercent(perItem[j]);
				// The same rate row goes to each percent of date i. Only the percent changes from
				// item to item.
				item.setRate(c ? rateC[i] : rateF[i]);
				list.add(item);
			}
		}
		return list;
	}

}

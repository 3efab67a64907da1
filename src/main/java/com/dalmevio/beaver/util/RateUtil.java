/*
 * Builds, once per process, a flat list of RateItem choices. For each date label in the rate_date
 * array there is one item per percentage in the matching percents row, and each item carries that
 * row's rateC and rateF pairs. With eight labels the list holds 7×3 + 5×3 + 4×2 = 44 items.
 */
package com.dalmevio.beaver.util;

import android.content.Context;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.RateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取帐率的工具类
 */
public class RateUtil {
	private List<RateItem> list;
	/** 帐期 */
	private static CharSequence[] datesCharSequences;
	
	/** 每个帐期可选的百分比 */
	private static int[][] percents = {{120,110,105,100,90,85,70}
										,{120,110,105,100,90,85,70}
										,{120,110,105,100,90,85,70}
										,{120,110,100,85,70}
										,{120,110,100,85,70}
										,{120,110,100,85,70}
										,{110,100,85,70}
										,{110,100,85,70}
	};
	private static float[][] rateF = {{4.000f,4.500f},
		{4.200f,4.700f},
		{4.450f,4.900f},
		{4.200f,4.700f},
		{4.000f,4.500f},
		{3.75f,4.3f},
		{3.5f,4.05f},
		{3.33f,3.87f}};
	
	private static float[][] rateC = {{6.400f,6.550f},
		{6.650f,6.800f},
		{6.900f,7.050f},
		{6.650f,6.800f},
		{6.450f,6.600f},
		{6.22f,6.4f},
		{5.96f,6.14f},
		{5.76f,5.94f}};
	
	private static RateUtil instance;
	
	private RateUtil(Context context){
		crateRate(context);
	}
	
	/**
	 * Only the first caller's context is used; later contexts are ignored once the instance
	 * exists.
	 */
	public static RateUtil getRateUtil(Context context){
		if(instance == null){
			instance = new RateUtil(context);
		}
		return instance;
	}
	
	private void crateRate(Context context){
		list = new ArrayList<RateItem>();
		if(datesCharSequences==null)
			datesCharSequences = context.getResources().getTextArray(R.array.rate_date);
		
		// The tables have 8 rows, so a rate_date array longer than 8 throws
		// ArrayIndexOutOfBoundsException.
		int datelength = datesCharSequences.length;
		int[] perItem;
		for(int i = 0;i < datelength;i++){
			perItem = percents[i];
			int perLength = perItem.length;
			for(int j = 0; j < perLength; j++){
				RateItem item = new RateItem();
				item.setDate(datesCharSequences[i]);
				item.setPercent(perItem[j]);
				item.setRateC(rateC[i]);
				item.setRateF(rateF[i]);
				list.add(item);
			}
		}
	}
	
	public List<RateItem> getRates(){
		// Returns the internal list itself, so any change a caller makes is seen by every other
		// user.
		return list;
	}
}

/*
 * Contract a grab view reads for one order: title, button label, content object and styled time
 * line.
 */
package com.dalmevio.beaver.entity.grab;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 *  单独的信息bean类:
 *  1、抢单中的标题
 *  2、单独的信息内容
 */
public interface IGrab {
	String getGrabTitle();
	String getActionTitle();
	IGrabContent getGrabContent();
	SpannableStringBuilder pointTime(Context context);
}

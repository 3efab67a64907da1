/*
 * Summary content of a grab order: styled description lines and a deprecated styled time.
 */
package com.dalmevio.beaver.entity.grab;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.List;

/**
 *  抢单摘要内容
 *  1、抢单的内容
 *  2、时间点
 */
public interface IGrabContent {
	@Deprecated
	SpannableStringBuilder pointTime(Context context);

	List<SpannableStringBuilder> descriptionInfo(Context context);
}

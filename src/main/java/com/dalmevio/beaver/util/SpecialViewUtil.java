/*
 * Colors the last occurrence of a substring red, and returns the text unstyled when the substring
 * is absent.
 */
package com.dalmevio.beaver.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 带强调部分的文字。
 */
public class SpecialViewUtil {

    /** text 中（最后一处）的 highlight 显示为红色。 */
    public static SpannableString getSpannableString(String text, String highlight) {
        SpannableString span = new SpannableString(text);
        // For "12 of 12" and "12", the span covers the second 12.
        int start = text.lastIndexOf(highlight);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(0xFFE8453C), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

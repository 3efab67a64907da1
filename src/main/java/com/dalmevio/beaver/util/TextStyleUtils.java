/*
 * Adds styling spans to a caller's SpannableStringBuilder over a start..end range or the whole
 * text, and returns the same builder so calls can be chained. Every span uses
 * SPAN_INCLUSIVE_INCLUSIVE, so text later inserted at either edge of the range takes the style
 * too. Each call adds a new span without removing older ones, so repeated calls stack their
 * effects.
 */
package com.dalmevio.beaver.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class TextStyleUtils {
    /**
     * Applies a relative size and then a color over the same range by calling setSize and setColor
     * on the one builder.
     */
    public static SpannableStringBuilder setSizeAndColor(SpannableStringBuilder ssb, int start, int end, float textSize, int textColor) {

        setSize(ssb, start, end, textSize);

        setColor(ssb, start, end, textColor);

        return ssb;
    }

    /**
     * 设置文本字体相对大小
     *
     * @param ssb       规定对其设置的字符串
     * @param textSize  相对大小样式
     */
    public static SpannableStringBuilder setSize(SpannableStringBuilder ssb, int start, int end, float textSize) {

        // textSize is a multiplier of the view's text size, so 1.5f draws the range one and a half
        // times as large.
        RelativeSizeSpan rss = new RelativeSizeSpan(textSize);
        ssb.setSpan(rss, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * 设置字体颜色
     *
     * @param ssb       规定对其设置的字符串
     * @param textColor 颜色值
     */
    public static SpannableStringBuilder setColor(SpannableStringBuilder ssb, int start, int end, int textColor) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(textColor);
        ssb.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;

    }

    /**
     * 设置字体背景颜色
     *
     * @param ssb     规定对其设置的字符串
     * @param bgColor 颜色值
     */
    public static SpannableStringBuilder setBackgroupColor(SpannableStringBuilder ssb, int start, int end, int bgColor) {
        BackgroundColorSpan bcs = new BackgroundColorSpan(bgColor);
        ssb.setSpan(bcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;

    }

    /**
     * 设置字体样式
     *
     * @param ssb   规定对其设置的字符串
     * @param style 粗体或斜体
     */
    public static SpannableStringBuilder setTextStyle(SpannableStringBuilder ssb, int start, int end, int style) {
        // style takes Typeface style constants such as bold or italic.
        StyleSpan bss = new StyleSpan(style);
        ssb.setSpan(bss, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;

    }

    /**
     * 设置字体样式
     *
     * @param ssb   规定对其设置的字符串
     * @param style 粗体或斜体
     */
    public static SpannableStringBuilder setTextStyle(SpannableStringBuilder ssb, int style) {
        StyleSpan bss = new StyleSpan(style);
        // The range is taken from the builder's current length, so text appended later falls
        // outside the span, while text inserted at the edges is covered.
        ssb.setSpan(bss, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;

    }
}

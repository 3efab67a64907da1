/*
 * Turns bracketed face names in message text into inline images. Each regex match has its first
 * and last characters dropped, and the inner text goes through Hanyu.getStringPinYin. The drawable
 * named face_ plus that result is looked up through KFResUtil and set as an ImageSpan over the
 * match. faceToCN passes text through unchanged.
 */
package com.dalmevio.im.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文本里的表情写作"[中文名]"，显示时换成同名 drawable（资源名 face_ 加名字的拼音）
 */
public class KFExpressionUtil {

    /**
     * 输入框里的表情已是"[中文名]"形式，原样发送
     */
    public static String faceToCN(String content) {
        return content;
    }

    public static SpannableString getExpressionString(Context ctx, String str, String regex) {
        SpannableString spannable = new SpannableString(str);
        Matcher m = Pattern.compile(regex).matcher(str);
        Hanyu hanyu = new Hanyu();
        while (m.find()) {
            String key = m.group();
            // substring(1, length - 1) removes the surrounding brackets, so the regex must match
            // them too: a match "[abc]" looks up the drawable named face_ plus the converted
            // "abc".
            int id = KFResUtil.getResofR(ctx).getDrawable("face_" + hanyu.getStringPinYin(key.substring(1, key.length() - 1)));
            // An id of 0 means no drawable has that name, and the bracketed text then stays as
            // plain characters.
            if (id != 0) {
                Drawable d = ctx.getResources().getDrawable(id);
                // A drawable's bounds start empty, so without this the span would draw nothing;
                // intrinsic size keeps the image at its own dimensions.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}

/*
 * Turns text into upper-case pinyin: either just the first letter, used as an index letter, or the
 * whole string.
 */
package com.dalmevio.beaver.util;

import com.dalmevio.im.utils.Hanyu;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CN2Pinyin {

    /**
     * Null or empty input gives "A". A leading ASCII letter (codes 65-90 or 97-122) is returned
     * upper-cased. Otherwise the first letter of the character's first pinyin reading is used, and
     * "A" is kept when pinyin4j returns no reading.
     */
    public static String getPinYinHeadChar(String str) {
        String headChar = "A";
        if(str == null || "".equals(str)){
            return headChar;
        }
        char word = str.charAt(0);
        if((word > 64 && word < 91) || (word > 96 && word < 123)) {
            return new String(new char[]{word}).toUpperCase(Locale.getDefault());
        }

        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(word);
        if (pinyin != null){
            headChar = String.valueOf(pinyin[0].charAt(0)).toUpperCase(Locale.getDefault());
        }
        return headChar;
    }

    public static String getPYFromCN(String cn){
        Hanyu hanyu = new Hanyu();
        return hanyu.getStringPinYin(cn).toUpperCase(Locale.getDefault());
    }
}

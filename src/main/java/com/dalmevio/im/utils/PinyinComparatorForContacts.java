/*
 * Sorts contacts by the pinyin head character of each user name, putting "@" first and "#" last;
 * other characters use plain string order.
 */
package com.dalmevio.im.utils;

import com.dalmevio.beaver.util.CN2Pinyin;
import com.dalmevio.im.ui.entity.ContactEntity;

import java.util.Comparator;

public class PinyinComparatorForContacts implements Comparator<ContactEntity> {

    @Override
    public int compare(ContactEntity o1, ContactEntity o2) {
        String o1CompareChar = CN2Pinyin.getPinYinHeadChar(o1.getUser_name());
        String o2CompareChar = CN2Pinyin.getPinYinHeadChar(o2.getUser_name());

        // For example, "@" against "B" gives -1, while "#" against "B" gives 1.
        if (o1CompareChar.equals("@") || o2CompareChar.equals("#")) {
            return -1;
        } else if (o1CompareChar.equals("#") || o2CompareChar.equals("@")) {
            return 1;
        } else {
            return o1CompareChar.compareTo(o2CompareChar);
        }
    }


}

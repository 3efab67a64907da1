/*
 * Validates a phone number entered by the user and returns a PhoneValideEntity that is marked
 * valid and given the cleaned digits only on success; each failure path shows a toast through
 * TipTool instead of throwing. isValide cleans the input with PhoneNumFilter and sends numbers
 * starting with "1" to the mobile check and all others to the landline check. Each of these checks
 * runs the filter again on its input, and the landline check finally compares long numbers against
 * prefixes stored one per line in a raw resource.
 */
package com.dalmevio.beaver.util;

import android.app.Activity;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.PhoneValideEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelephoneNumUtil {


    /**
     * Private so the class is only used through its static methods.
     */
    private TelephoneNumUtil() {
    }

    /**
     * 判断是否是有效手机号码或固话号
     */
    public static PhoneValideEntity isValide(Activity context, String phoneNum) {
        PhoneValideEntity mValideEntity = new PhoneValideEntity();
        // Null or empty input shows a toast and returns the default entity without running any
        // other check.
        if (phoneNum == null || "".equals(phoneNum)) {
            TipTool.onCreateToastDialog(context, context.getString(R.string.number_err5));
            return mValideEntity;
        }

        String filtered = PhoneNumFilter(context, phoneNum);
        // The filter returns "" for international numbers other than +86 and has already shown its
        // own toast, so no second message is shown here.
        if ("".equals(filtered)) return mValideEntity;
        if (filtered.startsWith("1")) {

            mValideEntity = isValideMobile(context, filtered);

        } else {

            mValideEntity = isValideLandline(context, filtered);
        }

        return mValideEntity;

    }

    /**
     * 判断是否是有效的手机号码
     */
    public static PhoneValideEntity isValideMobile(Activity context, String phoneNum) {

        String filtered = PhoneNumFilter(context, phoneNum);

        PhoneValideEntity mValideEntity = new PhoneValideEntity();

        // A mobile number must be exactly 11 characters after filtering; "13812345678" passes, a
        // 10-digit number fails.
        if (filtered.length() != 11) {
            TipTool.onCreateToastDialog(context, context.getString(R.string.number_err4));
            return mValideEntity;
        }

        String MobileMatchStr = "(1+\\d{10})$";
        Pattern pat = Pattern.compile(MobileMatchStr);

        Matcher mat = pat.matcher(filtered);
        if (mat.find()) {

            mValideEntity.setValide(true);
            mValideEntity.setPhoneResult(filtered);
        } else {

            TipTool.onCreateToastDialog(context, context.getString(R.string.number_err4));
        }


        return mValideEntity;

    }

    /**
     * 判断是否是有效的固定电话号码
     */
    public static PhoneValideEntity isValideLandline(Activity context, String phoneNum) {


        String filtered = PhoneNumFilter(context, phoneNum);

        PhoneValideEntity mValideEntity = new PhoneValideEntity();

        // Unlike the shared filter, this also strips '+' and '|', leaving only digits.
        filtered = filtered.replaceAll("[^0-9]", "");

        // 7 or 8 digits without a leading 0 is accepted as a local number; 11 or 12 digits with a
        // leading 0 must also start with a listed area prefix.
        if (filtered.length() >= 7 && filtered.length() <= 8 && !filtered.startsWith("0")) {

            mValideEntity.setValide(true);
            mValideEntity.setPhoneResult(filtered);
        } else if (filtered.length() >= 11 && filtered.length() <= 12 && filtered.startsWith("0")) {
            boolean isFlag = matchPostCode(context, filtered);

            if (isFlag) {

                mValideEntity.setValide(true);
                mValideEntity.setPhoneResult(filtered);
            } else {

                TipTool.onCreateToastDialog(context, context.getString(R.string.number2_err3));
            }
        } else {

            TipTool.onCreateToastDialog(context, context.getString(R.string.number2_err3));
        }

        return mValideEntity;
    }

    /**
     * 对号码进行过滤
     */
    private static String PhoneNumFilter(Activity context, String phoneNum) {

        // Inside the character class '|' is literal, so digits, '+' and '|' survive; "+86
        // 138-1234-5678" becomes "+8613812345678" and then "13812345678" once the prefix is
        // removed.
        phoneNum = phoneNum.replaceAll("[^0-9|\\+]", "");

        if (phoneNum.startsWith("0086")) {
            phoneNum = phoneNum.replace("0086", "");
        }
        if (phoneNum.startsWith("+86")) {
            phoneNum = phoneNum.replace("+86", "");
        }
        // Any other international form that is left is rejected with a toast and "" is returned.
        if (phoneNum.startsWith("+") || phoneNum.startsWith("00")) {
            TipTool.onCreateToastDialog(context, context.getString(R.string.number_err1));
            phoneNum = "";

        }


        return phoneNum;
    }

    public static boolean matchPostCode(Activity context, String str) {

        // Each line of the raw resource is treated as one prefix; the first line the number starts
        // with gives true.
        InputStream is = context.getResources().openRawResource(R.raw.num);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            String line = br.readLine();

            while (line != null) {

                if (str.startsWith(line)) {

                    return true;

                } else {
                    line = br.readLine();
                }
            }
            br.close();

        } catch (IOException e) {
        }

        return false;
    }
}

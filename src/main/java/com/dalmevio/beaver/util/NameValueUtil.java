/*
 * Gives BasicNameValuePair a nested subclass name and adds no behavior beyond the pair itself.
 */
package com.dalmevio.beaver.util;

import org.apache.http.message.BasicNameValuePair;

public class NameValueUtil {
    /** 可放进 Intent 的参数对 */
    public static class NameValue extends BasicNameValuePair {
        public NameValue(String name, String value) {
            super(name, value);
        }
    }
}

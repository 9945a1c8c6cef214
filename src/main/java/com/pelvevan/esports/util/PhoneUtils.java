/*
 * Checks the format with a whole-string regex, so null input throws NullPointerException.
 */
package com.pelvevan.esports.util;

public class PhoneUtils {

    /**
     * 大陆手机号码：11 位，1 开头，第二位 3-9
     */
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}

/*
 * Each helper screens or catches its own bad input rather than throwing to the caller.
 */
package com.evdazo.f3.android.util.base;

import java.security.MessageDigest;

public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int convertToInt(String s, int defValue) {
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42. Null, empty text, "4.2" or
            // a number past the int range return defValue.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    // 11 位、以 1 开头的手机号
    public static boolean IsUserNumber(String number) {
        // matches needs the whole string to fit the pattern, so a leading + or country code fails.
        return number != null && number.matches("1\\d{10}");
    }

    // 每一行文字成为一个带 attrs 属性的 <p> 段落
    public static String getHtmlString(String text, String attrs) {
        StringBuilder html = new StringBuilder();
        // String.valueOf turns a null text into "null". Lines split on \n or \r\n and blank ones
        // are dropped, so "a\n\nb" gives two paragraphs.
        for (String line : String.valueOf(text).split("\r?\n")) {
            if (line.trim().length() > 0) {
                html.append("<p ").append(attrs).append('>').append(line).append("</p>");
            }
        }
        return html.toString();
    }

    public static String toMD5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // b & 0xff makes each byte unsigned before formatting, giving two lowercase hex
                // digits per byte and 32 in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // On failure, including a null input, the input is returned unhashed.
            return s;
        }
    }
}

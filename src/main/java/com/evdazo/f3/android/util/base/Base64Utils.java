/*
 * Decodes Base64 text to bytes with Android's DEFAULT flag. Malformed input throws
 * IllegalArgumentException.
 */
package com.evdazo.f3.android.util.base;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}

/*
 * Decrypts Base64 ciphertext with DES, using the UTF-8 bytes of key as the key material, and
 * returns the plaintext as UTF-8 text.
 */
package com.evdazo.f3.android.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecurityUtil {

    // 服务器下发的 key 为 DES（ECB，PKCS5 填充）加密后的 Base64 文本
    public static String desDecrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses only the first 8 key bytes and throws if fewer than 8 are given.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}

/*
 * Computes the MD5 digest of a string's bytes in the default charset and returns it as 32
 * uppercase hex characters. It returns an empty string for null or empty input, or when the
 * algorithm is unavailable.
 */
package com.example.a9hifi.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    @NonNull
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            byte[] digest = md5.digest(str.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255 instead of a negative value, and a one-digit result such as
                // "a" for 10 is padded to "0a" so each byte takes two characters.
                int j = b & 0xff;
                String hexStr = Integer.toHexString(j);
                if (hexStr.length() == 1) {
                    hexStr = "0" + hexStr;
                }
                stringBuilder.append(hexStr);
            }
            return stringBuilder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Hashes a string with MD5 and writes the 16-byte digest as 32 lowercase hex characters, for
 * signing a login request.
 */
package com.calmerel.ui.widget;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 for signing the third-party login request.
 */
public class StringMD5Utils {

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes.
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns each byte into 0..255 and the zero pad keeps it at two digits, so
                // byte -1 gives 255, written "ff", and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}

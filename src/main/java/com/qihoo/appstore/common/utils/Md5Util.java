/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, and compares the
 * result with an expected digest.
 */
package com.qihoo.appstore.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /** The file's MD5 as lower-case hex, or null if it cannot be read. */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xFF stops negative bytes from sign-extending, so each byte gives exactly
                // two digits; for example -1 gives "ff".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean check(File file, String md5) {
        String actual = md5(file);
        // Case is ignored, so an upper-case expected value still matches; an unreadable file never
        // matches.
        return actual != null && actual.equalsIgnoreCase(md5);
    }
}

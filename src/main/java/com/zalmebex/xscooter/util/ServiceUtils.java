/*
 * Small helpers shared by screens: a short toast, format checks for e-mail addresses and phone
 * numbers, and a PBKDF2 hex digest used in place of a password.
 */
package com.zalmebex.xscooter.util;

import android.content.Context;
import android.widget.Toast;

import java.security.GeneralSecurityException;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class ServiceUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Accepts only 7 to 15 digits with one optional leading plus; spaces or dashes make it fail.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{7,15}$");

    public static void say_toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** What the app keeps of a password ("pwd"): a PBKDF2 digest in hex, never the password itself. */
    public static String pwd_digest(String pwd) {
        try {
            // The salt is fixed and the cost is 10000 iterations for a 256-bit key, so the same
            // password always gives the same 64-character hex string.
            PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), "com.zalmebex.xscooter.pwd".getBytes(), 10000, 256);
            StringBuilder hex = new StringBuilder();
            for (byte b : SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded()) {
                // Masking with 0xFF makes a negative byte print as two hex digits rather than a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

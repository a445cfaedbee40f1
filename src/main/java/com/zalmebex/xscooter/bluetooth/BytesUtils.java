/*
 * Converts byte arrays to upper-case hex text and back, and turns hex text into a bit string.
 */
package com.zalmebex.xscooter.bluetooth;

public class BytesUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Contiguous upper-case hex, two digits a byte. */
    public static String BytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Example: byte 0xA5 (-91) gives (b >> 4) & 0x0F = 10, which is 'A', and b & 0x0F = 5,
            // which is '5'.
            text.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return text.toString();
    }

    /** Hex text of either case to bytes. */
    public static byte[] StringToBytes(String hex) {
        // An odd-length string drops its last digit, so "ABC" gives the single byte 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Four zero-padded bits for each hex digit. */
    public static String hexString2binaryString(String hex) {
        StringBuilder bits = new StringBuilder(hex.length() * 4);
        for (int i = 0; i < hex.length(); i++) {
            String digit = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            // Pads each digit to four bits: "5" gives "101", so "0000" from index 3 adds one "0",
            // giving "0101".
            bits.append("0000", digit.length(), 4).append(digit);
        }
        return bits.toString();
    }
}

/*
 * Hex-string XOR helpers for building byte checksums. Each helper reads two-character hex bytes as
 * values, XORs them in order and returns lowercase hex. xorString and xor work bit by bit on
 * zero-padded 8-character binary strings, yihuo uses integer XOR, and getXor works directly on a
 * byte array.
 */
package com.zalmebex.xscooter.util;

import android.util.Log;

public class YiHuoUtil {
    public static String xorString(String hexparam, String hexparam2) {
        String code = ""; //返回的结果
        // Binary strings are left-padded to 8 digits so both operands line up bit by bit; for
        // example, 0f and f0 become 00001111 and 11110000, which gives 11111111, returned as ff.
        String param1 = Integer.toBinaryString(Integer.valueOf(hexparam, 16));

        String param2 = Integer.toBinaryString(Integer.valueOf(hexparam2, 16));

        if (param1.length() != 8) {
            for (int i = param1.length(); i < 8; i++) {
                param1 = "0" + param1;
            }
        }
        if (param2.length() != 8) {
            for (int i = param2.length(); i < 8; i++) {
                param2 = "0" + param2;
            }

        }
        for (int i = 0; i < param1.length(); i++) {


            if (param2.charAt(i) == param1.charAt(i)) {
                code += "0";
            } else code += "1";
        }
        Log.e("code", code);
        Log.i("YiHuoUtil=", String.valueOf(Integer.parseInt(code, 2)));
        // %02x keeps a leading zero, so a result of 3 is returned as 03.
        return String.format("%02x", Integer.valueOf(code, 2));
    }

    /**
     * 异或校验
     */
    public static String checkCodeXor20(String data) {
        // Takes the first ten two-character bytes of data and folds them with XOR: d0^d1, then
        // ^d2, and so on up to d9.
        String[] d = {"", "", "", "", "", "", "", "", "", ""};
        try {
            d[0] = data.substring(0, 2);
            d[1] = data.substring(2, 4);
            d[2] = data.substring(4, 6);
            d[3] = data.substring(6, 8);
            d[4] = data.substring(8, 10);
            d[5] = data.substring(10, 12);
            d[6] = data.substring(12, 14);
            d[7] = data.substring(14, 16);
            d[8] = data.substring(16, 18);
            d[9] = data.substring(18, 20);
        } catch (Exception e) {
        }

        String str = "";
        for (int i = 0; i < d.length - 1; i++) {
            if (i == 0) {
                str = xor(d[i], d[i + 1]);
            } else {
                str = xor(str, d[i + 1]);
            }
        }
        return str;
    }

    /**
     * Same fold as checkCodeXor20, over the six bytes in the first twelve characters.
     */
    public static String checkCodeXor12(String data) {
        String[] d = {"", "", "", "", "", ""};
        try {
            d[0] = data.substring(0, 2);
            d[1] = data.substring(2, 4);
            d[2] = data.substring(4, 6);
            d[3] = data.substring(6, 8);
            d[4] = data.substring(8, 10);
            d[5] = data.substring(10, 12);
        } catch (Exception e) {
        }

        String str = "";
        for (int i = 0; i < d.length - 1; i++) {
            if (i == 0) {
                str = xor(d[i], d[i + 1]);
            } else {
                str = xor(str, d[i + 1]);
            }
        }
        return str;
    }

    public static String checkXorStr(String data) {
        String[] tempStr;
        // Halving the length drops an odd trailing character. For 0102 the fold gives
        // xor(01,02)=03, and the method returns 010203BB.
        tempStr = new String[data.length() / 2];
        for (int i = 0; i < tempStr.length; i++) {
            try {
                tempStr[i] = data.substring(i * 2, i * 2 + 2);
            } catch (Exception e) {
                break;
            }
        }
        String str = "";
        for (int i = 0; i < tempStr.length - 1; i++) {
            if (i == 0) {
                str = xor(tempStr[i], tempStr[i + 1]);
            } else {
                str = xor(str, tempStr[i + 1]);
            }
        }
        // With a single byte the loop never runs, so str stays empty and only BB is appended.
        data = data + str + "BB";
        return data;
    }

    private static String xor(String param1, String param2) {
        String code = ""; //返回的结果
        String p1 = Integer.toBinaryString(Integer.valueOf(param1, 16));
        String p2 = Integer.toBinaryString(Integer.valueOf(param2, 16));
        if (p1.length() != 8) {
            for (int i = p1.length(); i < 8; i++) {
                p1 = "0" + p1;
            }
        }

        if (p2.length() != 8) {
            for (int i = p2.length(); i < 8; i++) {
                p2 = "0" + p2;
            }
        }

        for (int i = 0; i < p1.length(); i++) {
            if (p2.charAt(i) == p1.charAt(i)) {
                code += "0";
            } else {
                code += "1";
            }
        }
        Log.e("code", code);
        return String.format("%02x", Integer.parseInt(code, 2));
    }

    /**
     * Starts from data[0] and XORs through data[length-3], leaving the last two bytes out of the
     * result.
     */
    public static byte getXor(byte[] data){
        byte temp = data[0];
        for(int i=1;i<data.length-2;i++){
            temp ^= data[i];
        }
        return temp;
    }

    /**
     * Splits the hex string into bytes with change, XORs them as ints and pads the result to two
     * digits; for 0102 that is 01^02=3, returned as 03.
     */
    public static String yihuo(String all) {
        String yihuo = "";
        String s1 = change(all);
        String[] sub = s1.split(" ");
        int temp = 0;
        for (int i = 0; i < sub.length; i++) {
            int s2 = Integer.parseInt(sub[i], 16);
            temp = temp ^ s2;
        }
        if (temp < 16) {
            yihuo = "0" + Integer.toHexString(temp);
        } else {
            yihuo = Integer.toHexString(temp);
        }
        return yihuo;
    }

    /**
     * Inserts a space before every even index, so a1b2c3 becomes a1 b2 c3 after trimming.
     */
    public static String change(String str) {
        String strs = "";
        for (int i = 0; i < str.length(); i++) {
            if (i % 2 == 0) {
                strs += " " + str.substring(i, i + 1);
            } else {
                strs += str.substring(i, i + 1);
            }
        }
        return strs.trim();
    }
}

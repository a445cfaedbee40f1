/*
 * XOR-folds an array of hex byte strings into one hex result. Each step pads the running value and
 * the next byte to 8 binary digits and compares them bit by bit. toHexString adds no padding, so
 * {"01","02"} returns "3".
 */
package com.zalmebex.xscooter.util;

public class YiHuoUtils {

    public static String xor(String[] str){
        String code ="";
        String pre = Integer.toBinaryString(Integer.valueOf(str[0],16));
        for(int i=1;i<str.length;i++){
            String b = Integer.toBinaryString(Integer.valueOf(str[i],16));
            if (pre.length()!=8){
                for(int j=pre.length();j<8;j++){
                    pre = "0"+pre;
                }
            }
            if (b.length()!=8){
                for(int j=b.length();j<8;j++){
                    b = "0"+b;
                }
            }
            code = "";
            for(int j=0;j<pre.length();j++){
                if (b.charAt(j)==pre.charAt(j)){
                    code += "0";
                }else {
                    code += "1";
                }
            }
            pre = code;
        }
        return Integer.toHexString(Integer.valueOf(pre,2));

    }
}

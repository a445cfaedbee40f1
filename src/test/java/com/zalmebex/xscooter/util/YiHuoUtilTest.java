package com.zalmebex.xscooter.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class YiHuoUtilTest {

    @Test
    public void checksumIsAlwaysTwoHexDigits() {
        assertEquals("03", YiHuoUtil.yihuo("0102"));
        assertEquals("0c", YiHuoUtil.yihuo("0804"));
        assertEquals("a5", YiHuoUtil.yihuo("F055"));
    }
}

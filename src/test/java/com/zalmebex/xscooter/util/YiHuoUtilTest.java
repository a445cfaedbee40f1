/*
 * Robolectric tests of YiHuoUtil's XOR checksums, which are returned as two hex digits.
 */
package com.zalmebex.xscooter.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YiHuoUtilTest {

    @Test
    public void checksumIsAlwaysTwoHexDigits() {
        // 01^02 = 03, and 08^04 = 0c keeps its leading zero in lower case.
        assertEquals("03", YiHuoUtil.yihuo("0102"));
        assertEquals("0c", YiHuoUtil.yihuo("0804"));
        assertEquals("a5", YiHuoUtil.yihuo("F055"));
    }

    @Test
    public void xorChecksCoverEveryByteOnce() {
        assertEquals("fd", YiHuoUtil.checkCodeXor12("AA0209326E00"));
        assertEquals("0b", YiHuoUtil.checkCodeXor20("0102030405060708090A"));
        // The XOR of AA0209326E00FA is 07, appended with the BB end byte.
        assertEquals("AA0209326E00FA07BB", YiHuoUtil.checkXorStr("AA0209326E00FA"));
    }
}

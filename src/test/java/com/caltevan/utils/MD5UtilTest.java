/*
 * Pins the hash of a fixed input to a 32-character lowercase hexadecimal string.
 */
package com.caltevan.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MD5UtilTest {

    @Test
    public void hashesAsLowerCaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.mmd5("123456"));
    }
}

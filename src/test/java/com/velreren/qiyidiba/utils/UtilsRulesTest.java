/*
 * Plain JUnit tests, run without Robolectric, pin the helpers' rules with worked values:
 * fen-to-yuan conversion, form checks, numeric version order and MD5 hex output.
 */
package com.velreren.qiyidiba.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that jobs rest on: money shown in yuan but sent in fen, form checks, the update check's
 * version order and the hashed phone sent on re-login.
 */
public class UtilsRulesTest {

    @Test
    public void moneyConvertsBetweenFenAndYuan() {
        // feeToYuan divides fen by 100 and keeps two decimals, so 1234 gives 12.34 and 5 gives
        // 0.05. yuanToFee undoes it, and doubleTrans drops a zero fraction, so 15.0 gives 15 while
        // 8.5 stays.
        assertEquals("12.34", AmountUtils.feeToYuan(1234));
        assertEquals("0.00", AmountUtils.feeToYuan(0));
        assertEquals("0.05", AmountUtils.feeToYuan(5));
        assertEquals("2000", AmountUtils.yuanToFee("20.00"));
        assertEquals("1234", AmountUtils.yuanToFee(AmountUtils.feeToYuan(1234)));
        assertEquals("15", AmountUtils.doubleTrans(1500 / 100.0));
        assertEquals("8.5", AmountUtils.doubleTrans(0.85 * 10.0));
    }

    @Test
    public void formChecksAcceptValidAndRejectInvalidInput() {
        // Only null or a zero-length string counts as empty; a single space is content.
        assertTrue(RegexUtil.isEmpty(null));
        assertTrue(RegexUtil.isEmpty(""));
        assertFalse(RegexUtil.isEmpty(" "));

        // Eleven digits starting with 13 pass, while ten or twelve digits, or a 12 prefix, fail.
        assertTrue(RegexUtil.isMobile("13800138000"));
        assertFalse(RegexUtil.isMobile("1380013800"));
        assertFalse(RegexUtil.isMobile("12800138000"));
        assertFalse(RegexUtil.isMobile("138001380001"));

        assertTrue(RegexUtil.isEmail("li.ming@example.com"));
        assertFalse(RegexUtil.isEmail("li.ming@example"));
        assertFalse(RegexUtil.isEmail("li ming@example.com"));

        // Eighteen characters whose last may be X in either case; the check digit and the month
        // are both validated.
        assertTrue(RegexUtil.isLegalId("11010519491231002X"));
        assertTrue(RegexUtil.isLegalId("11010519491231002x"));
        assertFalse(RegexUtil.isLegalId("110105194912310021"));  // wrong check digit
        assertFalse(RegexUtil.isLegalId("11010519491331002X"));  // month 13
        assertFalse(RegexUtil.isLegalId("1101051949123100"));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Parts are compared as numbers, not text, so 10 > 9, and a missing part counts as 0,
        // making 1.2 equal 1.2.0.
        assertTrue(APKVersionCodeUtil.compareVersion("1.2.10", "1.2.9") > 0);
        assertTrue(APKVersionCodeUtil.compareVersion("1.2.9", "1.2.10") < 0);
        assertTrue(APKVersionCodeUtil.compareVersion("2.0", "1.9.9") > 0);
        assertEquals(0, APKVersionCodeUtil.compareVersion("1.2", "1.2.0"));
        assertTrue(APKVersionCodeUtil.compareVersion("1.2.1", "1.2") > 0);
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        // The digest must be 32 lowercase hex characters, and the Chinese input checks that text
        // is hashed as UTF-8 bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.MD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SignUtils.MD5(""));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", SignUtils.MD5("中文"));
    }
}

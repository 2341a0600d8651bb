/*
 * Checks the string helpers behind search filtering, form validation, chat-title markers, and
 * number and date display.
 */
package com.caltevan.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void searchFilterLetsEverythingThroughForAnEmptyQuery() {
        // isValidString(query, value): a null or empty query matches anything, even a null value;
        // otherwise the match ignores case, so LIC is found in Alice, and a null value never
        // matches.
        assertTrue(StringUtil.isValidString(null, "Alice"));
        assertTrue(StringUtil.isValidString("", null));
        assertTrue(StringUtil.isValidString("LIC", "Alice"));
        assertFalse(StringUtil.isValidString("bob", "Alice"));
        assertFalse(StringUtil.isValidString("bob", null));
    }

    @Test
    public void blankAndNullValuesAreNull() {
        // Whitespace-only text counts as null.
        assertTrue(StringUtil.isNull("  "));
        assertFalse(StringUtil.notNull((Integer) null));
        assertTrue(StringUtil.notNull(7));
    }

    @Test
    public void identityNumberNeedsItsCheckCharacter() {
        assertTrue(StringUtil.isValidIddentity("11010519491231002X"));
        // It keeps the same first 17 characters with a different last one and is rejected; a
        // 10-digit value is rejected too.
        assertFalse(StringUtil.isValidIddentity("110105194912310021"));
        assertFalse(StringUtil.isValidIddentity("1101051949"));
    }

    @Test
    public void emailDecidesEmailOrPhoneReset() {
        assertTrue(StringUtil.isEmail("a.b@example.com"));
        assertFalse(StringUtil.isEmail("13800138000"));
    }

    @Test
    public void chatTitleMarkersAreRecognisedAndRemoved() {
        assertTrue(StringUtil.isContainCustomer("Desk@customer"));
        // The @customer and @service suffixes are both detected and stripped from the title.
        assertEquals("Desk", StringUtil.replaceServiceCustomer("Desk@customer"));
        assertTrue(StringUtil.isContainService("Shop@service"));
        assertEquals("Shop", StringUtil.replaceService("Shop@service"));
        assertFalse(StringUtil.isContainGroup(null));
    }

    @Test
    public void numbersAreFormattedForDisplay() {
        // 12.5 is padded to two decimals, 1234567 is grouped by thousands, and 1990/03/05 is cut
        // to month and day joined by a dash.
        assertEquals("12.50", StringUtil.getTwoDecimalPositionFormattedString(12.5f));
        assertEquals("1,234,567", StringUtil.fmtMicrometer("1234567"));
        assertEquals("03-05", StringUtil.formatBirthdayWithoutYear("1990/03/05"));
        // 99999999999 is above the int maximum of 2147483647, and the conversion answers 0 instead
        // of throwing.
        assertEquals(0, StringUtil.convertStringToInt("99999999999"));
    }
}

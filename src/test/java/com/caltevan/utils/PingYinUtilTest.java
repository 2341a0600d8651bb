/*
 * Checks that Chinese names become lowercase pinyin with no spaces, so they sort alongside Latin
 * names, and that initials are taken per character.
 */
package com.caltevan.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PingYinUtilTest {

    @Test
    public void chineseNamesSortByLowerCasePinyin() {
        assertEquals("zhangsan", PingYinUtil.getPingYin("张三"));
        // li sorts before zhang, ignoring case.
        assertTrue(PingYinUtil.getPingYin("李四").compareToIgnoreCase(PingYinUtil.getPingYin("张三")) < 0);
    }

    @Test
    public void latinNamesKeepTheirCaseAndNullGivesEmpty() {
        assertEquals("Tom", PingYinUtil.getPingYin("Tom"));
        // Null yields an empty string rather than null.
        assertEquals("", PingYinUtil.getPingYin(null));
    }

    @Test
    public void firstSpellTakesEachInitial() {
        assertEquals("zs", PingYinUtil.converterToFirstSpell("张三"));
        assertEquals("Tom", PingYinUtil.converterToFirstSpell("Tom"));
    }
}

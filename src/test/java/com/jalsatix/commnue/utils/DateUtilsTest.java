/*
 * Checks the fallbacks and formats of DateUtils and the skill-list splitting of ParseUtils.
 */
package com.jalsatix.commnue.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void unparseableDatesBecomeTheEpochAndEmptyOnesNothing() {
        assertEquals(new Date(0), DateUtils.getDateFromISO8601String("not a date"));
        assertEquals("", DateUtils.parseDateForUsedRooms(""));
        // Only the first ten characters are compared, the date as yyyy/MM/dd; whatever follows is
        // left open.
        assertEquals("2017/03/05", DateUtils.parseDateForUsedRooms("2017-03-05T10:00:00+0000").substring(0, 10));
    }

    @Test
    public void currentDateStringParsesBack() {
        Date now = DateUtils.getDateFromISO8601String(DateUtils.getCurrentDateString());
        // Dividing both by 100000 compares at 100-second resolution, so a round trip that drops
        // milliseconds or seconds still matches.
        assertEquals(System.currentTimeMillis() / 100000, now.getTime() / 100000);
    }

    @Test
    public void skillsSplitOnBareCommasIntoAResizableList() {
        List<String> skills = ParseUtils.parseSkillsToList("a, b");
        assertEquals(2, skills.size());
        // The split keeps the space after the comma.
        assertEquals(" b", skills.get(1));
        // add succeeds, so the returned list is not fixed-size.
        skills.add("c");
        assertEquals(0, ParseUtils.parseSkillsToList(null).size());
    }
}

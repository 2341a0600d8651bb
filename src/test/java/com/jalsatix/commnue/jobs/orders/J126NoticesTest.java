/*
 * Checks that the notices list puts the newest notice first, and that opening a notice shows its
 * body and full date. The list is read as a flat sequence of visible texts, so a position in that
 * sequence stands for order on screen.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;

import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.announcements.fragments.FragmentAnnouncement;
import com.jalsatix.commnue.modules.announcements.fragments.FragmentAnnouncements;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J126NoticesTest extends JobTest {

    @Test
    public void theNewestNoticeComesFirstAndOpensWithItsTextAndDate() {
        signIn(ALICE, "secret1");
        Activity notices = open(FragmentAnnouncements.class, null);
        waitForText(notices, "Holiday hours");
        List<String> shown = texts(notices);
        // The text right after the title must be its short date, and the older notice must not
        // appear anywhere before the title in the sequence, which shows newest first.
        assertTrue(shown.toString(), shown.get(shown.indexOf("Holiday hours") + 1).equals("5/08")
                && !shown.subList(0, shown.indexOf("Holiday hours")).contains("Lift maintenance"));

        clickText(notices, "Holiday hours");

        Activity notice = next(notices);
        assertNotNull(fragment(notice, FragmentAnnouncement.class));
        waitForText(notice, "The front desk closes at 15:00 on holidays.");
        // The detail shows the full year-month-day form, where the list showed the short one.
        assertTrue(texts(notice).toString(), texts(notice).toString().contains("2024-05-08"));
    }
}

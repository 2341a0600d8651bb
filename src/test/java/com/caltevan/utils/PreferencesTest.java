/*
 * Exercises the preference stores under Robolectric. SandboxPreferences and
 * NotificationPreferences are fetched by context and username, and one user's values must not
 * reach another's. BstXMPPPreferences is a single app-wide instance that holds the language. These
 * instances outlive each test, so the teardown clears the session user and the language to keep
 * the tests independent of their order.
 */
package com.caltevan.utils;

import android.content.Context;

import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.common.CurrentSession;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void endSession() {
        // The keyboard test sets the session user, and the SandboxPreferences constructor without
        // a username resolves to that user.
        CurrentSession.setCurrentUserUsername(null);
        // The singleton outlives the test; leave the default language for the next one.
        BstXMPPPreferences.getInstance(context).changeLanguage(null);
    }

    @Test
    public void countersAreKeptPerUser() {
        SandboxPreferences alice = SandboxPreferences.getInstance(context, "alice");
        alice.incrementAnnouncementCount();
        alice.incrementAnnouncementCount();

        assertEquals(2, alice.getAnnouncementsCount());
        // Bob's store reads zero although Alice's reached 2, so the counters are not shared.
        assertEquals(0, SandboxPreferences.getInstance(context, "bob").getAnnouncementsCount());

        alice.resetAnnouncementsCount();
        assertEquals(0, alice.getAnnouncementsCount());
    }

    @Test
    public void keyboardFlagSetByAViewHolderReachesTheDetailScreen() {
        CurrentSession.setCurrentUserUsername("carol");
        // Built without a username while the session user is carol; the instance fetched for carol
        // below sees the flag this one wrote.
        new SandboxPreferences(context).showKeyboardOnStarUp(true);

        SandboxPreferences detail = SandboxPreferences.getInstance(context, "carol");
        assertTrue(detail.needToShowKeyboardOnStartUp());
        detail.showKeyboardOnStarUp(false);
        assertFalse(detail.needToShowKeyboardOnStartUp());
    }

    @Test
    public void invoiceFeatureAndFoodUrlComeFromTheSavedFeatures() throws Exception {
        SandboxPreferences prefs = SandboxPreferences.getInstance(context, "dave");
        // Before any features are saved, the invoice feature is null and the food URL is empty,
        // not null.
        assertNull(prefs.getInvoiceFeature());
        assertEquals("", prefs.getFoodURL());

        // Each feature is picked out by its type field: invoice gives the invoice feature and food
        // gives the food URL.
        prefs.saveFeatures(new JSONArray("[{\"id\":1,\"type\":\"invoice\",\"url\":\"http://h/i\",\"ready\":true},"
                + "{\"id\":2,\"type\":\"food\",\"url\":\"http://h/f\",\"ready\":true}]"));

        assertEquals("http://h/i", prefs.getInvoiceFeature().getUrl());
        assertTrue(prefs.getInvoiceFeature().isReady());
        assertEquals("http://h/f", prefs.getFoodURL());
    }

    @Test
    public void pushBadgeCountsAddUpPerUser() {
        NotificationPreferences erin = NotificationPreferences.getInstance(context, "erin");
        erin.addNotificationCountByType("my_shop_order");
        erin.addNotificationCountByType("my_shop_order");

        assertEquals(2, erin.getNotificationCountByType("my_shop_order"));
        // A type that was never incremented reads 0, as does the same type for another user.
        assertEquals(0, erin.getNotificationCountByType("my_lease"));
        assertEquals(0, NotificationPreferences.getInstance(context, "frank").getNotificationCountByType("my_shop_order"));
    }

    @Test
    public void languageIsChineseUntilChosen() {
        BstXMPPPreferences prefs = BstXMPPPreferences.getInstance(context);
        // With no language chosen, the store reports Chinese.
        assertEquals(LanguageType.CHINESE, prefs.getLanguageType());

        prefs.changeLanguage(LanguageType.ENGLISH);
        assertEquals(LanguageType.ENGLISH, prefs.getLanguageType());
    }
}

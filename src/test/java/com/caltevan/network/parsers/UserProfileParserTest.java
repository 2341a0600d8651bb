/*
 * Checks UserProfileParser.parseProfile with a full reply and with a bare one. The full reply
 * fills the scalar fields and the nested hobby, experience, education and portfolio lists. The
 * bare reply gets defaults: an empty JID, empty lists and no company. Null input gives null.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.UserProfileModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserProfileParserTest {

    @Test
    public void fullProfileReadsItsNestedLists() throws Exception {
        UserProfileModel profile = UserProfileParser.parseProfile(null, new JSONObject("{\"user_id\":7,\"name\":\"Ann\","
                + "\"jid\":\"ann\",\"linkedIn\":\"in/ann\",\"skill\":\"java\","
                + "\"hobbies\":[{\"hobby\":{\"id\":3,\"hobby_id\":11,\"name\":\"Chess\"}}],"
                + "\"experiences\":[{\"id\":1,\"start_date\":\"2015-01\",\"end_date\":\"2016-01\",\"detail\":\"Dev\"}],"
                + "\"educations\":[{\"id\":2,\"detail\":\"School\"}],"
                + "\"portfolios\":[{\"id\":4,\"content\":\"http://x/p.jpg\",\"size\":10}]}"));

        assertEquals(7, profile.getUser_id());
        // The key is linkedIn in camel case, and skill is read into getSkills.
        assertEquals("in/ann", profile.getLinkedIn());
        assertEquals("java", profile.getSkills());
        // The item id is the hobby_id 11 of the nested hobby, not its id 3.
        assertEquals(11, profile.getHobbiesList().get(0).getItem_id());
        assertEquals("Dev", profile.getExperiencesList().get(0).getDetail());
        assertEquals("School", profile.getEducationsList().get(0).getDetail());
        assertEquals(4, profile.getPortfoliosList().get(0).getId());
    }

    @Test
    public void basicProfileHasEmptyListsAndNoReplyNoProfile() throws Exception {
        UserProfileModel profile = UserProfileParser.parseProfile(null, new JSONObject("{\"user_id\":7}"));

        // A missing jid reads as an empty string, not null.
        assertEquals("", profile.getJid());
        assertEquals(0, profile.getHobbiesList().size());
        assertEquals(0, profile.getPortfoliosList().size());
        // A missing company stays null, unlike the lists, which default to empty.
        assertNull(profile.getCompany());
        assertNull(UserProfileParser.parseProfile(null, null));
    }
}

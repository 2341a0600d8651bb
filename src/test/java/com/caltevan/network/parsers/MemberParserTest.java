/*
 * Tests MemberParser's request and profile readers. parseBuddyRequests keeps every request object
 * whatever its status. parseNewRequests keeps only pending requests asked by someone other than
 * the user whose REST id is in CurrentSession. parseMemberFromUserProfileAPI builds a member from
 * a profile reply. endSession clears the current user afterwards.
 */
package com.caltevan.network.parsers;

import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MemberParserTest {

    @After
    public void endSession() {
        CurrentSession.setCurrentUser(null);
    }

    @Test
    public void requestWithoutProfileOrKnownStatusGetsAProfileAndTypeNone() throws Exception {
        // The bare number 5 is not an object and is dropped. The unknown status "weird" maps to
        // BuddyRequestType.none.
        JSONArray reply = new JSONArray("[{\"id\":3,\"user_id\":7,\"ask_user_id\":7,\"status\":\"weird\"}, 5]");

        List<MemberRequestModel> requests = MemberParser.parseBuddyRequests(null, reply);

        assertEquals(1, requests.size());
        assertNotNull(requests.get(0).getProfile());
        // No profile came with the request, yet one is created carrying user id 7.
        assertEquals(7, requests.get(0).getProfile().getUser_id());
        assertEquals(BuddyRequestType.none, requests.get(0).getRequestType());
    }

    @Test
    public void newRequestsArePendingOnesAskedByAnotherUser() throws Exception {
        // The current user is 5, so request 2, which user 5 asked, is not new to them.
        CurrentSession.setCurrentRestUserId(5);
        JSONArray reply = new JSONArray("["
                + "{\"id\":1,\"user_id\":7,\"ask_user_id\":7,\"status\":\"pending\",\"message\":\"hi\","
                + "\"profile\":{\"user_id\":7,\"name\":\"Ann\",\"jid\":\"ann\"}},"
                + "{\"id\":2,\"user_id\":8,\"ask_user_id\":5,\"status\":\"pending\"},"
                + "{\"id\":3,\"user_id\":9,\"ask_user_id\":9,\"status\":\"accepted\"}]");

        List<MemberRequestModel> requests = MemberParser.parseNewRequests(null, reply);

        // Only request 1 remains: request 2 was asked by the current user and request 3 is
        // accepted.
        assertEquals(1, requests.size());
        assertEquals(1, requests.get(0).getId());
        // Name is read from the nested profile, message from the request itself.
        assertEquals("Ann", requests.get(0).getName());
        assertEquals("hi", requests.get(0).getMessage());
        assertEquals(3, MemberParser.parseBuddyRequests(null, reply).size());
    }

    @Test
    public void fullProfileReadsAsAMemberWithTheProfileUserId() throws Exception {
        JSONObject profile = new JSONObject("{\"user_id\":12,\"name\":\"Bo\",\"buddy_id\":4,"
                + "\"building\":{\"id\":2,\"name\":\"Tower\"},\"company\":{\"id\":6,\"name\":\"Acme\"}}");

        MemberModel member = MemberParser.parseMemberFromUserProfileAPI(null, profile);

        // The reply has no top-level id, so both id and user_id are taken from the profile's
        // user_id 12.
        assertEquals(12, member.getId());
        assertEquals(12, member.getUser_id());
        assertEquals(4, member.getProfile().getBuddy_id());
        assertEquals("Tower", member.getBuilding().getName());
        assertEquals("Acme", member.getCompany().getName());
        // A null profile gives a null member.
        assertNull(MemberParser.parseMemberFromUserProfileAPI(null, null));
    }
}

/*
 * Tests CurrentSession's static state: login fields and friends, the guest login counter, and
 * group member lists. The state outlives each test, so endSession clears the current user and the
 * guest login state after every test. friend builds a MemberModel whose profile holds the user id
 * and JID that the session uses to find members.
 */
package com.caltevan.common;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CurrentSessionTest {

    @After
    public void endSession() {
        CurrentSession.setCurrentUser(null);
        CurrentSession.clearGuestUserLoginState();
    }

    private static MemberModel friend(int userId, String jid) {
        UserProfileModel profile = new UserProfileModel();
        profile.setUser_id(userId);
        profile.setJid(jid);
        MemberModel member = new MemberModel();
        member.setProfile(profile);
        return member;
    }

    @Test
    public void loginEndsGuestStateAndLogoutClearsTheUsersData() {
        // With no current user, which endSession ensures, the session reports a guest.
        assertTrue(CurrentSession.isGuestUser(RuntimeEnvironment.getApplication()));

        CurrentSession.setCurrentRestUserId(7);
        CurrentSession.setCurrentUserUsername("86-13800000000");
        CurrentSession.setCurrentUser(new JIDObject("ann@sandbox"));
        CurrentSession.saveFriends(Arrays.asList(friend(8, "bo"), friend(9, "cy")));
        // Removes the friend by the JID string "bo", which leaves only cy.
        CurrentSession.removeFriend("bo");

        assertFalse(CurrentSession.isGuestUser(RuntimeEnvironment.getApplication()));
        assertEquals("ann@sandbox", CurrentSession.getCurrentUserJID().toString());
        assertEquals(1, CurrentSession.getFriends().size());

        // Setting the user to null acts as logout: username, JID and friends are all cleared, and
        // the session is a guest again.
        CurrentSession.setCurrentUser(null);

        assertTrue(CurrentSession.isGuestUser(RuntimeEnvironment.getApplication()));
        assertNull(CurrentSession.getCurrentUserUsername());
        assertNull(CurrentSession.getCurrentUserJID());
        assertEquals(0, CurrentSession.getFriends().size());
    }

    @Test
    public void guestWhoLeftAWebPageToLogInIsInState2OnceLoggedIn() {
        // The counter goes to 1. Setting a REST user id while it is 1 moves it to 2. After
        // clearGuestUserLoginState, setting the id leaves it at 0.
        CurrentSession.incrementGuestUUserLoginState();
        assertEquals(1, CurrentSession.getGuestUUserLoginState());

        CurrentSession.setCurrentRestUserId(7);
        assertEquals(2, CurrentSession.getGuestUUserLoginState());

        CurrentSession.clearGuestUserLoginState();
        CurrentSession.setCurrentRestUserId(7);
        assertEquals(0, CurrentSession.getGuestUUserLoginState());
    }

    @Test
    public void groupMembersAreHandedOutAsCopiesAndRemovedByUserId() {
        GroupChatModel group = new GroupChatModel();
        group.setGid(15);
        // Members are stored under the group id as a string, so group 15 and the key "15" name the
        // same list.
        CurrentSession.putGroupChatMembers("15", Arrays.asList(friend(8, "bo"), friend(9, "cy")));

        List<MemberModel> shown = CurrentSession.getGroupChatMembers(group);
        // Adding to the returned list must not reach the stored one, since the final count is 1.
        shown.add(friend(-1, null));
        // Removal matches by user id on a fresh object. Adding cy again, who is already present,
        // does not duplicate him, so only user 9 is left.
        CurrentSession.removeGroupChatMember(group, friend(8, "bo"));
        CurrentSession.addGroupChatMember(group, friend(9, "cy"));

        assertEquals(1, CurrentSession.getGroupChatMembers("15").size());
        assertEquals(9, CurrentSession.getGroupChatMembers("15").get(0).getUser_id());
    }
}

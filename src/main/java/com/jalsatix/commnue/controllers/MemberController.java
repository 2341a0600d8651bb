/*
 * Opens a member profile screen by wrapping the given data in a MemberModel and showing
 * FragmentMember inside DetailActivityNoCollapsing.
 */
package com.jalsatix.commnue.controllers;

import android.app.ActivityOptions;
import android.content.Context;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

public class MemberController {

    public static void openMemberProfile(Context context, MemberModel member, ActivityOptions options) {
        DetailActivityNoCollapsing.openWithFragment(context, FragmentMember.class.getName(), FragmentMember.makeArguments(member), true);
    }

    /**
     * Does nothing for a null profile. Otherwise a new MemberModel carries this profile into the
     * fragment arguments.
     */
    public static void openMemberProfile(Context context, UserProfileModel profile, ActivityOptions options) {
        if (profile != null) {
            final MemberModel member = new MemberModel();
            member.setProfile(profile);
            DetailActivityNoCollapsing.openWithFragment(context, FragmentMember.class.getName(), FragmentMember.makeArguments(member), true);
        }
    }

    /**
     * Builds a profile that carries only the user id, so the screen starts with no other profile
     * data. A null id opens nothing.
     */
    public static void openMemberId(Context context, Integer user_id, Object options) {
        if (user_id != null) {
            MemberModel member = new MemberModel();
            UserProfileModel profile = new UserProfileModel();
            profile.setUser_id(user_id);
            member.setProfile(profile);
            DetailActivityNoCollapsing.openWithFragment(context, FragmentMember.class.getName(), FragmentMember.makeArguments(member), true);
        }
    }

}

package com.caltevan.akario.model.contentdata;

/**
 * State of a friend request between the current user and another member. The names are the
 * server's "status" texts, so they stay lower case.
 */
public enum BuddyRequestType {
    none,
    pending,
    accepted
}

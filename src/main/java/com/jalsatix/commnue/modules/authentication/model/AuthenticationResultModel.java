package com.jalsatix.commnue.modules.authentication.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Result of the identity-binding request, filled by AuthenticationResultParser.
 */
public class AuthenticationResultModel implements Serializable {

    /**
     * Constant names must match the server strings exactly, because valueOf is used.
     */
    public enum AuthenticationStatus {
        authed,
        unauthed,
        pending
    }

    private int id;
    private AuthenticationStatus authenticationStatus = AuthenticationStatus.unauthed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public AuthenticationStatus getAuthenticationStatus() {
        return authenticationStatus;
    }

    /**
     * A null, empty or unknown value maps to unauthed instead of throwing.
     */
    public void setAuthenticationStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            authenticationStatus = AuthenticationStatus.unauthed;
            return;
        }
        try {
            authenticationStatus = AuthenticationStatus.valueOf(status);
        } catch (IllegalArgumentException e) {
            authenticationStatus = AuthenticationStatus.unauthed;
        }
    }
}

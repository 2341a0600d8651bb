/*
 * Serializable member card record. The String setters turn server text into enum values and fall
 * back to unauthed for null, empty or unknown text, while the other setters store values as given.
 */
package com.jalsatix.commnue.modules.memberCard.models;

import android.text.TextUtils;

import java.io.Serializable;

public class MemberCardModel implements Serializable {

    public AccountAuthenticationStatus getAccountAuthenticationStatus() {
        return accountAuthenticationStatus;
    }

    public void setAccountAuthenticationStatus(AccountAuthenticationStatus accountAuthenticationStatus) {
        this.accountAuthenticationStatus = accountAuthenticationStatus;
    }
    /**
     * Set either directly from an enum or from server text through the String overload below.
     */
    private AccountAuthenticationStatus accountAuthenticationStatus;

    /**
     * Card status; lossed can only be set from the server's text or the enum setter.
     */
    public enum MemberCardStatus {
        authed,
        lossed,
        unauthed,
        pending
    }
    /**
     * Separate from MemberCardStatus: the account status has no lossed value.
     */
    public enum AccountAuthenticationStatus {
        authed,
        unauthed,
        pending
    }

    private MemberCardStatus status;

    private String card_no;

    private String card_url;

    private String card_background_url;

    private String card_number_color;

    public void setAccountAuthenticationStatus(final String accountAuthenticationStatus){

        if (!TextUtils.isEmpty(accountAuthenticationStatus)) {
            try {
                // valueOf needs the exact constant name, so "Authed" or " authed" throws and falls
                // into the catch.
                this.accountAuthenticationStatus = AccountAuthenticationStatus.valueOf(accountAuthenticationStatus);
            } catch (Exception e) {
                // Any text that is not a constant name becomes unauthed instead of failing the
                // parse.
                this.accountAuthenticationStatus = AccountAuthenticationStatus.unauthed;
            }
        }else{
            // Null or empty text also counts as unauthed.
            this.accountAuthenticationStatus = AccountAuthenticationStatus.unauthed;
        }
    }

    /**
     * Same mapping as the account status setter: an exact constant name is kept, anything else
     * becomes unauthed.
     */
    public void setStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            try {
                this.status = MemberCardStatus.valueOf(status);
            } catch (Exception e) {
                this.status = MemberCardStatus.unauthed;
            }
        }else{
            this.status = MemberCardStatus.unauthed;
        }
    }

    /**
     * Stores the value as given, null included, with no fallback.
     */
    public void setStatus(MemberCardStatus status) {
        this.status = status;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public MemberCardStatus getStatus() {
        return status;
    }

    public String getCard_url() {
        return card_url;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public String getCard_background_url() {
        return card_background_url;
    }

    public void setCard_background_url(String card_background_url) {
        this.card_background_url = card_background_url;
    }

    public String getCard_number_color() {
        return card_number_color;
    }

    public void setCard_number_color(String card_number_color) {
        this.card_number_color = card_number_color;
    }
}

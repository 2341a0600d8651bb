/*
 * Carries the data for the main menu's profile header: name, avatar, description, company,
 * balance, VIP flag, festival artwork URLs, background color, QR icon and account authentication
 * status. It extends SandboxMenu, so a header travels wherever a menu section does and is compared
 * by the inherited id in BaseSandboxMenuViewModel. Values are stored and returned as given, with
 * no conversion or checks.
 */
package com.jalsatix.commnue.modules.menus.models;

import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;

import java.io.Serializable;

public class MainMenuHeaderModel extends SandboxMenu implements Serializable {

    private String avatarUrl;
    private String description;
    private String company;
    /**
     * Held as text exactly as supplied. Nothing here parses it as a number.
     */
    private String balance;
    private boolean isVIP;
    private String name;
    /**
     * The three festival URLs, the background color, the QR icon and the authentication status are
     * not set by either constructor. They stay null until their setters run.
     */
    private String festivalBackgroundUrl, festivalHeadDecorateUrl, festivalHeadBgBottomUrl;
    private String backGroundColor;
    private String qrIconUrl;
    /**
     * Uses the status type declared in MemberCardModel.
     */
    private MemberCardModel.AccountAuthenticationStatus accountAuthenticationStatus;

    /**
     * Fills only the six basic profile fields. The inherited id stays 0 and the inherited type
     * stays null.
     */
    public MainMenuHeaderModel(String name, String avatarUrl, String description, String company, String balance, boolean isVIP) {
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.description = description;
        this.company = company;
        this.balance = balance;
        this.isVIP = isVIP;
    }

    /**
     * Leaves every field null or false. Callers fill the header through the setters.
     */
    public MainMenuHeaderModel() {
    }

    public MemberCardModel.AccountAuthenticationStatus getAccountAuthenticationStatus() {
        return accountAuthenticationStatus;
    }

    public void setAccountAuthenticationStatus(MemberCardModel.AccountAuthenticationStatus accountAuthenticationStatus) {
        this.accountAuthenticationStatus = accountAuthenticationStatus;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Spelled with a lower-case company part. Code that looks up accessors by exact name sees
     * getcompany and setcompany.
     */
    public String getcompany() {
        return company;
    }

    public void setcompany(String company) {
        this.company = company;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isVIP() {
        return isVIP;
    }

    /**
     * Named setIsVIP while the getter is isVIP(), so the pair does not follow the usual setVIP
     * naming.
     */
    public void setIsVIP(boolean VIP) {
        isVIP = VIP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFestivalBackgroundUrl() {
        return festivalBackgroundUrl;
    }

    public void setFestivalBackgroundUrl(String festivalBackgroundUrl) {
        this.festivalBackgroundUrl = festivalBackgroundUrl;
    }

    public String getFestivalHeadBgBottomUrl() {
        return festivalHeadBgBottomUrl;
    }

    public void setFestivalHeadBgBottomUrl(String festivalHeadBgBottomUrl) {
        this.festivalHeadBgBottomUrl = festivalHeadBgBottomUrl;
    }

    public String getFestivalHeadDecorateUrl() {
        return festivalHeadDecorateUrl;
    }

    public void setFestivalHeadDecorateUrl(String festivalHeadDecorateUrl) {
        this.festivalHeadDecorateUrl = festivalHeadDecorateUrl;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public String getQrIconUrl() {
        return qrIconUrl;
    }

    public void setQrIconUrl(String qrIconUrl) {
        this.qrIconUrl = qrIconUrl;
    }
}

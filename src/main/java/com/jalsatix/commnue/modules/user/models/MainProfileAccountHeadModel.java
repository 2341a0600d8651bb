/*
 * Carries the data for the profile screen's account header: authentication status, master and
 * loading flags, a recharge and a my-profile menu item, a bean count, avatar URL, name, email and
 * balance. It extends SandboxMenu, so it can be passed wherever a menu is expected, and
 * MainProfileHeaderViewModel takes it as its item. Each member is a plain getter or setter with no
 * checks, so null strings and null menu items pass straight through.
 */
package com.jalsatix.commnue.modules.user.models;

import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

public class MainProfileAccountHeadModel extends SandboxMenu {

    private MemberCardModel.AccountAuthenticationStatus accountAuthenticationStatus;
    /**
     * Both flags start false, so a newly built header reads as a non-master account that is not
     * loading until a setter changes it.
     */
    private boolean isMaster = false;
    private boolean isUserLoading = false;

    public MemberCardModel.AccountAuthenticationStatus getAccountAuthenticationStatus() {
        return accountAuthenticationStatus;
    }

    public void setAccountAuthenticationStatus(MemberCardModel.AccountAuthenticationStatus accountAuthenticationStatus) {
        this.accountAuthenticationStatus = accountAuthenticationStatus;
    }

    public boolean isUserLoading() {
        return isUserLoading;
    }

    public void setUserLoading(boolean userLoading) {
        isUserLoading = userLoading;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public SandboxMenuItem getRechargeMenuItem() {
        return rechargeMenuItem;
    }

    public void setRechargeMenuItem(SandboxMenuItem rechargeMenuItem) {
        this.rechargeMenuItem = rechargeMenuItem;
    }

    private SandboxMenuItem rechargeMenuItem;
    private SandboxMenuItem myProfileItem;
    /**
     * Unset numbers default to 0 beans and a 0.0 balance; balance is a float, so fractional
     * amounts keep only float precision.
     */
    private int beans;
    private String avatarUrl;
    private String name;
    private String email;
    private float balance;

    public SandboxMenuItem getMyProfileItem() {
        return myProfileItem;
    }

    public void setMyProfileItem(SandboxMenuItem myProfileItem) {
        this.myProfileItem = myProfileItem;
    }

    public int getBeans() {
        return beans;
    }

    public void setBeans(int beans) {
        this.beans = beans;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}

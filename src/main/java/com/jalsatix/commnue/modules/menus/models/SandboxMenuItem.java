/*
 * Describes one entry of the main menu: an enum key and type, display texts and URLs, a
 * notification count, web page info with optional cookies, festival artwork and nested child
 * entries. Keys and types can come from enums or from string names. Unknown names fall back to the
 * enums' unknown constants. The key name produced by getKeyName is what the item view models
 * compare for equality.
 */
package com.jalsatix.commnue.modules.menus.models;

import android.text.TextUtils;

import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SandboxMenuItem implements Serializable {

    /**
     * Left null by the no-arg constructor. The String-based constructor always sets it, falling
     * back to unknown.
     */
    private SandboxMenuItemKey key;
    private SandboxMenuItemType type;
    private String name;
    private String icon_url;
    private String status;
    /**
     * Defaults to 0 when a constructor does not set it.
     */
    private int notificationCount;
    /**
     * Only the first enum constructor builds one. Otherwise it stays null until setWebInfo.
     */
    private WebInfo webInfo;
    private String title;
    private String image_url;
    private String subtitle;
    private String tag;
    private String additionTip;
    private FestivalInfo festivalInfo;
    private int imaId;

    /**
     * Child entries of this item. Left null unless setSandboxMenuItems is called.
     */
    private List<SandboxMenuItem> sandboxMenuItems;
    public SandboxMenuItem() {
    }

    /**
     * Builds a WebInfo holding the url even when the url is null or empty. icon_url and
     * notificationCount keep their defaults.
     */
    public SandboxMenuItem(SandboxMenuItemKey key, SandboxMenuItemType type, String name, String status, int imaId, String url, String cookie_key, String cookie_value) {
        this.key = key;
        this.type = type;
        this.name = name;
        this.status = status;
        this.imaId = imaId;
        WebInfo webInfo = new WebInfo();
        webInfo.setUrl(url);
        ArrayList<CookieInfo> inCookieInfos = new ArrayList<>();
        // A cookie is added only when both key and value are non-empty. Otherwise setCookies is
        // never called, so the WebInfo's cookies stay whatever WebInfo starts with. For example, a
        // key of "sid" with an empty value adds no cookie.
        if (!TextUtils.isEmpty(cookie_key) && !TextUtils.isEmpty(cookie_value)) {
            CookieInfo cookieInfo = new CookieInfo();
            cookieInfo.setKey(cookie_key);
            cookieInfo.setValue(cookie_value);
            inCookieInfos.add(cookieInfo);
            webInfo.setCookies(inCookieInfos);
        }

        this.webInfo = webInfo;
    }

    /**
     * Parses key and type from strings. A null or unrecognised name yields the unknown constant of
     * SandboxMenuItemKey or SandboxMenuItemType rather than null.
     */
    public SandboxMenuItem(String key, String type, String name, String icon_url, String status, int notificationCount) {
        setKeyName(key);
        setTypeName(type);
        this.name = name;
        this.icon_url = icon_url;
        this.status = status;
        this.notificationCount = notificationCount;
    }
    /**
     * Stores the enums as given, so key or type can be null here, unlike in the String-based
     * constructor.
     */
    public SandboxMenuItem(SandboxMenuItemKey key, SandboxMenuItemType type, String name, String icon_url, String status, int notificationCount) {
        setKey(key);
        this.type = type;
        this.name = name;
        this.icon_url = icon_url;
        this.status = status;
        this.notificationCount = notificationCount;
    }

    public int getImaId() {
        return imaId;
    }

    public void setImaId(int imaId) {
        this.imaId = imaId;
    }

    public SandboxMenuItemKey getKey() {
        return key;
    }

    public void setKey(SandboxMenuItemKey key) {
        this.key = key;
    }

    public String getKeyName() {
        // Null only when key was never set or was set to null. After setKeyName it is always a
        // constant name.
        return key == null ? null : key.name();
    }

    public void setKeyName(String keyName) {
        try {
            // valueOf throws for a null or non-matching name, and the catch maps both to unknown.
            // So setKeyName("a") and setKeyName("b") both give the unknown key, and two such items
            // compare equal in the item view models.
            key = SandboxMenuItemKey.valueOf(keyName);
        } catch (Exception ex) {
            key = SandboxMenuItemKey.unknown;
        }
    }

    public String getTypeName() {
        // Never returns null. An unset type still yields a constant name.
        return type == null ? SandboxMenuItemKey.unknown.name() : type.name();
    }

    public void setTypeName(String typeName) {
        try {
            // Same fallback as setKeyName. A null or unmatched name stores
            // SandboxMenuItemType.unknown.
            type = SandboxMenuItemType.valueOf(typeName);
        } catch (Exception ex) {
            type = SandboxMenuItemType.unknown;
        }
    }

    public SandboxMenuItemType getType() {
        return type;
    }

    public void setType(SandboxMenuItemType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public WebInfo getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(WebInfo webInfo) {
        this.webInfo = webInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public FestivalInfo getFestivalInfo() {
        return festivalInfo;
    }

    public void setFestivalInfo(FestivalInfo festivalInfo) {
        this.festivalInfo = festivalInfo;
    }

    /**
     * Replaces the child list reference as given. The list is not copied here.
     */
    public void setSandboxMenuItems(List<SandboxMenuItem> sandboxMenuItems) {
        this.sandboxMenuItems = sandboxMenuItems;
    }

    public List<SandboxMenuItem> getSandboxMenuItems() {
        return sandboxMenuItems;
    }

    public String getAdditionTip() {
        return additionTip;
    }

    public void setAdditionTip(String additionTip) {
        this.additionTip = additionTip;
    }
}

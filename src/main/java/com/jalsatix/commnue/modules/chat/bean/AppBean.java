package com.jalsatix.commnue.modules.chat.bean;

import java.io.Serializable;

/**
 * One action of the chat's action grid: icon, label and whether it can be used.
 */
public class AppBean implements Serializable {

    private final int icon;
    private final String funcName;
    private final boolean enabled;

    public AppBean(int icon, String funcName, boolean enabled) {
        this.icon = icon;
        this.funcName = funcName;
        this.enabled = enabled;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

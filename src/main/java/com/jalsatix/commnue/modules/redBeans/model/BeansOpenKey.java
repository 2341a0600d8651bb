/*
 * Ways to open a target. Each constant carries a string equal to its own name.
 */
package com.jalsatix.commnue.modules.redBeans.model;

public enum BeansOpenKey {
    app("app"),
    web("web"),
    none("none");

    private String value;

    public String getValue() {
        return value;
    }

    BeansOpenKey(String value) {
        this.value = value;
    }
}

/*
 * Declares the item kind constants, with unknown first and no behaviour.
 */
package com.jalsatix.commnue.modules.menus.enums;

public enum SandboxMenuItemType {
    unknown, app, web, items
}

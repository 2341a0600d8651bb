/*
 * Five constants that pick which kind of alert a screen shows.
 */
package com.jalsatix.commnue.ui.model;

public enum AlertShowType {
    show_alert_login,
    show_alert_register,
    show_alert_share,
    show_alert_order,
    show_alert_guest
}

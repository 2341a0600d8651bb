/*
 * Holds page URLs built from a server domain at runtime; each stays an empty string until its Init
 * method is called.
 */
package com.jalsatix.commnue;

public class HtmlStaticUrls {
    public static String WHATH_IS_CHIDOU="";
    public static String QR_SHARE_LINK="";

    public static void InitUrl(String domain) {
        WHATH_IS_CHIDOU = domain+ "/beans";
    }

    public static void InitQRShareLink(String domain) {
        QR_SHARE_LINK = domain+ "/invite?id=";
    }
}

package com.caltevan.akario.model;

import com.jalsatix.commnue.modules.chat.ChatConstant;

/**
 * The backend instance the app talks to. All roots (REST api, CRM, mobile web, order web, invoice
 * web, event web) are the one base address of the server on this machine, which tells the calls
 * apart by their paths; uploads go to base + "/files/upload" and images live under
 * base + "/files/cn/".
 * The base comes from {@link #init(String)} or, until that is called, from the system property
 * {@value #PROPERTY_SERVER} (e.g. "http://127.0.0.1:PORT" of the REST stand-in on this machine);
 * without either it is "http://localhost". No root ends with "/" and none is ever null.
 * The customer-service chat id comes from the system property {@value #PROPERTY_SERVICE_JID},
 * default ChatConstant.SERVICE_TARGET_ID ("commnue", the account the chat screens treat as the service).
 * Classes that build URLs at class load (PaymentRequest, FragmentWebView) see the base set
 * before they load.
 */
public class InstanceModel {

    public static final String PROPERTY_SERVER = "sandbox.server";
    public static final String PROPERTY_SERVICE_JID = "sandbox.service.jid";

    private static final String DEFAULT_SERVER = "http://localhost";
    private static final String DEFAULT_SERVICE_JID = ChatConstant.SERVICE_TARGET_ID;

    private static String base;

    /**
     * Points every root at the given base address; null or empty goes back to the property.
     */
    public static synchronized void init(String baseUrl) {
        base = trim(baseUrl);
    }

    public static synchronized String getBase() {
        if (base != null) {
            return base;
        }
        String property = trim(System.getProperty(PROPERTY_SERVER));
        return property != null ? property : DEFAULT_SERVER;
    }

    public static String getRESTApiUrl() {
        return getBase();
    }

    public static String getCrm() {
        return getBase();
    }

    public static String getMobileWeb() {
        return getBase();
    }

    public static String getmOrder() {
        return getBase();
    }

    public static String getInvoice() {
        return getBase();
    }

    public static String getmUlr() {
        return getBase();
    }

    /**
     * Where FileModelController posts multipart uploads.
     */
    public static String getFileServerUrl() {
        return getBase() + "/files/upload";
    }

    /**
     * Root of the public image URLs; the part after "cn/" is the storage key.
     */
    public static String getImageRoot() {
        return getBase() + "/files/cn";
    }

    public static String getServiceXmppJid() {
        String property = System.getProperty(PROPERTY_SERVICE_JID);
        return property != null && !property.isEmpty() ? property : DEFAULT_SERVICE_JID;
    }

    private static String trim(String url) {
        if (url == null) {
            return null;
        }
        String result = url.trim();
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result.isEmpty() ? null : result;
    }
}

/*
 * Holds the JSON key names for phone codes and builds the phone code endpoint on top of the API
 * root.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode.requests;

import android.net.Uri;

import com.jalsatix.commnue.network.serverRequests.ServerRequest;

/**
 * Base class for phone code requests.
 */
public class PhoneCodeBaseRequest extends ServerRequest {

    protected static final String ID = "id";
    protected static final String NAME = "name";
    protected static final String CODE = "code";

    public static Uri.Builder getPhoneCodeUriBuilder(){
        Uri.Builder uriBuilder = getRootAPIUriBuilder();
        // Callers append further segments to the returned builder, as the list request does with
        // lists.
        uriBuilder.appendPath("phonecode");
        return uriBuilder;
    }
}

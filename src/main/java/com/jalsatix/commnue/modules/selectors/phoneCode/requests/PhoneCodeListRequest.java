/*
 * Starts a network request for the full phone code list and hands the JSON array response to the
 * given callback.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class PhoneCodeListRequest extends PhoneCodeBaseRequest {

    /**
     * Fixed tag passed to RequestFactory with every list request.
     */
    private static final String TAG_PHONE_CODE_LISTS = "TAG_PHONE_CODE_LISTS";

    public static void makeRequest(@NonNull Context context,
                                   NetworkResponseInterface networkResponseInterface) {
        Uri.Builder uriBuilder = PhoneCodeBaseRequest.getPhoneCodeUriBuilder();
        // The final path is the API root, then phonecode, then lists.
        uriBuilder.appendPath("lists");
        // method 0 is a GET request
        RequestFactory.makeArrayRequest(context, 0, uriBuilder.toString(),
                null, networkResponseInterface, TAG_PHONE_CODE_LISTS, null);
    }
}

/*
 * Fetches the menu whose last shared argument is "home", using the same client and platform
 * arguments as MainMenuRequest.
 */
package com.jalsatix.commnue.modules.menus.home.requests;

import android.content.Context;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.menus.requests.MenusBaseRequests;

public class HomeMenuRequests extends MenusBaseRequests {

    public static void getHomeMenu(Context context, NetworkResponseInterface networkResponseInterface, String requestTag, String menuUrl) {
        // The caller supplies the request tag here, unlike MainMenuRequest, which fixes its own
        // tag.
        getMenu(context, networkResponseInterface, requestTag, null, "client", "android", menuUrl, "home");
    }
}

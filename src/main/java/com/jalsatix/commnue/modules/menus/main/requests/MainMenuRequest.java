/*
 * Starts menu fetches whose last shared argument is "main", one through getMenu and one through
 * getNewMenu. Both use the same fixed tag and the same client and platform arguments, so only the
 * base method called differs.
 */
package com.jalsatix.commnue.modules.menus.main.requests;

import android.content.Context;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.menus.requests.MenusBaseRequests;

public class MainMenuRequest extends MenusBaseRequests {

    /**
     * Both methods below send this single tag, so callers that cancel or match responses by tag
     * cannot tell the two requests apart.
     */
    public static final String TAG_GET_MAIN_MENU = "TAG_GET_HOME_MENU";
    public static void getMainMenu(Context context, NetworkResponseInterface networkResponseInterface, String menuUrl) {
        getMenu(context, networkResponseInterface, TAG_GET_MAIN_MENU, null, "client", "android", menuUrl, "main");

    }

    public static void getNewMainMenu(Context context, NetworkResponseInterface networkResponseInterface, String menuUrl) {
        getNewMenu(context, networkResponseInterface, TAG_GET_MAIN_MENU, null, "client", "android", menuUrl, "main");

    }

}

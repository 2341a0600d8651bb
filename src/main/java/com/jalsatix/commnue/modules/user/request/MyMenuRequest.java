/*
 * Fetches the profile menu by calling the shared getMenu request with the TAG_GET_MY_MENU tag,
 * fixed "client", "android" and "profile" values, and the caller's base menu version.
 */
package com.jalsatix.commnue.modules.user.request;

import android.content.Context;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.menus.requests.MenusBaseRequests;

public class MyMenuRequest extends MenusBaseRequests {
	public static final String TAG_GET_MY_MENU = "TAG_GET_MY_MENU";

	public static void getMyMenu(Context context, NetworkResponseInterface networkResponseInterface, String baseMenuVersion) {
		getMenu(context, networkResponseInterface, TAG_GET_MY_MENU, null, "client", "android", baseMenuVersion, "profile");
	}
}

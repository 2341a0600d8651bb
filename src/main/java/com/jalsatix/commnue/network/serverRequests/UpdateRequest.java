/*
 * Sends an update check as a GET to the apps endpoint under the REST root.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class UpdateRequest extends ServerRequest {
	
	public static final String TAG_CHECK_UPDATES = "TAG_CHECK_UPDATES";

	protected static Uri.Builder getAppsUriBuilder() {
		Uri.Builder builder = ServerRequest.getRootAPIUriBuilder();
		builder.appendPath("apps");
		return builder;
	}

	/**
	 * The method argument 0 is Volley's GET; version and app travel as query parameters, no body
	 * is sent, and the call goes through RequestFactory.makeArrayRequest.
	 */
	public static void checkUpdates(Context context, NetworkResponseInterface responseCb, String version, String app) {
		Uri.Builder builder = getAppsUriBuilder();
		builder.appendQueryParameter("version", version);
		builder.appendQueryParameter("app", app);
		RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, responseCb, TAG_CHECK_UPDATES, null);
	}

}

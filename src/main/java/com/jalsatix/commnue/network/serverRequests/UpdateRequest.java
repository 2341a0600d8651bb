package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;

public class UpdateRequest extends ServerRequest {
	
	public static final String TAG_CHECK_UPDATES = "TAG_CHECK_UPDATES";

	/**
	 * Base for app update endpoints: the REST root plus "apps". Subclasses and this package can
	 * extend it.
	 */
	protected static Uri.Builder getAppsUriBuilder() {
		Uri.Builder builder = ServerRequest.getRootAPIUriBuilder();
		builder.appendPath("apps");
		return builder;
	}

	public static void checkUpdates(Context context, NetworkResponseInterface responseCb, String version, String app) {
	}

}

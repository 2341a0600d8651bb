/*
 * Fetches community filter definitions with a GET to the location communities URI plus a "filter"
 * segment, asking for a JSON array.
 */
package com.jalsatix.commnue.modules.buildings.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.LocationsRequests;

public class GetCommunitiesFilterRequest extends LocationsRequests {

	/**
	 * No body is sent; tag and reqTag pass to RequestFactory unchanged.
	 */
	public static void makeRequest(Context context, NetworkResponseInterface responseHandler, String tag, Object reqTag) {
		Uri.Builder uriBuilder = getLocationCommunitiesUriBuilder();
		uriBuilder.appendPath("filter");
		// method 0: GET
		RequestFactory.makeArrayRequest(context, 0, uriBuilder.toString(), null, responseHandler, tag, reqTag, null);
	}

}

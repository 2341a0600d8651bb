/*
 * Sends GET requests for menu data to the "menus" path under the instance's REST API URL, filtered
 * by the component, platform, version and position query parameters. The two methods build the
 * same URL and differ only in the RequestFactory call: getMenu expects an array response and
 * getNewMenu an object response. In both, the result goes to the callback along with the given tag
 * and caller.
 */
package com.jalsatix.commnue.modules.menus.requests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.akario.model.InstanceModel;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class MenusBaseRequests extends ServerRequest {

    /**
     * appendPath adds "menus" after any path already in the API URL, so a base ending in /api
     * gives /api/menus?component=…&platform=…&version=…&position=…, with each value encoded by
     * Uri.Builder.
     */
    public static void getMenu(Context context, NetworkResponseInterface callback,
                               String tag, Object caller,
                               String component, String platform, String version, String position) {

        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("menus");
        builder.appendQueryParameter("component", component);
        builder.appendQueryParameter("platform", platform);
        builder.appendQueryParameter("version", version);
        builder.appendQueryParameter("position", position);
        // method 0 is a GET request
        RequestFactory.makeArrayRequest(context, 0, builder.toString(),
                null, callback, tag, caller, null);
    }

    /**
     * Builds exactly the same URL as getMenu. Choose this one when the server's reply for these
     * parameters is a JSON object, since makeObjectRequest is used instead of makeArrayRequest.
     */
    public static void getNewMenu(Context context, NetworkResponseInterface callback,
                               String tag, Object caller,
                               String component, String platform, String version, String position) {

        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("menus");
        builder.appendQueryParameter("component", component);
        builder.appendQueryParameter("platform", platform);
        builder.appendQueryParameter("version", version);
        builder.appendQueryParameter("position", position);
        RequestFactory.makeObjectRequest(context, 0, builder.toString(),
                null, callback, tag, caller, null);
    }

}

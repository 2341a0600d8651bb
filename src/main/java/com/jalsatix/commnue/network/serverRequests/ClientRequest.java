/*
 * Reports the app's client name, an OS description and the app version to the server as three
 * modification entries in one array, sent with method code 7 to the "client" path under the user
 * URL builder.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.net.Uri;
import android.os.Build;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.utils.AppUtils;

import org.json.JSONArray;

public class ClientRequest extends ServerRequest{

    public static final String TAG_SEND_CLIENT_INFO = "TAG_SEND_CLIENT_INFO";

    /**
     * Fixed client name sent as the "/name" value.
     */
    private static final String SANDBOX_ANDROID = "Commnue Android";

    /**
     * Paths used for the three modification entries.
     */
    private static final String  NAME = "/name";
    private static final String  OS = "/os";
    private static final String  VERSION = "/version";

    public static void sendClientInfoToServer(BaseActivity context, NetworkResponseInterface callback){
        JSONArray payLoadArray = compileClientObject(context);

        if(payLoadArray!=null){
            Uri.Builder builder = getClientUserUriBuilder();
            builder.appendPath("client");
            RequestFactory.makeArrayRequest(context, 7,
                    builder.toString(), payLoadArray, callback, TAG_SEND_CLIENT_INFO, null);
        }
    }

    private static JSONArray compileClientObject(BaseActivity context){
        JSONArray payLoad = new JSONArray();

        payLoad.put(UserProfileRequests.parseModificationObject(NAME, SANDBOX_ANDROID));

        // With release 12, brand B and model M this gives "android 12, B M".
        String os = String.format("%s %s, %s %s", "android",
                Build.VERSION.RELEASE, Build.BRAND, Build.MODEL);
        payLoad.put(UserProfileRequests.parseModificationObject(OS, os));

        // The version string comes from AppUtils.getAppCanonicalVersionName().
        payLoad.put(UserProfileRequests.parseModificationObject(VERSION, AppUtils.getAppCanonicalVersionName()));

        return payLoad;
    }
}

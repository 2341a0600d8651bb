/*
 * Caches one JSON customer response in SharedPreferences, with one preferences object per key.
 * getInstance lazily builds and remembers an instance per key in a static map, and the save and
 * get methods write and read the same PARAM_CUSTOMER entry of the inherited sharedPreferences.
 */
package com.jalsatix.commnue.modules.accountManager.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.akario.XMPPServiceController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;

import org.json.JSONObject;

@NBSInstrumented
public class AccountManagerPreferences extends CommonPreferences {
    private static final String PARAM_CUSTOMER = "PARAM_CUSTOMER";

    /**
     * Nothing here removes entries, so each instance lives for the rest of the process and keeps
     * the Context from its first request; later calls with the same key ignore their context.
     */
    private static final HashMap<String, AccountManagerPreferences> instances = new HashMap<String, AccountManagerPreferences>();

    public static AccountManagerPreferences getInstance(Context context, String key) {
        AccountManagerPreferences preferences = instances.get(key);

        if (preferences == null) {
            preferences = new AccountManagerPreferences(context, key);

            instances.put(key, preferences);
        }

        return preferences;
    }

    private AccountManagerPreferences(Context context, String key) {
        super(context, key);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Begin Util methods
    ///////////////////////////////////////////////////////////////////////////

    public void saveCustomerResponse(JSONObject model) {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

        // A null model stores null, which SharedPreferences.Editor treats the same as removing the
        // entry.
        String value = model == null ? null :
                !(model instanceof JSONObject) ? model.toString() : NBSJSONObjectInstrumentation.toString(model);

        prefsEditor.putString(PARAM_CUSTOMER, value);

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getCustomerResponse already sees the new value.
        prefsEditor.apply();
    }

    public JSONObject getCustomerResponse() {
        JSONObject jsonObject = null;
		try {
            // Any exception while parsing the stored text is logged and the method returns null
            // instead of failing.
            jsonObject = NBSJSONObjectInstrumentation.init(sharedPreferences.getString(PARAM_CUSTOMER, null));
        } catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
        }
        return jsonObject;
    }
}

/*
 * Stores one advertising JSON object as text in SharedPreferences behind a lazily created,
 * process-wide singleton. saveAdvertisingModel serialises and writes the object, and
 * getAdvertisingModel reads the same key back and parses it.
 */
package com.jalsatix.commnue.modules.advertising.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import org.json.JSONObject;

@NBSInstrumented
public class AdvertisingPreferences extends CommonPreferences {

    private static final String ADVERTISING_MODEL = "advertising_model";

    private static AdvertisingPreferences instance;

    /**
     * The first caller's Context is kept for the singleton's lifetime; contexts passed later are
     * ignored.
     */
    public static AdvertisingPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingPreferences(context);
        }
        return instance;
    }

    private AdvertisingPreferences(Context context) {
        super(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Begin Util methods
    ///////////////////////////////////////////////////////////////////////////

    public void saveAdvertisingModel(JSONObject model) {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

        // A null model clears the stored entry, since putString with null acts as a remove.
        String value = model == null ? null :
                !(model instanceof JSONObject) ?
                        model.toString() :
                        NBSJSONObjectInstrumentation.toString(model);

        prefsEditor.putString(ADVERTISING_MODEL, value);

        prefsEditor.apply();
    }

    public JSONObject getAdvertisingModel() {

        String advertisingModel = sharedPreferences.getString(ADVERTISING_MODEL, "");
		JSONObject jsonObject = null;

		// Any exception from parsing is swallowed, leaving null as the result instead of
		// propagating.
		try {
			jsonObject = NBSJSONObjectInstrumentation.init(advertisingModel);
        } catch (Exception ignored) {
        }

		return jsonObject;
    }
}

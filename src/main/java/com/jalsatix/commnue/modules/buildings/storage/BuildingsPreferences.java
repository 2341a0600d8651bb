/*
 * Caches the building filter and building list responses as JSON array strings in shared
 * preferences, under the keys "filters" and "list". One lazily made instance is shared. Saves use
 * apply, so they are written asynchronously, and reads parse the stored string back into an array.
 */
package com.jalsatix.commnue.modules.buildings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import org.json.JSONArray;

@NBSInstrumented
public class BuildingsPreferences extends CommonPreferences {
	private static final String FILTERS = "filters";
	private static final String LIST = "list";
	private static BuildingsPreferences instance;

	/**
	 * Lazy singleton with no synchronization; the Context from the first call is the one kept.
	 */
	public static BuildingsPreferences getInstance(Context context){
		if(instance == null){
			instance = new BuildingsPreferences(context);
		}
		return instance;
	}

	private BuildingsPreferences(Context context) {
		super(context);
	}

	public void saveBuildingFiltersResponse(final JSONArray response) {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null response stores null for the key; any non-null JSONArray passes the instanceof
		// test, so the instrumentation toString branch is the one used.
		editor.putString(FILTERS, null != response ? response instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(response) : response.toString() : null);
		editor.apply();
	}

	public JSONArray getBuildingFiltersReponse() {

		String serializedResponse = sharedPreferences.getString(FILTERS, "");
		JSONArray response = null;
		try {
			// If parsing throws, the exception is ignored and null is returned, so callers must
			// handle null.
			response = NBSJSONArrayInstrumentation.init(serializedResponse);
		} catch (Exception e) {

		}
		return response;
	}

	public void saveBuildingListResponse(final JSONArray response) {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// Same rule as the filters save: null stores null.
		editor.putString(LIST, null != response ? response instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(response) : response.toString() : null);
		editor.apply();
	}

	public JSONArray getBuildingListReponse() {

		String serializedResponse = sharedPreferences.getString(LIST, "");
		JSONArray response = null;
		try {
			// Any parse exception gives null, as for filters.
			response = NBSJSONArrayInstrumentation.init(serializedResponse);
		} catch (Exception e) {

		}
		return response;
	}

}

/*
 * Keeps two search tag lists, the hot tags and the search history tags, as JSON array strings in
 * shared preferences through one lazily made instance. Each list has a save, a get that parses the
 * string back, and a clear. All writes use apply, so they are written asynchronously.
 */
package com.jalsatix.commnue.modules.buildings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import org.json.JSONArray;

@NBSInstrumented
public class SearchHistoryTagPreferences extends CommonPreferences {
    private static final String SEARCH_HOT_TAG = "search_hot_tag";
    private static final String SEARCH_HISTORY_TAG = "search_history_tag";

    private static SearchHistoryTagPreferences instance;

    /**
     * Lazy singleton without synchronization; later calls ignore their Context and return the
     * first instance.
     */
    public static SearchHistoryTagPreferences getInstance(Context context){
        if(instance == null){
            instance = new SearchHistoryTagPreferences(context);
        }
        return instance;
    }

    /**
     * Protected rather than private, so subclasses can still be built outside getInstance.
     */
    protected SearchHistoryTagPreferences(Context context) {
        super(context);
    }

    public void saveHotTag(final JSONArray response) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null response stores null under the hot tag key.
        editor.putString(SEARCH_HOT_TAG, null != response ? response instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(response) : response.toString() : null);
        editor.apply();
    }

    public JSONArray getHotTag() {

        String serializedResponse = sharedPreferences.getString(SEARCH_HOT_TAG, "");
        JSONArray response = null;
        try {
            // If parsing throws, the exception is dropped and null is returned.
            response = NBSJSONArrayInstrumentation.init(serializedResponse);
        } catch (Exception e) {

        }
        return response;
    }

    public void clearHotTag(){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clearing writes an empty string instead of removing the key, so getHotTag still goes
        // through the parse path afterwards.
        editor.putString(SEARCH_HOT_TAG, "");
        editor.apply();
    }

    public void saveSearchHistoryTag(final JSONArray response) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null response stores null under the history key.
        editor.putString(SEARCH_HISTORY_TAG, null != response ? response instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(response) : response.toString() : null);
        editor.apply();
    }

    public JSONArray getSearchHistoryTag() {

        String serializedResponse = sharedPreferences.getString(SEARCH_HISTORY_TAG, "");
        JSONArray response = null;
        try {
            // A parse exception is dropped and null is returned, so callers must handle null.
            response = NBSJSONArrayInstrumentation.init(serializedResponse);
        } catch (Exception e) {

        }
        return response;
    }

    public void clearSearchHistoryTag(){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes an empty string rather than removing the key, the same way clearHotTag does.
        editor.putString(SEARCH_HISTORY_TAG, "");
        editor.apply();
    }
}

package com.jalsatix.commnue.modules.favorites.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserFavorites extends BaseUserFavoritesRequest {

   /**
    * Add object to current user's favorites
    *
    * @param context
    * @param callbackInterface - default callback handler
    * @param TAG               - object Tag - cancel request when an activity is destroyed
    * @param object            - favorite object type, e.g. {@link #BUILDING}/{@link #PRODUCT}
    * @param objectId          - the id of the object in the database
    */
   public static void makeRequest(@NonNull Context context, @NonNull NetworkResponseInterface callbackInterface, @NonNull final String TAG, @NonNull final String object, final int objectId) {
      // Adds go to the bare favorites path; the type and id travel in the JSON body, not the URL.
      final Uri.Builder builder = getClientFavoritesUriBuilder();

      final JSONObject data = new JSONObject();
      // Both keys are literals and the values are a String and an int, so put is not expected to
      // throw; the catch only satisfies the checked exception.
      try {
         data.put("object", object);
         data.put("objectId", objectId);
      } catch (JSONException ignored) {
      }

      RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(), data, callbackInterface, TAG, null);
   }
}

package com.jalsatix.commnue.modules.favorites.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteUserFavorites extends BaseUserFavoritesRequest {

   /**
    * Remove object from current user's favorites
    *
    * @param context
    * @param callbackInterface - default callback handler
    * @param TAG               - object Tag - cancel request when an activity is destroyed
    * @param object            - favorite object type
    * @param objectId          - the id of the object in the database
    */
   public static void makeRequest(@NonNull Context context, @NonNull NetworkResponseInterface callbackInterface, @NonNull final String TAG, @NonNull final String object, final int objectId) {
      final Uri.Builder builder = getClientFavoritesUriBuilder();

      final JSONObject data = new JSONObject();
      // put is not expected to throw for these fixed keys and value types.
      try {
         data.put("object", object);
         data.put("objectId", objectId);
      } catch (JSONException ignored) {
      }

      // Same path and body as AddUserFavorites, only the method differs, so the favorite is
      // identified by the body, not the URL.
      RequestFactory.makeObjectRequest(context, Request.Method.DELETE, builder.toString(), data, callbackInterface, TAG, null);
   }
}

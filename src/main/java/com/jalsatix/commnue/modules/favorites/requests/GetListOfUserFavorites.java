package com.jalsatix.commnue.modules.favorites.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class GetListOfUserFavorites extends BaseUserFavoritesRequest {

   /**
    * Get a list of user's favorites
    *
    * @param context
    * @param callbackInterface - default callback handler
    * @param TAG               - object Tag - cancel request when an activity is destroyed
    * @param object            - favorite object type, e.g. {@link #BUILDING}/{@link #PRODUCT}
    * @param objectId          - the ids of the objects in the database
    * @param limit
    * @param offset
    */
   public static JsonArrayRequest makeRequest(@NonNull Context context, @NonNull NetworkResponseInterface callbackInterface, @NonNull final String TAG, @Nullable final String object, @Nullable int[] objectId, int limit, int offset) {
      // compose base URL string by appending the list path to the favorites path
      final Uri.Builder builder = getClientFavoritesUriBuilder();
      // Queries favorites/list, unlike GetUserFavorites, which queries favorites directly.
      builder.appendPath("list");

      // append query parameters
      if (!TextUtils.isEmpty(object)) {
         builder.appendQueryParameter("object", object);
      }

      // Zero or negative limit and offset are left out of the query, not sent.
      if (limit > 0) {
         builder.appendQueryParameter("limit", String.valueOf(limit));
      }

      if (offset > 0) {
         builder.appendQueryParameter("offset", String.valueOf(offset));
      }

      // Each id becomes a repeated id[] parameter, and Uri.Builder encodes the brackets: {3, 7}
      // gives id%5B%5D=3&id%5B%5D=7. A null or empty array adds nothing.
      if (objectId != null) {
         for (int i = 0; i < objectId.length; i++) {
            builder.appendQueryParameter("id[]",String.valueOf(objectId[i]));
         }
      }

      return RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null, callbackInterface, TAG, null);
   }
}

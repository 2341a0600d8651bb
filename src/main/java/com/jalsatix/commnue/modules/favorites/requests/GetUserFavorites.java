package com.jalsatix.commnue.modules.favorites.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class GetUserFavorites extends BaseUserFavoritesRequest {

   /**
    * Get list of a user's favorites

    * @param context
    * @param callbackInterface - default callback handler
    * @param TAG - object Tag - cancel request when an activity is destroyed
    * @param object - favorites object type
    * @param lat
    * @param lng
    * @param limit
    * @param offset
    */
   public static JsonArrayRequest makeRequest(@NonNull Context context, @NonNull NetworkResponseInterface callbackInterface, @NonNull final String TAG, @NonNull final String object, double lat, double lng, int limit, int offset) {
      // No "list" segment here; the type filter is always sent since object is required.
      final Uri.Builder builder = getClientFavoritesUriBuilder();

      // append query parameters
      builder.appendQueryParameter("object", object);

      // Only non-zero values are sent, so a latitude of 0 is dropped; lng follows the
      // same rule.
      if (lat != 0) {
         // Double.toString formatting: 22.54 gives "22.54", but 0.0001 gives "1.0E-4".
         builder.appendQueryParameter("lat", String.valueOf(lat));
      }

      if (lng != 0) {
         builder.appendQueryParameter("lng", String.valueOf(lng));
      }

      if (limit > 0) {
         builder.appendQueryParameter("limit", String.valueOf(limit));
      }

      if (offset > 0) {
         builder.appendQueryParameter("offset", String.valueOf(offset));
      }


      return RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null, callbackInterface, TAG, null);
   }


   /**
    * Get list of a user's favorites

    * @param context
    * @param callbackInterface - default callback handler
    * @param TAG - object Tag - cancel request when an activity is destroyed
    * @param object - favorites object type
    * @param lat
    * @param lng
    * @param limit
    * @param offset
    */
   public static void makeStringRequest(@NonNull Context context, @NonNull NetworkResponseInterface callbackInterface, @NonNull final String TAG, @NonNull final String object, double lat, double lng, int limit, int offset) {
      // Builds the same URL as makeRequest, so a change to one query must be mirrored in the
      // other. The request goes through makeStringRequest and is not returned, so it can only be
      // cancelled by TAG.
      final Uri.Builder builder = getClientFavoritesUriBuilder();

      // append query parameters
      builder.appendQueryParameter("object", object);

      if (lat != 0) {
         builder.appendQueryParameter("lat", String.valueOf(lat));
      }

      if (lng != 0) {
         builder.appendQueryParameter("lng", String.valueOf(lng));
      }

      if (limit > 0) {
         builder.appendQueryParameter("limit", String.valueOf(limit));
      }

      if (offset > 0) {
         builder.appendQueryParameter("offset", String.valueOf(offset));
      }


      RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(), callbackInterface, TAG, null, null);
   }

}

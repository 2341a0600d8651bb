/*
 * Holds the favorite object type names that the favorites requests send, and builds their shared
 * endpoint by adding a favorites segment to the client-user URI from ServerRequest.
 */
package com.jalsatix.commnue.modules.favorites.requests;

import android.net.Uri;

import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class BaseUserFavoritesRequest extends ServerRequest {
   public static final String EVENT = "event";
   public static final String EXPERT = "expert";
   public static final String PRODUCT = "product";
   public static final String BUILDING = "building";
   public static final String SERVICE = "service";

   protected static Uri.Builder getClientFavoritesUriBuilder() {
      return getClientUserUriBuilder()
              .appendPath("favorites");
   }
}

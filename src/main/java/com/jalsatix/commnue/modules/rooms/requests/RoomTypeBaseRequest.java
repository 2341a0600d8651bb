/*
 * Starts room endpoint URLs from the root API base plus a rooms segment, for subclasses to extend.
 */
package com.jalsatix.commnue.modules.rooms.requests;

import android.net.Uri;

import com.jalsatix.commnue.network.serverRequests.ServerRequest;

public class RoomTypeBaseRequest extends ServerRequest {
    public static Uri.Builder getRoomsUriBuilder(){
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("rooms");
        return builder;
    }
}

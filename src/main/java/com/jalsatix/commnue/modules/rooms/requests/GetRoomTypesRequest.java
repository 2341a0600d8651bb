/*
 * Fetches the room types with a GET to rooms/types under the root API. The JSON array reply goes
 * to the given callback under TAG_GET_ROOM_TYPES.
 */
package com.jalsatix.commnue.modules.rooms.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class GetRoomTypesRequest extends RoomTypeBaseRequest {

    /**
     * Callers compare the tag passed to their callback with this constant to recognise the reply.
     */
    public static final String TAG_GET_ROOM_TYPES = "TAG_GET_ROOM_TYPES";

    public static void makeRequest(@NonNull Context context, NetworkResponseInterface responseInterface){

        Uri.Builder builder = getRoomsUriBuilder();
        builder.appendPath("types");

        RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null, responseInterface, TAG_GET_ROOM_TYPES, null);
    }
}

/*
 * Fetches the news list in offset pages, or one news item by id. Both requests share the news
 * path, and the int overload of the builder appends the id as a path segment.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class NewsRequests extends ServerRequest {

    public static final String TAG_GET_ALL_NEWS = "TAG_GET_ALL_NEWS";
    public static final String TAG_GET_NEWS_BY_ID = "TAG_GET_NEWS_BY_ID";

    protected static Uri.Builder getClientNewsUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("news");
        return builder;
    }

    /**
     * Overloads the no-argument builder and appends the id, so id 5 yields news/5.
     */
    protected static Uri.Builder getClientNewsUriBuilder(int news_id) {

        Uri.Builder builder = getClientNewsUriBuilder();
        builder.appendPath(String.valueOf(news_id));

        return builder;
    }

    /**
     * Offset 0 omits the parameter. The offset is also passed to RequestFactory with the tag.
     */
    public static void getAllNews(Context appContext, NetworkResponseInterface networkResponseInterface, Integer offset) {

        Uri.Builder uriBuilder = getClientNewsUriBuilder();

        if (offset > 0) {
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }

        RequestFactory.makeArrayRequest(appContext, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_ALL_NEWS, offset, null);
    }

    /**
     * This makeObjectRequest call passes one fewer trailing argument than the other object
     * requests.
     */
    public static void getNewsByID(Context appContext, NetworkResponseInterface networkResponseInterface, int id) {

        RequestFactory.makeObjectRequest(appContext, Request.Method.GET, getClientNewsUriBuilder(id).toString(), null, networkResponseInterface, TAG_GET_NEWS_BY_ID, null);
    }
}

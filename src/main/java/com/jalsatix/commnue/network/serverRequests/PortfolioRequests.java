package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add, list and remove portfolio items under the client user profile path plus /portfolios.
 */
public class PortfolioRequests extends ServerRequest {

    public static final String TAG_ADD = "submit_portfolio";
    public static final String TAG_RETRIEVE = "verify_portfolio";
    public static final String TAG_REMOVE = "remove_portfolio";

    protected static Uri.Builder getClientUserProfilePortfolios() {
        Uri.Builder builder = getClientUserProfileUriBuilder();
        builder.appendPath("portfolios");
        return builder;
    }

    /**
     * A null list sends nothing. An empty list still POSTs an empty array.
     */
    public static void addPortfolios(Context context, NetworkResponseInterface listener,
                                     List<PortfolioModel> portfolios) {

        if (portfolios == null) {
            return;
        }
        JSONObject obj;
        JSONArray array = new JSONArray();
        try {
            for (PortfolioModel model : portfolios) {
                obj = new JSONObject();
                // Every model's content must be a FileContentData. The cast is unchecked and lies
                // outside the JSONException catch.
                String url = ((FileContentData) model.getContent()).getUrl();
                obj.put("content", url);
                obj.put("attachment_type", model.getAttachment_type());
                obj.put("file_name", model.getFile_name());
                // The same file URL is sent as both content and preview.
                obj.put("preview", url);
                // size is sent as a string.
                obj.put("size", String.valueOf(model.getSize()));
                array.put(obj);
            }
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        // The original model list is passed along with the request as extra data.
        RequestFactory.makeArrayRequest(context, Request.Method.POST, getClientUserProfilePortfolios().toString(), array, listener, TAG_ADD, portfolios, null);
    }

    public static void retrievePortfolio(Context context, NetworkResponseInterface listener,
                                         int user_id) {

        Uri.Builder userProfilePortfolios = getClientUserProfilePortfolios();
        userProfilePortfolios.appendQueryParameter("user_id", String.valueOf(user_id));

        RequestFactory.makeArrayRequest(context, Request.Method.GET, userProfilePortfolios.toString(), null, listener, TAG_RETRIEVE, null);
    }

    /**
     * A null portfolio adds no id parameter, but the DELETE is still sent.
     */
    public static void removePortfolio(Context context, NetworkResponseInterface listener,
                                       PortfolioModel portfolio) {
        List<PortfolioModel> portfolios = new ArrayList<>();
        portfolios.add(portfolio);

        removePortfolios(context, listener, portfolios);
    }

    public static void removePortfolios(Context context, NetworkResponseInterface listener,
                                        List<PortfolioModel> portfolios) {
        if (portfolios == null) {
            return;
        }
        Uri.Builder builder = getClientUserProfilePortfolios();
        for (PortfolioModel portfolio : portfolios) {
            if (portfolio != null) {
                // Adds one repeated id[] parameter per item. For example, ids 3 and 7 give
                // id%5B%5D=3&id%5B%5D=7 once Uri.Builder encodes the brackets.
                builder.appendQueryParameter("id[]", String.valueOf(portfolio.getId()));
            }
        }

        RequestFactory.makeArrayRequest(context, Request.Method.DELETE, builder.toString(), null, listener, TAG_REMOVE, portfolios, null);
    }
}

/*
 * Adds, removes and checks the favorite status of one object, named by a type string and an id
 * that must be set before any request. The presenter passes itself as the network callback and
 * routes each response by its request tag. A delete or add success reaches the view as deleted or
 * added. A check becomes favored when the returned array is non-empty and not favored on a check
 * error or when the network is unavailable.
 */
package com.jalsatix.commnue.modules.favorites.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.favorites.FavoriteView;
import com.jalsatix.commnue.modules.favorites.requests.AddUserFavorites;
import com.jalsatix.commnue.modules.favorites.requests.DeleteUserFavorites;
import com.jalsatix.commnue.modules.favorites.requests.GetListOfUserFavorites;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicFavoritePresenter implements FavoritePresenter, NetworkResponseInterface {
    protected Context context;
    private FavoriteView favoriteView;

    /**
     * Type string sent with every request; it stays null until setObject is called.
     */
    private String object;
    /**
     * Id of the favored object; it stays 0 until setObjectId is called.
     */
    private int objectId;

    /**
     * The view may be null, and results are then dropped silently.
     */
    public BasicFavoritePresenter (Context context, FavoriteView favoriteView) {
        this.context = context;
        this.favoriteView = favoriteView;
    }

    @Override
    public String getObject() {
        return object;
    }

    @Override
    public void setObject(String object) {
        this.object = object;
    }

    @Override
    public int getObjectId() {
        return objectId;
    }

    @Override
    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    @Override
    public void addFavorite() {
        AddUserFavorites.makeRequest(context, this, ADD_FAVORITE, getObject(), getObjectId());
    }


    @Override
    public void removeFavorite() {
        DeleteUserFavorites.makeRequest(context, this, DELETE_FAVORITE, getObject(), getObjectId());
    }


    @Override
    public void checkFavorite() {
        // A check sends a one-element id array holding the current object id.
        int[] favoriteIdArray = new int[]{getObjectId()};
        GetListOfUserFavorites.makeRequest(context, this, CHECK_FAVORITE, getObject(), favoriteIdArray, 0, 0);
    }


    @Override
    public void onFavoriteDeleted() {
        if (favoriteView != null) {
            favoriteView.onFavoriteDeleted();
        }
    }

    @Override
    public void onFavoriteAdded() {
        if (favoriteView != null) {
            favoriteView.onFavoriteAdded();
        }
    }

    @Override
    public void onFavoriteChecked(boolean favored) {
        if (favoriteView != null) {
            favoriteView.onFavoriteChecked(favored);
        }
    }


    @Override
    public void onSuccess(String tag, Object caller, JSONArray response) {
        // Only check requests return arrays. For example, [] gives false and [{...}] gives true.
        if (CHECK_FAVORITE.equals(tag)) {
            onFavoriteChecked(response != null && response.length() > 0);
        }
    }


    @Override
    public void onSuccess(String tag, Object caller, JSONObject response) {
        // Add and delete successes arrive as JSON objects, and their content is not read.
        if (DELETE_FAVORITE.equals(tag)) {
            onFavoriteDeleted();
        } else if (ADD_FAVORITE.equals(tag)) {
            onFavoriteAdded();
        }
    }

    /**
     * String responses are ignored.
     */
    @Override
    public void onSuccess(String tag, Object caller, String response) {

    }

    @Override
    public void onError(String tag, Object caller, int statusCode, VolleyError error) {
        // A status code of -1 is routed to the network-unavailable path. Other errors reach the
        // view only for checks, so failed adds and deletes are not reported.
        if (statusCode == -1) {
            onNetworkUnAvailable(tag, caller, false);
        } else if (CHECK_FAVORITE.equals(tag)) {
            onFavoriteChecked(false);
        }
    }


    @Override
    public void onNetworkUnAvailable(String tag, Object caller, boolean isConnectedToInternet) {
        // Only a check falls back to "not favored"; add and delete get no callback here.
        if (CHECK_FAVORITE.equals(tag)) {
            onFavoriteChecked(false);
        }
    }
}

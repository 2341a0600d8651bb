/*
 * Contract for favorite handling: a type string and an id identify the object, three request tags
 * are matched in callbacks, and on* methods report results.
 */
package com.jalsatix.commnue.modules.favorites.presenters;

public interface FavoritePresenter {
    /**
     * Used as request tags and compared against the tag in network callbacks, so each value must
     * stay unique.
     */
    String DELETE_FAVORITE = "delete_favorite";
    String ADD_FAVORITE = "add_favorite";
    String CHECK_FAVORITE = "check_favorite";

    String getObject();

    void setObject(String object);

    int getObjectId();

    void setObjectId(int objectId);

    void removeFavorite();

    void addFavorite();

    void checkFavorite();

    void onFavoriteDeleted();

    void onFavoriteAdded();

    void onFavoriteChecked(boolean favored);
}

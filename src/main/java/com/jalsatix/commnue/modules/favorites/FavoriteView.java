/*
 * Callbacks reporting a favorite check's result and completed adds and deletes.
 */
package com.jalsatix.commnue.modules.favorites;

public interface FavoriteView {

    void onFavoriteChecked(boolean isFavorite);
    void onFavoriteAdded();
    void onFavoriteDeleted();
}

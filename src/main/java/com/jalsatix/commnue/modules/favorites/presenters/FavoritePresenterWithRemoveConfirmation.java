package com.jalsatix.commnue.modules.favorites.presenters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.favorites.FavoriteView;

/**
 * A favorite presenter that asks the user to confirm before a favorite is removed. context must be
 * an Activity, because it shows a dialog.
 */
public class FavoritePresenterWithRemoveConfirmation extends BasicFavoritePresenter {

    public FavoritePresenterWithRemoveConfirmation(Context context, FavoriteView favoriteView) {
        super(context, favoriteView);
    }

    /**
     * Sends the delete request only after the user confirms; cancelling changes nothing.
     */
    @Override
    public void removeFavorite() {
        new AlertDialog.Builder(context, R.style.SandboxDialogBox)
                .setTitle(R.string.str_confirmation)
                .setMessage(R.string.menu_title_action_remove_favorite)
                .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FavoritePresenterWithRemoveConfirmation.super.removeFavorite();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

/*
 * Shows a favorite building row whose long press removes the building from the user's favorites
 * and offers an undo. The long-click handler gives the presenter the BUILDING type and the row
 * model's id, then asks it to remove. The presenter holds this holder as its FavoriteView, so
 * results come back here: onFavoriteDeleted drops and remembers the row, and onFavoriteAdded puts
 * it back.
 */
package com.jalsatix.commnue.modules.favorites.viewHolders;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewHolders.BuildingListItemViewHolder;
import com.jalsatix.commnue.modules.favorites.FavoriteView;
import com.jalsatix.commnue.modules.favorites.presenters.FavoritePresenter;
import com.jalsatix.commnue.modules.favorites.presenters.FavoritePresenterWithRemoveConfirmation;
import com.jalsatix.commnue.modules.favorites.requests.BaseUserFavoritesRequest;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class FavoriteBuildingsViewHolder extends BuildingListItemViewHolder implements FavoriteView {
   private BaseViewModel viewModel;
   /**
    * Model saved on removal and re-added by onFavoriteAdded.
    */
   private BaseViewModel removedViewModel;
   /**
    * Global adapter position captured at deletion, so the undo reinserts the row where it was; it
    * stays 0 until a deletion happens.
    */
   private int position = 0;
   private FavoritePresenter favoritePresenter;

   public FavoriteBuildingsViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
      super(view, activity, adapter);
      this.favoritePresenter = new FavoritePresenterWithRemoveConfirmation(activity, this);
   }

   @Override
   public void findViews(View rootView) {
      super.findViews(rootView);
   }

   @Override
   public void setListeners() {
      super.setListeners();
      rootView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            favoritePresenter.setObject(BaseUserFavoritesRequest.BUILDING);
            favoritePresenter.setObjectId(getModel().getId());
            favoritePresenter.removeFavorite();
            // Returning true consumes the long press, so the row's normal click does not fire as
            // well.
            return true;
         }

      });

   }

   public void setViewModel(BaseViewModel viewModel) {
      this.viewModel = viewModel;
   }


   @Override
   public void onFavoriteChecked(final boolean checked) {

   }

   @Override
   public void onFavoriteDeleted() {
      // The position must be read before removeItem, while the model is still in the adapter; it
      // is kept for the undo.
      this.position = mAdapter.getGlobalPositionOf(viewModel);
      this.removedViewModel = viewModel;
      mAdapter.removeItem(position);

      final Snackbar snackBar = Snackbar.make(((BaseActivity) activity).getMain_layout(), R.string.sb_user_favorites_removed_success, Snackbar.LENGTH_SHORT);

      snackBar.setAction(R.string.sb_user_favorites_removed_undo, new View.OnClickListener() {
         @Override
         public void onClick(final View view) {
            // Undo reuses the type and id that the long press left set on the presenter.
            favoritePresenter.addFavorite();
         }
      });
      snackBar.show();
   }

   @Override
   public void onFavoriteAdded() {
      mAdapter.addItem(position, removedViewModel);
   }
}

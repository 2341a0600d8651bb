/*
 * Shows a favorite product row whose long press removes the product from the user's favorites,
 * with an undo snackbar. The long-click handler loads the presenter with the PRODUCT type and the
 * row model's id before asking it to remove. The presenter was given this holder as its
 * FavoriteView: onFavoriteDeleted removes the row and remembers it with its position, and
 * onFavoriteAdded reinserts it there.
 */
package com.jalsatix.commnue.modules.favorites.viewHolders;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.favorites.FavoriteView;
import com.jalsatix.commnue.modules.favorites.presenters.FavoritePresenter;
import com.jalsatix.commnue.modules.favorites.presenters.FavoritePresenterWithRemoveConfirmation;
import com.jalsatix.commnue.modules.favorites.requests.BaseUserFavoritesRequest;
import com.jalsatix.commnue.modules.rooms.viewHolders.ProductListItemViewHolder;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class FavoriteProductViewHolder extends ProductListItemViewHolder implements FavoriteView {
   private BaseViewModel viewModel;
   /**
    * Global adapter position saved at deletion so onFavoriteAdded can reinsert at the same index;
    * it stays 0 until a row is deleted.
    */
   private int position = 0;
   private BaseViewModel removedViewModel;
   private FavoritePresenter favoritePresenter;

   public FavoriteProductViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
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
            favoritePresenter.setObject(BaseUserFavoritesRequest.PRODUCT);
            favoritePresenter.setObjectId(getModel().getId());
            favoritePresenter.removeFavorite();
            // Returning true marks the long press as handled, so no click follows it.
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
      // Looked up before removeItem, since the model must still be in the adapter for its position
      // to be found.
      this.position = mAdapter.getGlobalPositionOf(viewModel);
      this.removedViewModel = viewModel;
      mAdapter.removeItem(position);

      final Snackbar snackBar = Snackbar.make(((BaseActivity) activity).getMain_layout(), R.string.sb_user_favorites_removed_success, Snackbar.LENGTH_SHORT);

      snackBar.setAction(R.string.sb_user_favorites_removed_undo, new View.OnClickListener() {
         @Override
         public void onClick(final View view) {
            // Relies on the type and id still set on the presenter from the long press.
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

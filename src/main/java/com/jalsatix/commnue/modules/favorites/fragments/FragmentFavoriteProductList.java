/*
 * Shows the user's favorite products as a paged list on top of the shared base list fragment. Each
 * resume fetches the first page again, and load-more fetches the next page, both with the location
 * stored in the sandbox preferences and a page size of 5 under their own tags. The base class
 * hands the JSON array of each response to parseArray, and each parsed product is then wrapped in
 * a view model for the adapter. The empty-list placeholder is also replaced with a
 * favorites-specific message and icon.
 */
package com.jalsatix.commnue.modules.favorites.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.models.ProductModel;
import com.caltevan.network.parsers.ProductParser;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.GetResourceUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.favorites.adapters.FavoritesAdapter;
import com.jalsatix.commnue.modules.favorites.requests.GetUserFavorites;
import com.jalsatix.commnue.modules.favorites.viewModels.FavoriteProductViewModel;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentFavoriteProductList extends FragmentBaseList<FavoritesAdapter, FavoriteProductViewModel, ProductModel> {

    /**
     * Takes no arguments, so callers get null instead of a Bundle.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the first page on every resume, not only on first creation, so coming back to
        // this screen reloads the list.
        requestData();
    }

    @Override
    protected FavoritesAdapter makeAdapter() {
        // Starts with an empty backing list that later responses fill in.
        return new FavoritesAdapter(activity, new ArrayList<>());
    }


    @Override
    protected int getEmptyListViewId() {
        return R.id.empty_list_view;
    }

    @Override
    public void findViews(View view) {
        super.findViews(view);
        adapter.setLongPressDragEnabled(true);

        // The placeholder content is replaced only when the empty view is a FrameLayout; any other
        // view type keeps its original content.
        if (empty_list_view != null && empty_list_view instanceof FrameLayout) {
            ((FrameLayout) empty_list_view).removeAllViews();
            // Inflated with a null parent, so the root's own layout attributes are not applied
            // when it is later added to the frame.
            RelativeLayout empty_container = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_empty_list, null);
            TextView tv_empty_tip = (TextView) empty_container.findViewById(R.id.tv_empty_tip);
            ImageView iv_empty_tip = (ImageView) empty_container.findViewById(R.id.iv_empty_tip);
            // The icon is sized to 60dp square, converted to pixels for the current screen
            // density.
            iv_empty_tip.getLayoutParams().width = DensityUtil.dip2px(activity, 60);
            iv_empty_tip.getLayoutParams().height = DensityUtil.dip2px(activity, 60);
            tv_empty_tip.setText(R.string.sb_list_empty_room_favorite);
            tv_empty_tip.setTextColor(GetResourceUtil.getColor(activity, R.color.sb_empty_list_tip));
            // Sized in scaled pixels, so the tip follows the user's font-size setting.
            tv_empty_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            iv_empty_tip.setImageResource(R.drawable.ic_empty_favorites);
            ((FrameLayout) empty_list_view).addView(empty_container);
        }
    }


    @Override
    protected void requestData() {
        SandboxSharedPreferences preferences = SandboxSharedPreferences.getInstance(activity);
        // Arguments after the type are latitude, longitude, a page size of 5 and an offset of 0.
        GetUserFavorites.makeRequest(activity, this, "tag_get_items", "product", preferences.getLocationModel().getLatitude(), preferences.getLocationModel().getLongitude(), 5, 0);
    }

    @Override
    protected void loadMoreData() {
        SandboxSharedPreferences preferences = SandboxSharedPreferences.getInstance(activity);
        // The offset is the number of items already listed, so with 10 rows shown the next request
        // starts at 10 and asks for 5 more.
        GetUserFavorites.makeRequest(activity, this, "tag_get_more_items", "product", preferences.getLocationModel().getLatitude(), preferences.getLocationModel().getLongitude(), 5, getListedItemsCount());
    }


    @Override
    protected List<ProductModel> parseArray(JSONArray response) {
        // Creates a new parser for each response.
        return new ProductParser().parseArray(response);
    }


    @Override
    protected FavoriteProductViewModel makeViewModel(ProductModel model) {
        // Each product is wrapped together with the hosting activity.
        return new FavoriteProductViewModel(activity, model);
    }
}

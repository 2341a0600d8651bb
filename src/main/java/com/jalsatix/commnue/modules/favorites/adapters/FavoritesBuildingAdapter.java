/*
 * Binds favorite buildings into rows of the hot-space item layout for a RecyclerView. The holder
 * is an empty anonymous ViewHolder, so onBindViewHolder looks up every child view on each bind and
 * fills it from the FavoriteBuildingModel at that position. Each row also gets a tap that opens
 * FragmentBuildingDetail in DetailActivityNoCollapsing for that building's id. The list is held by
 * reference and never copied, so callers must notify the adapter after changing it.
 */
package com.jalsatix.commnue.modules.favorites.adapters;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.favorites.models.FavoriteBuildingModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.ArrayList;

public class FavoritesBuildingAdapter extends RecyclerView.Adapter {

    private final ArrayList<FavoriteBuildingModel> mList;
    private final Activity mActivity;
    private final MainMenu mMenu;

    public FavoritesBuildingAdapter(ArrayList<FavoriteBuildingModel> list, Activity activity, MainMenu menu) {
        this.mList = list;
        this.mActivity = activity;
        this.mMenu = menu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_dashboard_hot_space_item, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it caches
        // no views.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final FavoriteBuildingModel model = mList.get(position);
        final View view = vh.itemView.findViewById(R.id.ll_new_dashboard_shotspace_item);
        final ImageView iv_cover = (ImageView) vh.itemView.findViewById(R.id.iv_cover);
        final AppCompatTextView tv_hotspace_name = (AppCompatTextView) vh.itemView.findViewById(R.id.tv_hotspace_name);
        final RatingBar ratingBar = (RatingBar) vh.itemView.findViewById(R.id.ratingBar);
        final AppCompatTextView tv_total_evaluation_number = (AppCompatTextView) vh.itemView.findViewById(R.id.tv_total_evaluation_number);
        final TextView rv_tags = (TextView) vh.itemView.findViewById(R.id.rv_tags);
        final TextView tv_location = (TextView) vh.itemView.findViewById(R.id.tv_location);
        final TextView tv_distance = (TextView) vh.itemView.findViewById(R.id.tv_distance);

        final View fl_line = vh.itemView.findViewById(R.id.fl_line);
        // Only the last row drops its divider. With three rows, position 2 hides fl_line and
        // positions 0 and 1 show it, which matters because recycled rows keep their previous
        // visibility.
        if (position >= mList.size() - 1) {
            ViewController.hideView(fl_line);
        } else {
            ViewController.showView(fl_line);
        }
        ImageController.setImageThumbnail(mActivity, iv_cover, model.getCover(), R.drawable.bg_dashboard_banner_default);
        tv_hotspace_name.setText(model.getName());
        // Adds 0.24 to the score before showing it and clamps it at 0 from below: 3.3 becomes
        // 3.54, and -1 becomes 0.
        ratingBar.setRating(Math.max((float) model.getEvaluation() + (float) 0.24, 0));
        // A null or empty count shows 0. The count is parsed and turned back into a string, so
        // "007" shows as 7, and a non-numeric value throws NumberFormatException.
        tv_total_evaluation_number.setText(String.format(mActivity.getResources().getString(R.string.hcs_communities_evaluation_num), Integer.parseInt(TextUtils.isEmpty(model.getTotal_comments_amount()) ? "0" : model.getTotal_comments_amount()) + ""));

        rv_tags.setText(model.getRoom_count());
        tv_distance.setText(String.format(mActivity.getResources().getString(R.string.hcs_communities_distance), model.getDistance() + ""));
        tv_location.setText(model.getLocation());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is set on the BuildingModel; the detail fragment gets nothing else
                // from this row.
                BuildingModel buildingModel = new BuildingModel();
                buildingModel.setId(model.getId());
                mActivity.startActivity(DetailActivityNoCollapsing.makeIntent(mActivity,
                        FragmentBuildingDetail.class.getName(),
                        FragmentBuildingDetail.makeArguments(buildingModel),
                        true));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}

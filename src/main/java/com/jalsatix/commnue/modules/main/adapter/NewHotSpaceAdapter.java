/*
 * Binds community models to cached row views, showing a cover image, name, star rating, comment
 * count, room number, distance and address, with the divider hidden after the last row.
 * CommunitiesViewHolder looks each child view up once when it is created, so onBindViewHolder only
 * fills in values. A click sends a guest to the login prompt and otherwise opens the building
 * detail screen for the model's id in a DetailActivityNoCollapsing.
 */
package com.jalsatix.commnue.modules.main.adapter;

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
import com.jalsatix.commnue.modules.main.model.NewDashBoardCommunititesModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.ArrayList;

public class NewHotSpaceAdapter extends RecyclerView.Adapter<NewHotSpaceAdapter.CommunitiesViewHolder> {
    private final ArrayList<NewDashBoardCommunititesModel> mList;
    private final Activity mActivity;
    private final MainMenu mMenu;
    public NewHotSpaceAdapter(ArrayList<NewDashBoardCommunititesModel> list, Activity activity, MainMenu menu) {
        this.mList = list;
        this.mActivity = activity;
        this.mMenu = menu;
    }

    @Override
    public NewHotSpaceAdapter.CommunitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_dashboard_hot_space_item, parent, false);
        return new CommunitiesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewHotSpaceAdapter.CommunitiesViewHolder holder, int position) {
        final NewDashBoardCommunititesModel model = mList.get(position);
        if (position >= mList.size() - 1) {
            ViewController.hideView(holder.fl_line);
        } else {
            ViewController.showView(holder.fl_line);
        }
        ImageController.setImageThumbnail(mActivity, holder.iv_cover, model.getAttachment(), R.drawable.bg_dashboard_banner_default);
        holder.tv_hotspace_name.setText(model.getName());
        // Adds 0.24 to the star value and floors the result at 0, so 3.3 becomes 3.54 and -1
        // becomes 0.
        holder.ratingBar.setRating(Math.max((float) model.getEvaluationStar() + 0.24f, 0));
        // An empty comment count is read as "0"; the parsed int is turned back into a String
        // before formatting, so "012" shows as 12, and text that is not an integer throws
        // NumberFormatException.
        holder.tv_total_evaluation_number.setText(String.format(mActivity.getResources().getString(R.string.hcs_communities_evaluation_num), Integer.parseInt(TextUtils.isEmpty(model.getTotal_comments_amount()) ? "0" : model.getTotal_comments_amount()) + ""));
        holder.rv_tags.setText(model.getRoom_number());
        // Distance is parsed as a double and cast to int, dropping the fraction, so "12.7" shows
        // as 12 and an empty value as 0.
        holder.tv_distance.setText(String.format(mActivity.getResources().getString(R.string.hcs_communities_distance), (int) Double.parseDouble(TextUtils.isEmpty(model.getDistance()) ? "0" : model.getDistance()) + ""));
        holder.tv_location.setText(model.getAddress());
        // The listener is replaced on every bind and captures this position's model, so a recycled
        // row opens the building it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity)mActivity).isGuestUser()){
                    ((BaseActivity)mActivity).showLoginAlert(mActivity, null);
                } else {
                    // A new BuildingModel carrying just the model's id becomes the detail
                    // fragment's argument.
                    BuildingModel buildingModel = new BuildingModel();
                    buildingModel.setId(model.getId());
                    mActivity.startActivity(DetailActivityNoCollapsing.makeIntent(mActivity, FragmentBuildingDetail.class.getName(), FragmentBuildingDetail.makeArguments(buildingModel), true));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds references to the row's children, found once per inflated view so that rebinding
     * avoids repeated lookups.
     */
    public static class CommunitiesViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_cover;
        public AppCompatTextView tv_hotspace_name;
        public RatingBar ratingBar;
        public AppCompatTextView tv_total_evaluation_number;
        /**
         * Receives the model's room number text in onBindViewHolder.
         */
        public TextView rv_tags;
        public TextView tv_location;
        public TextView tv_distance;
        public View fl_line;
        public CommunitiesViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_hotspace_name = itemView.findViewById(R.id.tv_hotspace_name);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tv_total_evaluation_number = itemView.findViewById(R.id.tv_total_evaluation_number);
            rv_tags = itemView.findViewById(R.id.rv_tags);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            fl_line = itemView.findViewById(R.id.fl_line);
        }
    }
}

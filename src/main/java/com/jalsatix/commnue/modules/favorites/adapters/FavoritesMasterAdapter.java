/*
 * Fills each row of a master list from a MasterItemModel with identity, introduction, district,
 * name and photo, and opens that master's detail screen when the row is tapped. The adapter holds
 * the caller's list itself, and it draws a divider under every row except the last.
 */
package com.jalsatix.commnue.modules.favorites.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterDetail;
import com.jalsatix.commnue.modules.master.models.MasterItemModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.ArrayList;

public class FavoritesMasterAdapter extends RecyclerView.Adapter<FavoritesMasterAdapter.FavoritesMasterViewHolder> {
    private final Activity mActivity;
    private final MainMenu mMenu;
    private final ArrayList<MasterItemModel> mList;

    public FavoritesMasterAdapter(ArrayList<MasterItemModel> items, Activity activity, MainMenu menu) {
        mList = items;
        mActivity = activity;
        mMenu = menu;
    }


    @Override
    public FavoritesMasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hcs_item_master, parent, false);
        return new FavoritesMasterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoritesMasterViewHolder holder, final int position) {
        final MasterItemModel model = mList.get(position);
        // Rows are recycled, so the divider must be shown again explicitly as well as hidden. In a
        // list of 4, only position 3 hides it.
        if (position >= mList.size() - 1) {
            ViewController.hideView(holder.fl_line);
        } else {
            ViewController.showView(holder.fl_line);
        }
        holder.tv_title.setText(model.getIdentity());
        holder.tv_description.setText(model.getIntroduction());
        holder.tv_location.setText(model.getDistrict_name());
        holder.tv_name.setText(model.getName());
        ImageController.setImageThumbnail(mActivity, holder.civ_profile_pic,model.getPhoto(),R.drawable.ic_default_avatar);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no guest check here, unlike the event list; only the master id is
                // passed to the detail fragment.
                DetailActivityNoCollapsing.openWithFragment(mActivity,FragmentMasterDetail.class.getName(),FragmentMasterDetail.makeArguments(model.getId()),false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Caches the row's views, including the fl_line divider that onBindViewHolder toggles.
     */
    public static class FavoritesMasterViewHolder extends RecyclerView.ViewHolder {

        public final TextView tv_title, tv_description,tv_location,tv_name;
        public final ImageView civ_profile_pic;
        public final View fl_line;

        public FavoritesMasterViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_name = itemView.findViewById(R.id.tv_name);
            civ_profile_pic = itemView.findViewById(R.id.civ_profile_pic);
            fl_line = itemView.findViewById(R.id.fl_line);
        }
    }
}

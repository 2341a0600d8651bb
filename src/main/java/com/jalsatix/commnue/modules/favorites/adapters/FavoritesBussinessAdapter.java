/*
 * Binds favorite business services into RecyclerView rows. FavoritesBussinessViewHolder finds each
 * child view once when the row is created. onBindViewHolder then fills those views from the
 * FavoriteBussinessModel at the position: preview image, title, subtitle, a label for the type and
 * status keys, and the service start date cut by checkDate. Tapping a row opens
 * FragmentBussinessDetail for that model's id in DetailActivityNoCollapsing.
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
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.favorites.models.FavoriteBussinessModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.ArrayList;

public class FavoritesBussinessAdapter extends RecyclerView.Adapter<FavoritesBussinessAdapter.FavoritesBussinessViewHolder> {

    private final ArrayList<FavoriteBussinessModel> mList;
    private final Activity mActivity;
    private final MainMenu mMenu;

    public FavoritesBussinessAdapter(ArrayList<FavoriteBussinessModel> list, Activity activity, MainMenu menu) {
        mList = list;
        mActivity = activity;
        mMenu = menu;
    }

    @Override
    public FavoritesBussinessViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hcs_item_bussiness_favorites, viewGroup, false);
        return new FavoritesBussinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoritesBussinessViewHolder holder, int position) {
        final FavoriteBussinessModel model = mList.get(position);
        // Hides the divider on the last row only, and shows it on every other row so that a
        // recycled former last row gets it back.
        if (position >= mList.size() - 1) {
            ViewController.hideView(holder.fl_line);
        } else {
            ViewController.showView(holder.fl_line);
        }
        // The first attachment's content becomes the preview; with a null or empty attachment
        // list, the wide placeholder is loaded instead.
        if (model.getAttachments() != null && model.getAttachments().size() >= 1) {
            ImageController.setImageThumbnail(mActivity, holder.iv_preview, model.getAttachments().get(0).getContent(), R.drawable.ic_photo_placeholder_wide);

        } else {
            ImageController.setImageThumbnail(mActivity, holder.iv_preview, R.drawable.ic_photo_placeholder_wide, R.drawable.ic_photo_placeholder_wide);
        }
        holder.tv_title.setText(model.getName());
        holder.tv_description.setText(model.getSub_title());
        // Maps the four type keys to their displayed labels: startup guidance, legal advice,
        // financial collection and other.
        switch (model.getType()) {
            case "starting_business":
                holder.tv_type.setText("创业指导");
                break;
            case "legal_advice":
                holder.tv_type.setText("法律咨询");
                break;
            case "financial_collection":
                holder.tv_type.setText("财务代收");
                break;
            case "other":
                holder.tv_type.setText("其他");
                break;
        }
        // As in the type switch, null throws. Unlisted values clear tv_status so a recycled
        // row shows no stale status.
        switch (model.getStatus()) {
            case "preheating":
                holder.tv_status.setText("未开始");
                break;
            case "ongoing":
                holder.tv_status.setText("进行中");
                break;
            case "end":
                holder.tv_status.setText("已结束");
                break;
            default:
                holder.tv_status.setText("");
                break;
        }
        holder.tv_time.setText(checkDate(model.getService_start_date()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is captured as final, so the listener opens the detail screen for the
                // row bound here; rebinding the holder replaces the listener.
                DetailActivityNoCollapsing.openWithFragment(mActivity, FragmentBussinessDetail.class.getName(), FragmentBussinessDetail.makeArguments(model.getId()), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Values of 11 or more characters keep their first 10, so a 19-character value is cut to its
     * leading 10; shorter values and null are returned unchanged.
     */
    private String checkDate(String date) {
        if (date != null && date.length() >= 11) {
            return date.substring(0, 10);
        }
        return date;
    }

    public static class FavoritesBussinessViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_preview;
        public final TextView tv_title;
        public final TextView tv_status;
        public final TextView tv_description;
        public final TextView tv_type;
        public final TextView tv_time;
        public final View fl_line;

        /**
         * Each id must exist in hcs_item_bussiness_favorites; a missing one leaves its field null,
         * and the next bind then throws when it sets that view.
         */
        public FavoritesBussinessViewHolder(View itemView) {
            super(itemView);
            this.iv_preview = (ImageView) itemView.findViewById(R.id.iv_preview);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            this.tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            this.tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.fl_line = itemView.findViewById(R.id.fl_line);

        }
    }
}

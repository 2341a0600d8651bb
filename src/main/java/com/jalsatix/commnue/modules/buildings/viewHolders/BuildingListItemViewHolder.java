/*
 * Binds a BuildingModel to a building card showing cover, avatar, name, location, distance,
 * comment count, star rating and a horizontal row of tags; tapping the card opens the building
 * detail screen. findViews builds the nested tag list once per holder, and updateView fans the
 * model out to eight update methods. updateTags then refills the holder's tags list on each bind.
 * The tags field and the nested adapter are shared state between findViews and updateTags.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.BuildingTag;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.BuildingItem;
import com.jalsatix.commnue.modules.buildings.adapters.BuildingTagsAdapter;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.buildings.viewModels.BuildingListItemTagViewModel;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BuildingListItemViewHolder extends BaseFlexibleViewHolder<BuildingModel> implements View.OnClickListener, BuildingItem {

    private ImageView iv_cover;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_location;
    private TextView tv_distance;
    private TextView tv_comment_count;
    private RatingBar ratingBar;
    private RecyclerView rv_tags;

    /**
     * This list is owned by the holder and handed to BuildingTagsAdapter in findViews; updateTags
     * clears and refills this same instance, so it stays bound to the adapter across rebinds.
     */
    private List<AbstractFlexibleItem> tags;
    private BuildingTagsAdapter adapter;

    public BuildingListItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter) {
        super(itemView, activity, adapter, false);
    }

    @Override protected void findViews(View rootView) {
        super.findViews(rootView);

        iv_cover = (ImageView) rootView.findViewById(R.id.iv_cover);
        iv_avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        tv_distance = (TextView) rootView.findViewById(R.id.tv_distance);
        tv_comment_count = (TextView) rootView.findViewById(R.id.tv_total_evaluation_number);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        rv_tags = (RecyclerView) rootView.findViewById(R.id.rv_tags);

        // The tag adapter and horizontal layout manager are created once here, so rebinding a
        // recycled card only swaps the list contents and never builds a new adapter.
        tags = new ArrayList<>();
        adapter = new BuildingTagsAdapter(activity, tags);
        LinearLayoutManager tagsLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv_tags.setLayoutManager(tagsLayoutManager);
        rv_tags.setAdapter(adapter);
    }

    @Override protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override public void updateView() {
        BuildingModel model = getModel();
        // A null model resets every field, with zeros for rating, comment count and distance. The
        // setters below turn those zeros into an empty bar and blank text.
        if (model == null) {
            updateName(null);
            updateCover(null);
            updateAvatar(null);
            updateTags(null);
            updateRating(0);
            updateCommentsCount(0);
            updateLocation(null);
            updateDistance(0);
        } else {
            updateName(model.getName());
            updateCover(model.getCover());
            updateAvatar(model.getAvatar());
            updateTags(model.getTagList());
            updateRating(model.getEvaluationStar());
            updateCommentsCount(model.getTotalEvaluationNumber());
            updateLocation(model.getLocation());
            updateDistance(model.getDistance());
        }
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        int viewId = v.getId();

        // Without a model the click ends after the base handling, but the trace exit is still
        // called before returning so that enter and exit stay paired.
        BuildingModel model = getModel();
        if (model == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        openBuildingDetail(model);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override public void updateName(String name) {
        tv_name.setText(name);
    }

    @Override public void updateCover(String cover) {
        ImageController.setImageThumbnail(activity, iv_cover, cover, R.drawable.bg_dashboard_banner_default);
    }

    @Override public void updateAvatar(String avatar) {
        ImageController.setImageThumbnail(activity, iv_avatar, avatar, R.drawable.ic_default_company_avatar);
    }

    /**
     * Tags are cleared first so that a rebind never keeps tags from the previous building. When
     * CollectionUtils.isEmpty reports no tags, the cleared list is still pushed to the adapter so
     * the old chips disappear.
     */
    @Override public void updateTags(List<BuildingTag> tagList) {
        tags.clear();

        if (CollectionUtils.isEmpty(tagList)) {
            adapter.updateDataSet(tags);
            return;
        }

        // Each BuildingTag is wrapped in a BuildingListItemTagViewModel so the flexible adapter
        // can hold it as an item.
        for (BuildingTag tag : tagList) {
            BuildingListItemTagViewModel itemTagViewModel = new BuildingListItemTagViewModel(activity, tag);
            tags.add(itemTagViewModel);
        }

        adapter.updateDataSet(tags);
    }

    @Override public void updateRating(float rating) {
        // Negative ratings are clamped to zero: for example, -1.5 shows as 0 stars, while 3.5
        // passes through unchanged.
        ratingBar.setRating(Math.max(rating, 0));
    }

    @Override public void updateCommentsCount(int comments) {
        // Zero or negative counts clear the text. A positive count both chooses the plural form of
        // sb_buildings_list_comment_count and fills its format argument, so 1 and 12 can use
        // different wordings, each showing the number.
        if (comments <= 0) {
            tv_comment_count.setText(null);
        } else {
            tv_comment_count.setText(resources.getQuantityString(R.plurals.sb_buildings_list_comment_count, comments, comments));
        }
    }

    @Override public void updateLocation(String location) {
        tv_location.setText(location);
    }

    @Override public void updateDistance(double distance) {
        // Only a positive distance is formatted with sb_buildings_list_distance. A value of 0,
        // which updateView passes for a missing model, and any negative value clear the field.
        if (distance > 0) {
            tv_distance.setText(activity.getString(R.string.sb_buildings_list_distance, distance));
        } else {
            // clear text
            tv_distance.setText(null);
        }
    }

    /**
     * Starts DetailActivityNoCollapsing hosting FragmentBuildingDetail, with the building packed
     * by makeArguments; the trailing true is passed through to makeIntent.
     */
    @Override public void openBuildingDetail(BuildingModel building) {
        activity.startActivity(DetailActivityNoCollapsing.makeIntent(activity,
                FragmentBuildingDetail.class.getName(),
                FragmentBuildingDetail.makeArguments(building),
                true));
    }
}

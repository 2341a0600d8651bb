/*
 * List item for a building tag on a building detail screen. It supplies the detail tag layout and
 * builds its view holder by inflating that layout without attaching it to the parent, which leaves
 * attaching to the adapter. Identity comes from the base class's tag-id comparison.
 */
package com.jalsatix.commnue.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingTag;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewHolders.BuildingDetailItemTagViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BuildingDetailTagViewModel extends BaseBuildingTagViewModel<BuildingDetailItemTagViewHolder> {

    public BuildingDetailTagViewModel(Activity activity, final BuildingTag model) {
        super(activity, model);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_building_detail_tag;
    }


    @Override
    protected BuildingDetailItemTagViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new BuildingDetailItemTagViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);

    }
}

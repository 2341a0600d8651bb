/*
 * Lists cities to choose from, built on FragmentBaseList. requestData asks LocationsRequests for
 * cities under the tag "tag_get_items". parseArray turns the JSON reply into CityModel objects,
 * and makeViewModel wraps each one for the adapter. The list is a single page: loadMoreData
 * completes at once with null.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import android.os.Bundle;
import android.view.View;

import com.caltevan.models.CityModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.GetResourceUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.adapters.OptionCitiesAdapter;
import com.jalsatix.commnue.modules.buildings.viewModels.OptionCitiesViewModel;
import com.jalsatix.commnue.network.serverRequests.LocationsRequests;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentOptionCity extends FragmentBaseList<OptionCitiesAdapter, OptionCitiesViewModel, CityModel> {

    /**
     * OptionCity arguments
     */
    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    protected OptionCitiesAdapter makeAdapter() {
        return new OptionCitiesAdapter(new ArrayList<>());
    }

    @Override
    protected int getEmptyListViewId() {
        // Returns 0, so no empty-list view id is given to the base class.
        return 0;
    }

    @Override
    protected void requestData() {
        LocationsRequests.getCities(context, this, "tag_get_items");
    }

    @Override
    protected void loadMoreData() {
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected List<CityModel> parseArray(JSONArray array) {
        List<CityModel> cityModelList = new ArrayList<>();
        // The parser receives a localized string resource along with the array and builds the city
        // models from both.
        cityModelList.addAll(LocationsParser.parseCityArray(
                GetResourceUtil.getString(activity, R.string.sb_option_default_china), array));
        return cityModelList;

    }

    @Override
    protected OptionCitiesViewModel makeViewModel(CityModel item) {
        return new OptionCitiesViewModel(activity, item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_option_city);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // The null check covers a layout without rv_items; otherwise the list gets a white
        // background.
        if (rv_items != null)
            rv_items.setBackgroundResource(R.color.white);
    }
}

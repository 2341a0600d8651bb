/*
 * Shows a city's buildings as a plain list that the buildings home fills from outside. The home
 * pushes data in through updateBuildingList, which replaces the shared buildings list and then
 * calls refreshList. The inner LocationsAdapter and the click handler both read that same list, so
 * a row position always indexes the building drawn in it. A swipe is only forwarded to the
 * listener set by setOnBuildingListRefresh. The spinner stops the next time refreshList runs.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.BuildingList;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "map" side of the buildings home. No map SDK is available here, so each building is shown
 * as a row with its place and coordinates; a tap opens the building, a swipe asks the home for
 * fresh data.
 */
public class FragmentSandboxLocation extends BaseFragment implements BuildingList, SwipeRefreshLayout.OnRefreshListener {

    /**
     * City of the buildings shown. The home sets -3 when the list side got newer data.
     */
    public int currentCityId;

    /**
     * Set by the home. While it is null, a swipe has nobody to ask for data, and onRefresh stops
     * the spinner at once.
     */
    private FragmentBuildingsList.OnBuildingListRefreshListener onBuildingListRefresh;
    /**
     * The list is final and only ever cleared and refilled, so the adapter and the click handler
     * keep reading the same object.
     */
    private final List<BuildingModel> buildings = new ArrayList<>();

    private SwipeRefreshLayout srl_refresh_layout;
    private ListView lv_locations;
    private TextView tv_no_locations;
    private LocationsAdapter adapter;

    public FragmentSandboxLocation() {
    }

    public void setOnBuildingListRefresh(FragmentBuildingsList.OnBuildingListRefreshListener onBuildingListRefresh) {
        this.onBuildingListRefresh = onBuildingListRefresh;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_fragment_sandbox_location;
    }

    @Override
    protected void findViews(View view) {
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        lv_locations = (ListView) view.findViewById(R.id.lv_modui2_locations);
        tv_no_locations = (TextView) view.findViewById(R.id.tv_modui2_no_locations);
        adapter = new LocationsAdapter();
        lv_locations.setAdapter(adapter);
        // Data pushed through updateBuildingList before the views existed could not be drawn then.
        // This call shows it now that the adapter is set.
        refreshList();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        lv_locations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes buildings directly, because no header rows are added to
                // this ListView.
                BuildingModel building = buildings.get(position);
                activity.startActivity(DetailActivityNoCollapsing.makeIntent(activity,
                        FragmentBuildingDetail.class.getName(),
                        FragmentBuildingDetail.makeArguments(building),
                        true));
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void updateBuildingList(List<BuildingModel> items, int cityId, boolean isNewest) {
        // The city id is stored even when items is null, so currentCityId follows the latest push.
        currentCityId = cityId;
        buildings.clear();
        // A null items list leaves buildings empty, which shows the no-locations text instead of
        // throwing.
        if (items != null) {
            buildings.addAll(items);
        }
        refreshList();
    }

    @Override
    public void refreshList() {
        // refreshList can run before findViews, while the views and the adapter are still null.
        // Any data stored by then is drawn by the call at the end of findViews.
        if (srl_refresh_layout != null) {
            srl_refresh_layout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The no-locations text is passed true only while buildings is empty. For example,
            // after a push of 0 items the text is shown, and after 3 items it is hidden.
            ViewController.setVisible(CollectionUtils.isEmpty(buildings), tv_no_locations);
        }
    }

    @Override
    public void onRefresh() {
        if (onBuildingListRefresh != null) {
            // The spinner keeps turning until the home answers by calling updateBuildingList or
            // refreshList, which sets refreshing back to false.
            onBuildingListRefresh.onBuildingListRefresh();
        } else {
            srl_refresh_layout.setRefreshing(false);
        }
    }

    private class LocationsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return buildings.size();
        }

        @Override
        public BuildingModel getItem(int position) {
            return buildings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's item id is the building's own id, not its position.
            return buildings.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when the ListView has none to recycle. A recycled row is
                // simply rebound below.
                convertView = inflater.inflate(R.layout.modui2_item_building_location, parent, false);
            }
            BuildingModel building = getItem(position);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_coordinates = (TextView) convertView.findViewById(R.id.tv_modui2_coordinates);
            tv_name.setText(building.getName());
            // The address wins when it is non-empty; otherwise the location is used. For example,
            // address "" with location "Block A" gives "Block A". A null result becomes "" before
            // it is formatted with the latitude and longitude.
            String place = !TextUtils.isEmpty(building.getAddress()) ? building.getAddress() : building.getLocation();
            tv_coordinates.setText(resources.getString(R.string.modui2_building_coordinates,
                    place == null ? "" : place, building.getLat(), building.getLng()));
            return convertView;
        }
    }
}

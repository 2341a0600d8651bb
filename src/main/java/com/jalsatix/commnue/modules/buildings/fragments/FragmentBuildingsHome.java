/*
 * Shows a buildings screen with a bar of filter groups above a flipper whose child 0 is a building
 * list fragment and child 1 is a map fragment. Filter and building-search responses arrive in
 * onSuccess, are cached in BuildingsPreferences, parsed into filterGroups and buildingModels, and
 * the buildings are pushed only to the child currently displayed. Filter clicks, list refreshes
 * and search broadcasts all end in requestData, which sends the current cityId, queryText,
 * filterGroups and ids. On later resumes and on list creation, preLoadData replays the cached
 * responses before any new request returns.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CityModel;
import com.caltevan.network.parsers.LocationsParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.buildings.OnFilterChangedListener;
import com.jalsatix.commnue.modules.buildings.adapters.FilterListAdapter;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilter;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterGroup;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;
import com.jalsatix.commnue.modules.buildings.parsers.CommunitiesFilterGroupParser;
import com.jalsatix.commnue.modules.buildings.requests.GetCommunitiesFilterRequest;
import com.jalsatix.commnue.modules.buildings.storage.BuildingsPreferences;
import com.jalsatix.commnue.modules.buildings.viewModels.RadioFilterViewModel;
import com.jalsatix.commnue.modules.buildings.viewModels.TagFilterViewModel;
import com.jalsatix.commnue.modules.buildings.views.ExpandableFilter;
import com.jalsatix.commnue.modules.buildings.widget.BuildingDistantsSort;
import com.jalsatix.commnue.modules.location.storage.CitiesPreferences;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.network.serverRequests.LocationsRequests;
import com.jalsatix.commnue.ui.activities.MenuActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.common.DividerItemDecoration;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBuildingsHome extends BaseFragment implements OnFilterChangedListener, FragmentBuildingsList.OnBuildingListRefreshListener {
    /**
     * Static, so it is shared by every instance in the process; it stays false until the first
     * onResume, and each later onResume reloads cached data.
     */
    private static boolean isRunning = false;

    private LinearLayoutCompat filters;

    private View frame_transparent_bg;
    private View scrollView;
    private LayoutInflater layoutInflater;

    private RecyclerView recyclerView;
    private FilterListAdapter adapter;

    private ViewFlipper viewFlipper;
    private FragmentBuildingsList fragmentBuildingsList;
    private FragmentSandboxLocation fragmentSandboxLocation;
    /**
     * Bundle key written by makeArguments and read back in onCreateView.
     */
    private static final String BUILDINGIDS = "buildingids";

    /**
     * Key of the filter item that, when selected, makes handleGetBuildingsResponse put buildings
     * with rooms first.
     */
    private static final String KEY_SELECT_SMART = "smart";
    /**
     * When non-empty, requestData clears queryText and sets cityId to 0, and onCreateView hides
     * the filter bar.
     */
    private List<Integer> ids;
    private List<BuildingModel> buildingModels;
    private int cityId;

    /**
     * Request tag that lets onSuccess tell the filter response from the building search response.
     */
    private final String GET_FILTERS = "get_filters";
    /**
     * Replaced in place by updateFilterGroups. The click handlers change each group's visible
     * flag, and the same list goes out with every search request.
     */
    private final List<CommunitiesFilterGroup> filterGroups = new ArrayList<>();
    /**
     * The same list object is handed to the adapter in findViews and refilled by updateViewModels,
     * so the adapter and this field always share it.
     */
    private final List<AbstractFlexibleItem> viewModels = new ArrayList<>();
    private String queryText;

    private MenuItem switchItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buildings_home;
    }

    /**
     * Forwards the message only to the displayed child: index 0 goes to the list and 1 to the map;
     * any other index is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (viewFlipper.getDisplayedChild()) {
            case 0:
                fragmentBuildingsList.handleMessage(msg);
                break;
            case 1:
                fragmentSandboxLocation.handleMessage(msg);
                break;
        }
    }

    @Override
    protected void findViews(View view) {
        layoutInflater = LayoutInflater.from(activity);

        filters = (LinearLayoutCompat) view.findViewById(R.id.filters);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        scrollView = view.findViewById(R.id.scrollView);
        frame_transparent_bg = view.findViewById(R.id.frame_transparent_bg);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is built over viewModels, so showing a group only has to refill that list
        // and call updateDataSet.
        adapter = new FilterListAdapter(activity, viewModels);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, R.drawable.light_gray_horizontal_divider));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Touching the open filter panel closes every group and rebuilds the chips; returning
        // false leaves the touch unconsumed for the view itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                unSelectAllFilterGroups();
                hideFilterDialog();
                updateFilterViews();
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // Both responses are cached before parsing, so preLoadData can replay them later with the
        // same handlers.
        if (GET_FILTERS.equals(tag)) {
            BuildingsPreferences.getInstance(activity).saveBuildingFiltersResponse(response);
            handleGetFiltersResponse(response);
        } else if ("tag_buildings_search".equals(tag)) {
            enableViews();
            // isNewest is true here because this list just came from the network; cached replays
            // pass false.
            BuildingsPreferences.getInstance(activity).saveBuildingListResponse(response);
            handleGetBuildingsResponse(response, true);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
    }

    private void handleGetFiltersResponse(JSONArray response) {
        List<CommunitiesFilterGroup> items = new CommunitiesFilterGroupParser().parseArray(response);
        updateFilterGroups(items);
    }

    /**
     * When the smart item is selected, the list is split by getRoomCount() > 0, each part is
     * sorted with BuildingDistantsSort, and the parts are joined rooms-first. For example, A(3
     * rooms), B(0), C(1) becomes A and C in comparator order, then B.
     */
    private void handleGetBuildingsResponse(JSONArray response, boolean isNewest) {
        buildingModels = LocationsParser.parseBuilding(response);
        if (isSmartSort(filterGroups) && buildingModels != null) {
            List<BuildingModel> buildingModelsHaveRoom = new ArrayList<>();
            List<BuildingModel> buildingModelsHaveNotRoom = new ArrayList<>();
            for (int i = 0; i < buildingModels.size(); i++) {
                if (buildingModels.get(i).getRoomCount() > 0) {
                    buildingModelsHaveRoom.add(buildingModels.get(i));
                } else {
                    buildingModelsHaveNotRoom.add(buildingModels.get(i));
                }
            }
            Collections.sort(buildingModelsHaveRoom, new BuildingDistantsSort());
            Collections.sort(buildingModelsHaveNotRoom, new BuildingDistantsSort());
            // Refilled in place, so buildingModels keeps the same list object that is then passed
            // to the children.
            buildingModels.clear();
            buildingModels.addAll(buildingModelsHaveRoom);
            buildingModels.addAll(buildingModelsHaveNotRoom);
        }
        reportLocationsUpdate(isNewest);
    }

    /**
     * Only the displayed child gets the data. The other child is updated when the menu switch
     * flips to it or when the list calls onBuildingListResume.
     */
    private void reportLocationsUpdate(boolean isNewest) {
        if (viewFlipper != null) {
            switch (viewFlipper.getDisplayedChild()) {
                case 0:
                    if (fragmentBuildingsList != null) {
                        fragmentBuildingsList.updateBuildingList(buildingModels, cityId, isNewest);
                        // Each time the list child is updated, the map child's currentCityId is
                        // set to -3.
                        fragmentSandboxLocation.currentCityId = -3;
                    }
                    break;
                case 1:
                    if (fragmentSandboxLocation != null) {
                        fragmentSandboxLocation.updateBuildingList(buildingModels, cityId, isNewest);
                    }
                    break;
            }
        }
    }

    /**
     * A broadcast with no city is stored as city id -1.
     */
    private void handleSelectedCity(CityModel selectedCity) {
        if (selectedCity == null) {
            handleSelectedCityId(-1);
        } else {
            handleSelectedCityId(selectedCity.getId());
        }
    }

    /**
     * The id is always stored, but a request is sent only while the list child is shown; on the
     * map, the stored id is used by the next requestData.
     */
    private void handleSelectedCityId(int cityId) {
        this.cityId = cityId;
        if (viewFlipper != null) {
            if (viewFlipper.getDisplayedChild() == 0) {
                requestData();
            }
        }
    }

    /**
     * Coordinates come from the saved location model, and filterGroups carries the current
     * selections. A non-empty ids list overrides the text query and city by blanking queryText and
     * zeroing cityId before the request is built.
     */
    public void requestData() {
        fragmentBuildingsList.initShowRefreshAnimation();
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(activity);
        if (ids != null && ids.size() > 0) {
            queryText = "";
            cityId = 0;
        }
        LocationsRequests.searchCommunities(activity, this, sandboxSharedPreferences.getLocationModel().getLatitude(),
                sandboxSharedPreferences.getLocationModel().getLongitude(), cityId, queryText, filterGroups, ids);
    }

    /**
     * Walks groups, then filters, then items, and returns true at the first item that is both
     * selected and keyed "smart"; otherwise it returns false.
     */
    private boolean isSmartSort(List<CommunitiesFilterGroup> groups){
        for (int i = 0 ; i < CollectionUtils.size(groups); i ++){
            CommunitiesFilterGroup tagGroup  = groups.get(i);
            List<CommunitiesFilter> filters = tagGroup.getFilters();
            for (int j = 0; j < CollectionUtils.size(filters); j ++){
                CommunitiesFilter filter = filters.get(j);
                List<CommunitiesFilterItem> items = filter.getItems();
                for (int k = 0; k < CollectionUtils.size(items); k ++){
                    CommunitiesFilterItem item = items.get(k);
                    if (item.isSelected() && KEY_SELECT_SMART.equals(item.getKey())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Filters are replayed before the building list, so isSmartSort sees the cached selections
     * when the cached list is sorted. The last step restores the current user's saved city, which
     * sends a request if the list child is shown.
     */
    public void preLoadData() {
        handleGetFiltersResponse(BuildingsPreferences.getInstance(activity).getBuildingFiltersReponse());
        handleGetBuildingsResponse(BuildingsPreferences.getInstance(activity).getBuildingListReponse(), false);
        handleSelectedCityId(CitiesPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername()).getSelectedCityId(activity));
    }

    /**
     * Both branches rebuild the chips. Null or empty input leaves filterGroups empty, so the bar
     * ends up with no chips.
     */
    private void updateFilterGroups(List<CommunitiesFilterGroup> items) {
        filterGroups.clear();
        if (CollectionUtils.isEmpty(items)) {
            updateFilterViews();
        } else {
            filterGroups.addAll(items);
            updateFilterViews();
        }
    }

    /**
     * Rebuilds the whole bar from filterGroups each time. A chip is drawn selected when its
     * group's visible flag is set.
     */
    private void updateFilterViews() {
        if (filters != null) {
            filters.removeAllViews();
            for (int i = 0; i < filterGroups.size(); i++) {
                final CommunitiesFilterGroup group = filterGroups.get(i);
                addFilterViewForGroup(group);
            }
        }
    }

    private void addFilterViewForGroup(final CommunitiesFilterGroup group) {
        final View filterView = layoutInflater.inflate(R.layout.expandablefilter, filters, false);
        ExpandableFilter filter = (ExpandableFilter) filterView.findViewById(R.id.filter);
        filter.setName(group.getName());
        filter.setSelected(group.isVisible());
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a group first clears all the others, so at most one group is visible.
                // Clicking the open group clears all groups and hides the panel.
                if (!group.isVisible()) {
                    unSelectAllFilterGroups();
                    group.setVisible(true);
                    showFilterDialog(group);
                } else {
                    unSelectAllFilterGroups();
                    hideFilterDialog();
                }
                // Rebuilding the chips after the flags change makes their selected state match.
                updateFilterViews();
            }
        });
        filters.addView(filterView);
    }

    private void unSelectAllFilterGroups() {
        for (int i = 0; i < filterGroups.size(); i++) {
            filterGroups.get(i).setVisible(false);
        }
    }

    /**
     * Fills the panel rows for this group first, then shows the dimmed background and the panel
     * with the size_up animation.
     */
    private void showFilterDialog(CommunitiesFilterGroup filterGroup) {
        updateViewModels(filterGroup);
        frame_transparent_bg.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.size_up);
        scrollView.clearAnimation();
        scrollView.setAnimation(animation);
        scrollView.animate();
    }

    private void hideFilterDialog() {
        scrollView.setVisibility(View.GONE);
        frame_transparent_bg.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // On first creation both children are added. On recreation the fragment manager has
        // already restored them, so they are looked up by container id and the refresh listener is
        // set on them again.
        if (savedInstanceState == null) {
            fragmentBuildingsList = new FragmentBuildingsList();
            fragmentBuildingsList.setOnBuildingListRefresh(this);
            getFragmentManager().beginTransaction().add(R.id.container, fragmentBuildingsList).commit();

            fragmentSandboxLocation = new FragmentSandboxLocation();
            fragmentSandboxLocation.setOnBuildingListRefresh(this);
            getFragmentManager().beginTransaction().add(R.id.mapContainer, fragmentSandboxLocation).commit();
        } else {
            fragmentBuildingsList = (FragmentBuildingsList) getFragmentManager().findFragmentById(R.id.container);
            if (fragmentBuildingsList != null) {
                fragmentBuildingsList.setOnBuildingListRefresh(this);
            }
            fragmentSandboxLocation = (FragmentSandboxLocation) getFragmentManager().findFragmentById(R.id.mapContainer);
            if (fragmentSandboxLocation != null) {
                fragmentSandboxLocation.setOnBuildingListRefresh(this);
            }
        }
        // The filter request is sent on every creation; its result comes back through the
        // GET_FILTERS branch of onSuccess.
        GetCommunitiesFilterRequest.makeRequest(activity, this, GET_FILTERS, null);
        // The broadcast action depends on the host activity type. If the host is neither type,
        // nothing is registered and action keeps its default.
        if (activity instanceof MainActivity) {
            activity.registerReceiver(searchReceiver, new IntentFilter("search_query"));
            action = "search_query";
        } else if (activity instanceof MenuActivityNoCollapsing) {
            activity.registerReceiver(searchReceiver, new IntentFilter("MENU_SEARCH_QUERY"));
            action = "MENU_SEARCH_QUERY";
        }
    }

    /**
     * Compared with each incoming intent's action, so the receiver reacts only to the action
     * registered for this host.
     */
    private String action = "search_query";

    /**
     * Takes the query text and city from the broadcast extras, stores them, and then searches with
     * them.
     */
    BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (FragmentBuildingsHome.this.action.equals(action)) {
                    queryText = intent.getStringExtra("PARAM_QUERY");
                    handleSelectedCity((CityModel) intent.getSerializableExtra("PARAM_CITY"));
                    requestData();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters under the same host-type condition used for registration in onCreate.
        if (activity instanceof MainActivity || activity instanceof MenuActivityNoCollapsing) {
            activity.unregisterReceiver(searchReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.sb_member_card_info_belong_building_title);
        displayLocationMenu();
        setFlipIcon(switchItem);
        // The first resume only sets the flag. Later resumes close any open group and panel,
        // replay cached data, and rebuild the chips.
        if (isRunning) {
            unSelectAllFilterGroups();
            hideFilterDialog();
            preLoadData();
            updateFilterViews();
        }
        isRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLocationMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The switch item is kept so onResume and flipCard can set its icon to match the displayed
        // child.
        switchItem = menu != null ? menu.findItem(R.id.action_map_switch) : null;
        setFlipIcon(switchItem);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // After flipping, the current buildings are pushed to the newly shown child as
            // non-newest data.
            case R.id.action_map_switch:
                flipCard(item);
                reportLocationsUpdate(false);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * On resume, a MainActivity host's right menu is switched to the variant with the map action;
     * hideLocationMenu switches it back on pause.
     */
    private void displayLocationMenu() {
        if (baseActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) baseActivity;
            switch (mainActivity.getRightMenuResId()) {
                case R.menu.main:
                case R.menu.main_with_map:
                    mainActivity.setRightMenuResId(R.menu.main_with_map);
                    break;
                case R.menu.main_notification:
                case R.menu.main_notification_with_map:
                    mainActivity.setRightMenuResId(R.menu.main_notification_with_map);
                    break;
            }
        } else if (baseActivity instanceof MenuActivityNoCollapsing) {
            MenuActivityNoCollapsing activity = (MenuActivityNoCollapsing) baseActivity;
            switch (activity.getRightMenuResId()) {
                case R.menu.main_with_just_map:
                    activity.setRightMenuResId(R.menu.main_with_just_map);
                    break;
            }
        }
    }

    private void hideLocationMenu() {
        if (baseActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) baseActivity;
            switch (mainActivity.getRightMenuResId()) {
                case R.menu.main:
                case R.menu.main_with_map:
                    mainActivity.setRightMenuResId(R.menu.main);
                    break;
                case R.menu.main_notification:
                case R.menu.main_notification_with_map:
                    mainActivity.setRightMenuResId(R.menu.main_notification);
                    break;
            }
        } else if (baseActivity instanceof MenuActivityNoCollapsing) {
            MenuActivityNoCollapsing activity = (MenuActivityNoCollapsing) baseActivity;
            switch (activity.getRightMenuResId()) {
                case R.menu.main_with_just_map:
                    activity.setRightMenuResId(R.menu.main_with_just_map);
                    break;
            }
        }
    }

    /**
     * showNext moves to the next child, so with two children it toggles between 0 and 1, with flip
     * animations for both directions.
     */
    private void flipCard(@Nullable MenuItem item) {
        switchItem = item;
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.card_flip_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.card_flip_left_out));
        viewFlipper.showNext();
        if (item != null) {
            setFlipIcon(item);
        }
    }

    /**
     * The icon shows the other view: the list (child 0) shows the map icon, and the map (child 1)
     * shows the list icon.
     */
    private void setFlipIcon(MenuItem item) {
        if (item != null) {
            switch (viewFlipper.getDisplayedChild()) {
                case 0:
                    item.setIcon(R.drawable.ic_map);
                    break;
                case 1:
                    item.setIcon(R.drawable.ic_list);
                    break;
            }
        }
    }

    /**
     * Only filters of type "radio" or "tag" produce rows; other types are skipped. A group with no
     * filters leaves the previous rows in place. Each row gets this fragment as its listener, so a
     * change calls onFilterChanged and then requestData.
     */
    private void updateViewModels(CommunitiesFilterGroup filterGroup) {
        if (filterGroup != null) {
            List<CommunitiesFilter> filters = filterGroup.getFilters();
            if (!CollectionUtils.isEmpty(filters)) {
                viewModels.clear();
                for (int i = 0; i < filters.size(); i++) {
                    final CommunitiesFilter filter = filters.get(i);
                    final String type = filter.getType();
                    if ("radio".equals(type)) {
                        viewModels.add(new RadioFilterViewModel(activity, filter, this));
                    } else if ("tag".equals(type)) {
                        viewModels.add(new TagFilterViewModel(activity, filter, this));
                    }
                }
                adapter.updateDataSet(viewModels);
            }
        }
    }

    @Override
    public void onFilterChanged() {
        requestData();
    }

    @Override
    public void onBuildingListRefresh() {
        requestData();
    }

    @Override
    public void onBuildingListResume() {
        reportLocationsUpdate(false);
    }

    @Override
    public void onBuildingListCreate() {
        preLoadData();
        requestData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ids come only from the arguments. A non-empty list hides the filter bar, since
        // requestData then searches by these ids alone.
        Bundle args = getArguments();
        if (args != null) {
            ids = args.getIntegerArrayList(BUILDINGIDS);
            if (ids != null && ids.size() > 0) {
                ViewController.setVisible(false, filters);
            } else {
                ViewController.setVisible(true, filters);
            }
        }
        return view;
    }

    /**
     * Builds the arguments bundle whose ids onCreateView reads back under the same key.
     */
    public static Bundle makeArguments(ArrayList<Integer> ids) {
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(BUILDINGIDS, ids);
        return bundle;
    }
}

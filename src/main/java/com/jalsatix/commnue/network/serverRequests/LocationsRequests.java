package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilter;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterGroup;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

public class LocationsRequests extends ServerRequest {

    /**
     * Tags identify which request a reply came from. getBuildings, getCities and getRegions take
     * their tag from the caller instead.
     */
    public static final String TAG_SEARCH_HOT_TAG = "tag_search_hot_tag";
    public static final String TAG_BUILDINGS_SEARCH = "tag_buildings_search";
    public static final String TAG_BUILDING = "tag_building";
    public static final String TAG_CITIES = "tag_cities";
    public static final String TAG_LOCATION_CITIES = "tag_location_cities";
    public static final String TAG_LOCATION_REGIONS = "tag_location_regions";
    public static final String TAG_LOCATION_DISTRICTS = "tag_location_districts";

    /**
     * Each call takes a new root builder, so callers may keep appending to the builder this
     * returns.
     */
    private static Uri.Builder getLocationUriBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("location");
        return builder;
    }

    private static Uri.Builder getLocationBuildingsUriBuilder() {
        Uri.Builder builder = getLocationUriBuilder();
        builder.appendPath("buildings");
        return builder;
    }

    /**
     * Protected rather than private, so subclasses can reach the communities base path.
     */
    protected static Uri.Builder getLocationCommunitiesUriBuilder() {
        Uri.Builder builder = getLocationUriBuilder();
        builder.appendPath("communities");
        return builder;
    }

    public static void getBuildings(Context context,
                                    NetworkResponseInterface callback,
                                    String tag) {

        Uri.Builder builder = getLocationBuildingsUriBuilder();

        RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null, callback, tag, null);
    }

    /**
     * The building id becomes a path segment and the coordinates become query parameters. For
     * example, id 12 at 31.2, 121.5 gives .../location/buildings/12?lat=31.2&lng=121.5.
     */
    public static void getBuilding(Context context, NetworkResponseInterface callback, int buildingId, double lat, double lng) {

        Uri.Builder builder = getLocationBuildingsUriBuilder();
        builder.appendPath(String.valueOf(buildingId));
        builder.appendQueryParameter("lat", String.valueOf(lat));
        builder.appendQueryParameter("lng", String.valueOf(lng));

        RequestFactory.makeObjectRequest(context, Request.Method.GET, builder.toString(), null, callback, TAG_BUILDING, null);
    }

    public static void getHotSearchTag(Context context, NetworkResponseInterface callback) {
        Uri.Builder builder = getLocationCommunitiesUriBuilder();
        builder.appendPath("recommend_search");

        RequestFactory.makeObjectRequest(context, Request.Method.GET, builder.toString(), null, callback, TAG_SEARCH_HOT_TAG, null);
    }

    /**
     * Builds one search URL from coordinates, optional city, text, ids and selected filters. The
     * server replies with an array under TAG_BUILDINGS_SEARCH.
     */
    public static void searchCommunities(Context context, NetworkResponseInterface callback,
                                         double lat,
                                         double lng,
                                         int locationId,
                                         String query,
                                         List<CommunitiesFilterGroup> filterTags,
                                         List<Integer> ids) {

        Uri.Builder builder = getLocationCommunitiesUriBuilder();
        builder.appendPath("search");

        builder.appendQueryParameter("lat", String.valueOf(lat));
        builder.appendQueryParameter("lng", String.valueOf(lng));

        // The "city" parameter is sent only for a positive locationId. Zero or a negative value
        // leaves the search without a city.
        if (locationId > 0) {
            builder.appendQueryParameter("city", String.valueOf(locationId));
        }

        if (!TextUtils.isEmpty(query)) {
            builder.appendQueryParameter("query", query);
        }

        // A null list is skipped. Each id is appended as its own "ids[]" parameter, so [3, 7]
        // gives ids[]=3&ids[]=7, and a duplicate id is sent twice.
        if (ids != null) {
            for (Integer id : ids) {
                builder.appendQueryParameter("ids[]", String.valueOf(id));
            }
        }

        // Walks three levels: filter group, then filter, then item. Only items marked selected add
        // a parameter, and each one is sent under the filter's own query key.
        for (int i = 0; i < CollectionUtils.size(filterTags); i++) {

            CommunitiesFilterGroup filterGroup = filterTags.get(i);

            List<CommunitiesFilter> filters = filterGroup.getFilters();

            for (int m = 0; m < CollectionUtils.size(filters); m++) {

                CommunitiesFilter filter = filters.get(m);
                String key = filter.getType();
                String param = filter.getQueryParamKey();
                List<CommunitiesFilterItem> items = filter.getItems();

                for (int n = 0; n < CollectionUtils.size(items); n++) {
                    CommunitiesFilterItem item = items.get(n);
                    // The filter type decides which item field is sent. "radio" sends the item's
                    // key, "tag" sends its id, and any other type sends nothing. For example, a
                    // "tag" filter with selected ids 4 and 9 appends its key twice, once with 4
                    // and once with 9.
                    if ("radio".equals(key)) {
                        if (item.isSelected()) {
                            builder.appendQueryParameter(param, String.valueOf(item.getKey()));
                        }
                    } else if ("tag".equals(key)) {
                        if (item.isSelected()) {
                            builder.appendQueryParameter(param, String.valueOf(item.getId()));
                        }
                    }
                }
            }
        }

        // The search expects a JSON array reply.
        RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null,
                callback, TAG_BUILDINGS_SEARCH, null);
    }

    private static Uri.Builder getLocationCitiesUriBuilder() {
        Uri.Builder builder = getLocationUriBuilder();
        builder.appendPath("cities");
        return builder;
    }

    public static void getCities(Context context, NetworkResponseInterface callback, String tag) {
        Uri.Builder builder = getLocationCitiesUriBuilder();
        RequestFactory.makeArrayRequest(context, Request.Method.GET,
                builder.toString(), null, callback, tag, null);
    }

    /**
     * Districts live under "location/districts" and are filtered by a "parent" parameter set to
     * cityId. The reply comes back through a string request, so the callback's String onSuccess
     * receives it.
     */
    public static void getRegions(Context context, NetworkResponseInterface callback, int cityId, String tag) {

        Uri.Builder builder = getLocationUriBuilder();

        builder.appendPath("districts");
        // Concatenating with "" turns the int into its decimal text, e.g. 5 becomes "5".
        builder.appendQueryParameter("parent", "" + cityId);

        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(), callback, tag, null, null);
    }
    
}

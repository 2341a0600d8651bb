/*
 * Shows a three-column province, city and district picker in a popup and reports each pick to a
 * listener. Column one starts from the caller's list. Choosing an entry there or in column two
 * clears the columns below and asks the server for that entry's children. The string-reply
 * onSuccess then refills the lower column. Each column starts with a -1 placeholder, and when a
 * placeholder is picked the id sent to the listener falls back to the nearest chosen level above.
 * The chosen ids stay readable through the getters.
 */
package com.jalsatix.commnue.modules.bussiness.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.bussiness.adapter.BussinessLocationAdapter;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;
import com.jalsatix.commnue.network.serverRequests.LocationsRequests;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class LocationSelectPopupwindow extends PopupWindow implements NetworkResponseInterface {
    /**
     * One ListView per level; each pairs with the adapter and backing list that share its number.
     */
    private ListView mLv_level1;
    private ListView mLv_level2;
    private ListView mLv_level3;

    private BussinessLocationAdapter mAdapter1;
    private BussinessLocationAdapter mAdapter2;
    private BussinessLocationAdapter mAdapter3;

    /**
     * Backing lists owned by this popup. The adapters read them directly, so every change is
     * followed by notifyDataSetChanged on the matching adapter, and index 0 holds the -1
     * placeholder once a list is filled.
     */
    private final List<LocationModel> mLevel1List = new ArrayList<>();
    private final List<LocationModel> mLevel2List = new ArrayList<>();
    private final List<LocationModel> mLevel3List = new ArrayList<>();

    /**
     * Id chosen at each level, where -1 means nothing specific, either because no row was clicked
     * or because the placeholder was.
     */
    private int mProvinceId = -1;
    private int mCityId     = -1;
    private int mDistrictId = -1;

    /**
     * Row clicked last in each column; the fallback in the lower click handlers reads these to
     * find the entry above, and a reset to 0 points at the placeholder row.
     */
    private int mLevel1Position;
    private int mLevel2Position;
    private int mLevel3Position;

    private final LocationSelectListener mListener;

    public interface LocationSelectListener {
        void onLocationSelect(int id);
    }

    /**
     * Copies the caller's list instead of keeping it, then puts a placeholder at index 0 of every
     * level, so the caller's entries start at row 1; for example 30 provinces give 31 rows, while
     * columns two and three show only their placeholder until a fetch.
     */
    public LocationSelectPopupwindow(Context context, List<LocationModel> list, LocationSelectListener listener) {
        super(context);

        mLevel1List.clear();
        mLevel1List.addAll(list);

        mLevel1List.add(0, new LocationModel(-1, "全部省", true));
        mLevel2List.add(0, new LocationModel(-1, "全部市", true));
        mLevel3List.add(0, new LocationModel(-1, "全部区", true));

        mListener = listener;

        init(context);
    }

    private void init(Context context) {
        View popView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_bussiness_location, null);

        mLv_level1 = (ListView)popView.findViewById(R.id.lv_level1);
        mLv_level2 = (ListView)popView.findViewById(R.id.lv_level2);
        mLv_level3 = (ListView)popView.findViewById(R.id.lv_level3);

        mAdapter1 = new BussinessLocationAdapter(context, mLevel1List);
        mLv_level1.setAdapter(mAdapter1);

        mAdapter2 = new BussinessLocationAdapter(context, mLevel2List);
        mLv_level2.setAdapter(mAdapter2);

        mAdapter3 = new BussinessLocationAdapter(context, mLevel3List);
        mLv_level3.setAdapter(mAdapter3);

        setLisinter(context);

        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // Fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    private void setLisinter(final Context context) {
        mLv_level1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The enter and exit trace calls bracket the whole handler, so new steps go
                // between them.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // At most one row per column is flagged selected: all flags are cleared before the
                // clicked row is set.
                for (LocationModel model : mLevel1List) {
                    model.setSelect(false);
                }

                mLevel1List.get(position).setSelect(true);
                mLevel1Position = position;

                mAdapter1.notifyDataSetChanged();

                // Cities and districts of the previous province no longer apply, so both lists are
                // emptied and their positions reset to 0; they stay empty until the cities reply
                // refills them, placeholder first.
                mLevel2List.clear();
                mLevel3List.clear();

                mLevel2Position = 0;
                mLevel3Position = 0;

                mAdapter2.notifyDataSetChanged();
                mAdapter3.notifyDataSetChanged();

                // A new province voids any city and district; the listener gets the province id,
                // which is -1 for the placeholder row.
                mProvinceId = mLevel1List.get(position).getId();
                mCityId = -1;
                mDistrictId = -1;

                changeLocationChoice(mLevel1List.get(position));

                // The reply is handled by the cities branch of the string onSuccess, which
                // rebuilds columns two and three.
                LocationsRequests.getRegions(context, LocationSelectPopupwindow.this, mLevel1List.get(position).getId(), "tag_location_cities");
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mLv_level2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                for (LocationModel model : mLevel2List) {
                    model.setSelect(false);
                }

                // Only the district column depends on the city, so level-one state is left as it
                // is.
                mLevel2List.get(position).setSelect(true);

                mAdapter2.notifyDataSetChanged();

                mLevel2Position = position;

                mLevel3List.clear();

                mLevel3Position = 0;

                mAdapter3.notifyDataSetChanged();

                mCityId = mLevel2List.get(position).getId();
                mDistrictId = -1;

                // Picking the city placeholder reports the province instead; for example with
                // province 5 chosen at row 3, clicking city row 0 sets mCityId to -1 and sends 5.
                if (mLevel2List.get(position).getId() != -1) {
                    changeLocationChoice(mLevel2List.get(mLevel2Position));
                } else {
                    changeLocationChoice(mLevel1List.get(mLevel1Position));
                }

                // Asks for the districts of the clicked city, even when its id is -1; the
                // districts branch of the string onSuccess handles the reply.
                LocationsRequests.getRegions(context, LocationSelectPopupwindow.this, mLevel2List.get(position).getId(), "tag_location_districts");
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mLv_level3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                for (LocationModel model : mLevel3List) {
                    model.setSelect(false);
                }

                mLevel3Position = position;

                mLevel3List.get(position).setSelect(true);
                mAdapter3.notifyDataSetChanged();

                // Districts are the last level, so no request is made here; only the id and the
                // listener are updated.
                mDistrictId = mLevel3List.get(position).getId();

                // The same fallback one level up: an "all" district reports the entry at
                // mLevel2Position, or the province when that entry is itself the -1 entry.
                if (mLevel3List.get(position).getId() != -1) {
                    changeLocationChoice(mLevel3List.get(mLevel3Position));
                } else if (mLevel2List.get(mLevel2Position).getId() != -1) {
                    changeLocationChoice(mLevel2List.get(mLevel2Position));
                } else {
                    changeLocationChoice(mLevel1List.get(mLevel1Position));
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Sends only the id, and does nothing when no listener was given.
     */
    private void changeLocationChoice(LocationModel model) {
        if (mListener != null) {
            mListener.onLocationSelect(model.getId());
        }
    }

    /**
     * Only the string overload acts; this, the other JSON overload, onError and
     * onNetworkUnAvailable do nothing, so after a failed request the lower columns keep what the
     * click handler left.
     */
    @Override
    public void onSuccess(String requestType, Object tag, JSONArray response) {

    }

    @Override
    public void onSuccess(String requestType, Object tag, JSONObject response) {

    }

    @Override
    public void onSuccess(String requestType, Object tag, String response) {
        // Matches the strings the click handlers pass to getRegions; both branches parse the reply
        // with Gson into a list of LocationModel.
        if ("tag_location_cities".equals(requestType)) {
            Type type = new TypeToken<ArrayList<LocationModel>>(){}.getType();
            ArrayList<LocationModel> citiesList = SandboxApp.GSON.fromJson(response, type);

            mLevel2List.clear();

            // Level 3 is cleared here too, so only one placeholder ends up at its top.
            mLevel3List.clear();
            // Placeholders go in before the fetched cities so they sit at index 0, matching the
            // position reset to 0 in the click handlers.
            mLevel2List.add(0, new LocationModel(-1, "全部市", true));
            mLevel3List.add(0, new LocationModel(-1, "全部区", true));

            mLevel2List.addAll(citiesList);

            mAdapter3.notifyDataSetChanged();
            mAdapter2.notifyDataSetChanged();
        } else if ("tag_location_districts".equals(requestType)) {
            Type type = new TypeToken<ArrayList<LocationModel>>(){}.getType();
            ArrayList<LocationModel> citiesList = SandboxApp.GSON.fromJson(response, type);

            // Only the district column is rebuilt; the city list and its selection flags stay.
            mLevel3List.clear();

            mLevel3List.add(0, new LocationModel(-1, "全部区", true));
            mLevel3List.addAll(citiesList);

            mAdapter3.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String requestType, Object tag, int statusCode, VolleyError error) {

    }

    @Override
    public void onNetworkUnAvailable(String requestType, Object tag, boolean isConnectedToInternet) {

    }

    /**
     * Current choice per level, -1 when unset or when the placeholder was picked; values remain
     * after the popup closes.
     */
    public int getProvinceId() {
        return mProvinceId;
    }

    public int getCityId() {
        return mCityId;
    }

    public int getDistrictId() {
        return mDistrictId;
    }
}

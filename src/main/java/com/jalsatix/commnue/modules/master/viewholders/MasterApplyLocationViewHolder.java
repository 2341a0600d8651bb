/*
 * Drives three linked spinners for province, city and district. updateList fills the first level
 * and asks for that province's cities; each cities reply fills the second level and asks for
 * districts, and each districts reply fills the third. Picking a row in a higher spinner resets
 * the lower ids and requests the next level again. Ids given to updateInfo wait in the mInfo
 * fields and are applied one level at a time as each list arrives; each is set to -1 once used. A
 * lower saved id is looked at only after every saved id above it is used.
 */
package com.jalsatix.commnue.modules.master.viewholders;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;
import com.jalsatix.commnue.modules.master.adapter.MasterApplyLocationAdapter;
import com.jalsatix.commnue.modules.master.models.MasterApplyModel;
import com.jalsatix.commnue.network.serverRequests.LocationsRequests;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MasterApplyLocationViewHolder extends BaseMasterApplyViewHolder<MasterApplyModel> implements NetworkResponseInterface {

    private TextView tv_title;
    private AppCompatSpinner sp_level1;
    private AppCompatSpinner sp_level2;
    private AppCompatSpinner sp_level3;
    private List<LocationModel> mLevel1List;
    private List<LocationModel> mLevel2List;
    private List<LocationModel> mLevel3List;
    private MasterApplyLocationAdapter mAdapter1;
    private MasterApplyLocationAdapter mAdapter2;
    private MasterApplyLocationAdapter mAdapter3;
    /**
     * Current choice at each level; -1 until a row is chosen or loaded.
     */
    private int mDistrictId = -1;
    private int mProvinceId = -1;
    private int mCityId = -1;

    /**
     * Saved ids from updateInfo that still have to be applied; -1 means nothing is pending for
     * that level.
     */
    private int mInfoProvince_id = -1;
    private int mInfoCity_id = -1;
    private int mInfoDistrict_id = -1;

    public MasterApplyLocationViewHolder(Context context, MasterApplyModel model) {
        super(context, model);
    }

    @Override
    protected void initData(MasterApplyModel model) {
        tv_title.setText(model.getTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_master_apply_location;
    }

    @Override
    protected void findViews(View rootView) {
        tv_title = rootView.findViewById(R.id.tv_title);
        sp_level1 = rootView.findViewById(R.id.sp_level1);
        sp_level2 = rootView.findViewById(R.id.sp_level2);
        sp_level3 = rootView.findViewById(R.id.sp_level3);
        mLevel1List = new ArrayList<>();
        mLevel2List = new ArrayList<>();
        mLevel3List = new ArrayList<>();
        // Each spinner starts with one placeholder row of id -1, which the first loaded list
        // replaces.
        mLevel1List.add(new LocationModel(-1, "请选择", true));
        mLevel2List.add(new LocationModel(-1, "请选择", true));
        mLevel3List.add(new LocationModel(-1, "请选择", true));
        mAdapter1 = new MasterApplyLocationAdapter(mContext, mLevel1List);
        sp_level1.setAdapter(mAdapter1);
        mAdapter2 = new MasterApplyLocationAdapter(mContext, mLevel2List);
        sp_level2.setAdapter(mAdapter2);
        mAdapter3 = new MasterApplyLocationAdapter(mContext, mLevel3List);
        sp_level3.setAdapter(mAdapter3);
    }

    /**
     * Replaces the province list and then starts the cascade; an empty list clears the spinner and
     * requests nothing.
     */
    public void updateList(List<LocationModel> list) {
        mLevel1List.clear();
        mLevel1List.addAll(list);
        mAdapter1.notifyDataSetChanged();

        if (list.size() >= 1) {
            // Only a saved province id of 1 or more is looked up here. If it is found at a later
            // row, setSelection lets the spinner listener apply and consume it. If it is found at
            // row 0, the spinner is already on that row, so the id is applied, consumed and the
            // cities request sent directly.
            if (mInfoProvince_id >= 1){
                for (int i = 0;i < mLevel1List.size();i ++){
                    if (mLevel1List.get(i).getId() == mInfoProvince_id){
                        if (i != 0){
                            sp_level1.setSelection(i);
                            return;
                        }else {
                            mProvinceId = mInfoProvince_id;
                            mInfoProvince_id = -1;
                            LocationsRequests.getRegions(mContext, MasterApplyLocationViewHolder.this, mProvinceId, "tag_location_cities");
                            return;
                        }
                    }
                }
            }

            //默认行为
            mProvinceId = list.get(0).getId();
            // Reached when no saved province matched: the first province's id, just stored, is
            // used for the cities request, and a saved id that matched nothing stays pending.
            LocationsRequests.getRegions(mContext, MasterApplyLocationViewHolder.this, mProvinceId, "tag_location_cities");
        }
    }

    @Override
    protected void setListeners() {
        sp_level1.setSelection(0, false);
        sp_level1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemSelectedEnter(view, i, this);
                // A new province invalidates the lower levels, so both lower ids go back to -1
                // until the next replies arrive.
                mProvinceId = mLevel1List.get(i).getId();
                mCityId = -1;
                mDistrictId = -1;

                //提供的是上次保存的信息
                if (mInfoProvince_id >= 0){
                    mProvinceId = mInfoProvince_id;
                    mInfoProvince_id = -1;
                }
                // The reply arrives in onSuccess under the cities tag.
                LocationsRequests.getRegions(mContext, MasterApplyLocationViewHolder.this, getProvinceId(), "tag_location_cities");
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_level2.setSelection(0, false);
        sp_level2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemSelectedEnter(view, i, this);
                mCityId = mLevel2List.get(i).getId();
                mDistrictId = -1;

                //提供的是上次保存的信息
                if (mInfoProvince_id < 0){
                    if (mInfoCity_id >= 0){
                        mCityId = mInfoCity_id;
                        mInfoCity_id = -1;
                    }
                }

                LocationsRequests.getRegions(mContext, MasterApplyLocationViewHolder.this, getCityId(), "tag_location_districts");
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_level3.setSelection(0, false);
        sp_level3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemSelectedEnter(view, i, this);
                //提供的是上次保存的信息
                if (mInfoProvince_id < 0){
                    if (mInfoCity_id < 0){
                        if (mInfoDistrict_id >= 0){
                            mDistrictId = mInfoDistrict_id;
                            mInfoDistrict_id = -1;
                        }
                    }
                }
                mDistrictId = mLevel3List.get(i).getId();
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {

    }


    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    /**
     * Both tags parse the reply as a JSON array of LocationModel with the shared Gson instance and
     * replace the whole lower list, placeholder included.
     */
    @Override
    public void onSuccess(String tag, Object object, String response) {
        if ("tag_location_cities".equals(tag)) {
            Gson gson = SandboxApp.GSON;
            Type type = new TypeToken<ArrayList<LocationModel>>() {
            }.getType();
            ArrayList<LocationModel> citiesList = (ArrayList<LocationModel>) NBSGsonInstrumentation.fromJson(gson, response, type);
            mLevel2List.clear();
            mLevel2List.addAll(citiesList);
            mAdapter2.notifyDataSetChanged();
            // An empty city list issues no district request and leaves mCityId and the district
            // list as they were.
            if (citiesList.size() >= 1) {
                // This is the same lookup as for provinces: a saved city at a later row goes
                // through setSelection and the level-two listener, while one at row 0 is applied
                // and consumed here and districts are requested directly. Example: for cities with
                // ids 10, 11 and 12 and saved city 12, setSelection(2) runs, and the listener sets
                // mCityId to 12 and clears mInfoCity_id.
                if (mInfoProvince_id < 0){
                    if (mInfoCity_id >= 0){
                        for (int i = 0;i < mLevel2List.size();i ++){
                            if (mLevel2List.get(i).getId() == mInfoCity_id){
                                if (i != 0){
                                    sp_level2.setSelection(i);
                                    return;
                                }else {
                                    mCityId = mInfoCity_id;
                                    mInfoCity_id = -1;
                                    LocationsRequests.getRegions(mContext, MasterApplyLocationViewHolder.this, mCityId, "tag_location_districts");
                                    return;
                                }
                            }
                        }
                    }
                }

                // Default when no saved city matched: the first city is chosen and its districts
                // requested; a saved city id that matched nothing stays pending.
                mCityId = citiesList.get(0).getId();
                sp_level2.setSelection(0);
                LocationsRequests.getRegions(mContext, MasterApplyLocationViewHolder.this, mCityId, "tag_location_districts");
            }
        } else if ("tag_location_districts".equals(tag)) {
            Gson gson = SandboxApp.GSON;
            Type type = new TypeToken<ArrayList<LocationModel>>() {
            }.getType();
            ArrayList<LocationModel> citiesList = (ArrayList<LocationModel>) NBSGsonInstrumentation.fromJson(gson, response, type);
            mLevel3List.clear();
            mLevel3List.addAll(citiesList);
            mAdapter3.notifyDataSetChanged();
            // Same lookup for the saved district, but nothing further is requested, since this is
            // the last level.
            if (citiesList.size() >= 1) {
                if (mInfoProvince_id < 0){
                    if (mInfoCity_id < 0){
                        if (mInfoDistrict_id >= 0){
                            for (int i = 0;i < mLevel3List.size();i ++){
                                if (mLevel3List.get(i).getId() == mInfoDistrict_id){
                                    if (i != 0){
                                        sp_level3.setSelection(i);
                                        return;
                                    }else {
                                        mDistrictId = mInfoDistrict_id;
                                        mInfoDistrict_id = -1;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

                // With no pending saved district, or one not found, the first district is taken.
                sp_level3.setSelection(0);
                mDistrictId = citiesList.get(0).getId();
            }
        }
    }

    /**
     * A failed or offline request leaves the lists and ids as they were.
     */
    @Override
    public void onError(String tag, Object object, int errorCode, VolleyError errorMessage) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

    }

    public int getDistrictId() {
        return mDistrictId;
    }

    public int getProvinceId() {
        return mProvinceId;
    }

    public int getCityId() {
        return mCityId;
    }

    /**
     * The saved ids are stored first, so whichever of updateInfo and updateList comes last still
     * applies them.
     */
    public void updateInfo(int province_id, int city_id, int district_id) {
        mInfoProvince_id = province_id;
        mInfoCity_id = city_id;
        mInfoDistrict_id = district_id;

        // With no province rows there is nothing to match yet, and the stored ids wait for
        // updateList.
        if (mLevel1List == null || mLevel1List.size() < 1){
            return;
        }

        // A first province row with id 0 also stops here and leaves the ids pending.
        if (mLevel1List.get(0).getId() == 0){
            return;
        }

        // Matching follows updateList but has no lower bound on the saved id. Before updateList
        // has run, the list holds only the -1 placeholder, so a real id matches nothing and stays
        // pending with no request sent.
        for (int i = 0;i < mLevel1List.size();i ++){
            if (mLevel1List.get(i).getId() == province_id){
                if (i != 0){
                    sp_level1.setSelection(i);
                    return;
                }else {
                    mProvinceId = mInfoProvince_id;
                    mInfoProvince_id = -1;
                    LocationsRequests.getRegions(mContext, MasterApplyLocationViewHolder.this, mProvinceId, "tag_location_cities");
                    return;
                }
            }
        }
    }
}

/*
 * Lets the user pick a city and returns the choice to the host activity as its result. When the
 * views are set up, it requests the city list and builds a header view. The header holds an
 * all-cities entry, the current city and two grids of internal and international cities. It sits
 * above an alphabetical list indexed by a letter side bar. When the array response arrives,
 * provinceList is refilled, turned into letter-tagged SortModels and sorted, split into the two
 * grid lists, and matched against the stored location by code. Every click handler ends in
 * onSelectedCity, and the adapters are built over the fragment's own list objects, which are
 * cleared and refilled in place rather than replaced.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CityModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.GetResourceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.cityselecter.adapter.MyBaseAdapter;
import com.jalsatix.commnue.modules.cityselecter.adapter.SortAdapter;
import com.jalsatix.commnue.modules.cityselecter.bean.SortModel;
import com.jalsatix.commnue.modules.cityselecter.utils.CharacterParser;
import com.jalsatix.commnue.modules.cityselecter.utils.PinyinComparator;
import com.jalsatix.commnue.modules.cityselecter.widget.SideBar;
import com.jalsatix.commnue.network.serverRequests.LocationsRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSelectCitites extends BaseFragment {

    /**
     * Tag sent with the city request and checked in onSuccess, so only that response refills the
     * lists.
     */
    protected static final String TAG_GET_CITIES = "TAG_GET_CITIES";
    protected static final String CURRENT_CITY_MODLE = "CURRENT_CITY_MODLE";

    private TextView tv_all_cities;
    private TextView tv_curernt_city;
    private View relative_current;
    private TextView tv_no_city;

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;

    private GridView mInternelCitysGridView;
    private MyGridViewAdapter gvInternalCitysAdapter;

    private GridView mInternationalCitysGridView;
    private MyGridViewAdapter gvInternationalCitysAdapter;
    /**
     * Full parsed city list, cleared and refilled in place on each response; it feeds the sorted
     * list, both grids and the current-city lookup.
     */
    private List<CityModel> provinceList = new ArrayList<>();

    /**
     * Backing lists of the two grids, filled by splitting provinceList on CityNationalType; a city
     * of any other type goes into neither.
     */
    private List<CityModel> mInternalCitys = new ArrayList<>();
    private List<CityModel> mInternationalCitys = new ArrayList<>();

    private CharacterParser characterParser;
    /**
     * Letter-tagged, sorted form of provinceList shown by the SortAdapter; filledData clears and
     * returns this same instance, so the reference handed to the adapter stays the one being
     * filled.
     */
    private List<SortModel> sourceDateList = new ArrayList<>();

    private PinyinComparator pinyinComparator;

    /**
     * City from provinceList whose code matches the stored location; it stays null until a
     * response yields a match, and the current-city row is disabled meanwhile.
     */
    private CityModel currentCityModel = null;
    private CityModel defaultAllCityModel = null;

    /**
     * Returns an empty Bundle; the fragment reads no arguments.
     */
    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_selecter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultAllCityModel = new CityModel(0,"",GetResourceUtil.getString(activity, R.string.sb_option_default_china),CityModel.CityNationalType.internal);

    }

    @Override
    protected void findViews(View view) {
        // The request is fired before initViews binds the adapters; its array response lands in
        // onSuccess, which refills the lists those adapters are built over.
        LocationsRequests.getCities(context, this, TAG_GET_CITIES);

        setTitle(R.string.str_option_city);
        initViews(view);
    }

    private void initViews(View layoutView) {
        // The header is inflated on its own and later added to the list as a header view, so its
        // widgets are looked up in it rather than in layoutView.
        View view = View.inflate(activity, R.layout.head_city_list, null);

        this.tv_all_cities = (TextView) view.findViewById(R.id.tv_all_cities);
        this.tv_curernt_city = (TextView) view.findViewById(R.id.tv_curernt_city);
        this.tv_no_city = (TextView) view.findViewById(R.id.tv_no_city);
        this.relative_current = view.findViewById(R.id.relative_current);

        // When defaultAllCityModel is null the label keeps the text the layout gives it.
        if (defaultAllCityModel != null) {
            this.tv_all_cities.setText(String.valueOf(defaultAllCityModel.getName()));
        }

        mInternelCitysGridView = (GridView) view.findViewById(R.id.id_gv_internel_hot_citys);
        gvInternalCitysAdapter = new MyGridViewAdapter(activity, this.mInternalCitys, true);
        mInternelCitysGridView.setAdapter(gvInternalCitysAdapter);

        mInternationalCitysGridView = (GridView) view.findViewById(R.id.id_gv_international_hot_citys);
        gvInternationalCitysAdapter = new MyGridViewAdapter(activity, mInternationalCitys, false);
        mInternationalCitysGridView.setAdapter(gvInternationalCitysAdapter);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) layoutView.findViewById(R.id.sidrbar);
        dialog = (TextView) layoutView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) layoutView.findViewById(R.id.country_lvcountry);
        // Adding the header shifts list positions by getHeaderViewsCount, which the click and
        // side-bar handlers offset.
        sortListView.addHeaderView(view);
        adapter = new SortAdapter(activity, sourceDateList);
        sortListView.setAdapter(adapter);

        // Until onSuccess fills provinceList this yields an empty sorted list.
        refreshMainCityList();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        tv_all_cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onSelectedCity(defaultAllCityModel);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        relative_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // No current city may have matched yet, so a null model is not sent from here.
                if (currentCityModel != null) {
                    onSelectedCity(currentCityModel);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mInternelCitysGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                CityModel cityModel = gvInternalCitysAdapter.getItem(position);
                onSelectedCity(cityModel);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mInternationalCitysGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                CityModel cityModel = gvInternationalCitysAdapter.getItem(position);
                onSelectedCity(cityModel);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // the list has one header view, so adapter positions are shifted by one
                if (position >= sortListView.getHeaderViewsCount()) {
                    CityModel cityModel = ((SortModel) adapter.getItem(position - 1)).getCityModel();
                    onSelectedCity(cityModel);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Either header label jumps to the top, where the header view sits; the code then
                // still looks the label's first character up as a section, and a found row
                // overrides the jump.
                if (s.equals("当前") || s.equals("热门")) {
                    sortListView.setSelection(0);
                }

                // Only the first character is matched; -1 means no row has that letter, and the
                // header count is added because adapter positions exclude the header.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }

            }
        });
    }

    /**
     * Rebuilds the sorted list from provinceList and, once the side bar has a measured height,
     * trims the bar to the letters present before notifying the list.
     */
    private void refreshMainCityList() {
        sourceDateList = filledData(provinceList);
        Collections.sort(sourceDateList, pinyinComparator);

        // getMeasuredHeight is 0 before the bar has been measured; trimming is then skipped and
        // the list is only notified.
        int height = sideBar.getMeasuredHeight();

        List<String> list = new ArrayList<>();

        if (height > 0) {
            // The map acts as a seen-set, so each letter is added once in the order it first
            // appears in the sorted list; e.g. letters A, A, B, D yield [A, B, D].
            HashMap<String, String> showQMap = new HashMap<>();

            for (int i = 0; i < sourceDateList.size(); i++) {
                String sortLetter = sourceDateList.get(i).getSortLetters();
                if (showQMap.get(sortLetter) == null) {
                    showQMap.put(sortLetter, sortLetter);
                    list.add(sortLetter);
                }
            }

            // With no cities there are no letters, and the method returns here without notifying
            // the adapter.
            if (list == null || list.size() <= 0) {
                return;
            }

            sideBar.addNeedShowQ(list);

            // shrink the side bar to the letters actually present
            int signleHeight = height / SideBar.orgial.length;

            // Per-letter height is the measured height split over every entry in SideBar.orgial
            // with integer division; e.g. 540 over 27 entries gives 20, so 5 letters shown make
            // the bar 100 tall.
            sideBar.getLayoutParams().height = signleHeight * sideBar.showQsize();
        }

        adapter.notifyDataSetChanged();
    }

    private void refreshHotCityList() {
        gvInternalCitysAdapter.notifyDataSetChanged();
        gvInternationalCitysAdapter.notifyDataSetChanged();
    }

    /**
     * Clears sourceDateList and refills it with one SortModel per city, returning that same
     * instance; a null input leaves it empty.
     */
    private List<SortModel> filledData(List<CityModel> date) {
        sourceDateList.clear();
        if (date == null) {
            return sourceDateList;
        }
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setCityModel(date.get(i));
            sortModel.setName(date.get(i).getName());
            String pinyin = characterParser.getSelling(date.get(i).getName());
            // The sort letter is the first character of the CharacterParser spelling, uppercased;
            // the spelling must be non-empty because substring(0, 1) throws otherwise. E.g. a
            // spelling starting with 'b' gives "B", one starting with a digit gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            sourceDateList.add(sortModel);
        }
        return sourceDateList;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Only array responses are handled; object and string responses are ignored.
     */
    @Override
    public void onSuccess(String tag, Object data, JSONObject rawData) {
    }

    @Override
    public void onSuccess(String tag, Object data, String rawData) {
    }

    /**
     * Replaces provinceList, rebuilds the sorted list, splits the cities into the two grid lists,
     * then matches the current city.
     */
    @Override
    public void onSuccess(String tag, Object data, JSONArray rawData) {
        if (TAG_GET_CITIES.equals(tag)) {
            List<CityModel> parseProvinceList = LocationsParser.parseCityArray(GetResourceUtil.getString(activity, R.string.sb_option_default_china),rawData);
            provinceList.clear();
            provinceList.addAll(parseProvinceList);
            refreshMainCityList();
            // The split reads the refilled provinceList; refreshHotCityList runs once per city
            // inside the loop, so an empty response never notifies the grids.
            mInternalCitys.clear();
            mInternationalCitys.clear();
            for (CityModel model : provinceList) {
                if (CityModel.CityNationalType.internal == model.getCityNationalType()) {
                    mInternalCitys.add(model);
                } else if (CityModel.CityNationalType.international == model.getCityNationalType()) {
                    mInternationalCitys.add(model);
                }
                refreshHotCityList();
            }
        }

        // Runs for any array response, not only TAG_GET_CITIES, and then matches against whatever
        // provinceList holds.
        setCurrentCityShow();
    }

    /**
     * Looks the stored location's code up in provinceList, where the first match wins, and updates
     * the current-city row.
     */
    private void setCurrentCityShow() {
        String cityName = SandboxSharedPreferences.getInstance(activity).getLocationModel().getCityName();
        // cityCode must be non-null, as equals is called on it below.
        String cityCode = SandboxSharedPreferences.getInstance(activity).getLocationModel().getCityCode();

        // currentCityModel is not reset first, so an earlier match survives if the new list has no
        // city with this code.
        for (int i = 0; i < provinceList.size(); i++) {
            if (cityCode.equals(provinceList.get(i).getCode())) {
                currentCityModel = provinceList.get(i);
                break;
            }
        }

        if (currentCityModel != null) {
            ViewController.setVisible(false, this.tv_no_city);
            this.tv_curernt_city.setText(String.valueOf(currentCityModel.getName()));
            this.relative_current.setEnabled(true);
        } else {
            // Without a match the row is disabled and the stored name is shown as text; a null
            // name prints as "null" through String.valueOf.
            ViewController.setVisible(true, this.tv_no_city);
            this.relative_current.setEnabled(false);
            this.tv_curernt_city.setText(String.valueOf(cityName));
        }
    }

    /**
     * Grid adapter for one hot-city list; getView picks the outer list by isInternalCity and
     * indexes it by position, so the list passed to the constructor must be that same list.
     */
    private class MyGridViewAdapter extends MyBaseAdapter<CityModel, GridView> {
        private LayoutInflater inflater;

        private boolean isInternalCity = true;

        public MyGridViewAdapter(Context context, List<CityModel> lists, boolean isInternalCity) {
            super(context, lists);
            this.inflater = LayoutInflater.from(context);
            this.isInternalCity = isInternalCity;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when convertView is null, and its
            // TextView is cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_remen_city, null);
                holder.id_tv_cityname = (TextView) convertView.findViewById(R.id.id_tv_cityname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (isInternalCity) {
                CityModel info = mInternalCitys.get(position);
                holder.id_tv_cityname.setText(info.getName());
            } else {
                CityModel info = mInternationalCitys.get(position);
                holder.id_tv_cityname.setText(info.getName());
            }
            return convertView;
        }

        class ViewHolder {
            TextView id_tv_cityname;
        }

    }

    /**
     * Sets result code 5 with the model under the "city" extra and finishes the host activity, so
     * every selection closes the screen.
     */
    private void onSelectedCity(CityModel cityMode) {
        Intent data = new Intent();
        data.putExtra("city",cityMode);
        activity.setResult(5,data);
        activity.finish();
    }

}

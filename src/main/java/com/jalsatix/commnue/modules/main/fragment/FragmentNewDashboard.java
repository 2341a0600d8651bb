/*
 * Shows the home dashboard as a swipe-to-refresh vertical list of six sections: banner, icons,
 * small banner, hot spaces, middles and hot events. On first show, each section is filled from the
 * last server response cached in shared preferences, and then fresh requests are sent. Each reply
 * arrives in onSuccess, keyed by its request tag; it is cached again, parsed with Gson into its
 * section, and the adapter is notified. The hot-spaces request needs coordinates, so it is sent by
 * the Baidu location listener on the first valid fix, and later only on refresh. Taps on menu
 * items come back through openSandboxMenuItem and open a native screen or a web view.
 */
package com.jalsatix.commnue.modules.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.jpush.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentCommunitiesHome;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessHome;
import com.jalsatix.commnue.modules.chat.service.LocationService;
import com.jalsatix.commnue.modules.event.fragment.FragmentEventsHome;
import com.jalsatix.commnue.modules.location.models.LocationModel;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.main.adapter.NewDashboardAdapter;
import com.jalsatix.commnue.modules.main.model.NewDashBoardCommunititesModel;
import com.jalsatix.commnue.modules.main.model.NewDashBoardElectronicModel;
import com.jalsatix.commnue.modules.main.model.NewDashBoardHotEventmodel;
import com.jalsatix.commnue.modules.main.model.NewDashBoardIconsModel;
import com.jalsatix.commnue.modules.main.model.NewDashBoardMicrosModel;
import com.jalsatix.commnue.modules.main.model.NewDashBoardMiddlesModel;
import com.jalsatix.commnue.modules.main.model.NewDashBoardVpModel;
import com.jalsatix.commnue.modules.main.model.NewDashboardModel;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterHome;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.CookieInfo;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.models.WebInfo;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.NewDashBoardRequest;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentNewDashboard extends BaseFragment implements MainMenu, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The six section models in display order. This list is handed to the adapter when it is
     * built, so it is only ever changed in place and never replaced.
     */
    private ArrayList<NewDashboardModel> mList = new ArrayList<>();
    /**
     * The six section holders stay null until the first initListData call creates them. After that
     * they live as long as the fragment, so onSuccess can update a section without looking it up
     * in mList.
     */
    private NewDashboardModel mNewDashboardModelBanner;
    private NewDashboardModel mNewDashboardModelIcons;
    private NewDashboardModel mNewDashboardModelSamllBanner;
    private NewDashboardModel mNewDashboardModelHotSpace;
    private NewDashboardModel mNewDashboardModelMiddles;
    private NewDashboardModel mNewDashboardModelHotEvent;
    private RecyclerView mRecyclerView;
    private NewDashboardAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private Gson mGson;
    private LocationService locationService;
    private String mAddress;
    private String mMName;
    private String mCity;
    private double mLatitude;
    private double mLongitude;
    //是否已经定位过了
    private boolean isLocationed = false;

    /**
     * Registered in findViews and unregistered in onDestroyView. It receives fixes while the
     * location service runs between onResume and onStop.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null locations and failed fixes (any type but GPS, network, offline or cache) are
            // ignored, so the saved location and isLocationed stay as they were.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation)) {
               // Packs the fix into a LocationModel whose string form is saved to shared
               // preferences. Refreshes later read the coordinates back from there, because
               // isLocationed stays true.
               LocationModel locationModel=new LocationModel(location.getProvince()
                       ,location.getCityCode()
                       ,location.getLongitude()
                       ,location.getLatitude()
                       ,location.getAddress().toString()
                       ,location.getCity()
                       ,location.getLocType());

                // The fix is saved on every valid callback, so the stored location follows the
                // latest fix even after the first request has gone out.
                SandboxSharedPreferences.getInstance(activity).saveMapLocationInfo(locationModel.toString());
                mAddress = location.getAddrStr();
                mMName = location.getStreet();
                mCity = location.getCity();
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                // mGson is assigned at the end of findViews. The first hot-communities request
                // waits for it, and isLocationed makes sure only the first valid fix sends it. For
                // example, fixes at (31.2, 121.4) and then (31.3, 121.5) send one request, using
                // 31.2 and 121.4.
                if(mGson!=null) {
                   if(!isLocationed){
                       NewDashBoardRequest.getHotCommunities(activity, FragmentNewDashboard.this, FragmentNewDashboard.this.mLatitude, FragmentNewDashboard.this.mLongitude);
                       isLocationed=true;
                   }

                }
            }
        }


        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    @Override
    public void onSuccess(String requestTag, Object requestCode, JSONObject response) {

    }

    @Override
    public void onSuccess(String requestTag, Object requestCode, JSONArray response) {

    }

    /**
     * A failed request must also end the pull-to-refresh spinner, or it would keep spinning.
     * mRefreshLayout has to exist already, so a request sent before findViews would fail here.
     */
    @Override
    public void onError(String requestTag, Object requestCode, int statusCode, VolleyError error) {
        super.onError(requestTag, requestCode, statusCode, error);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same spinner reset as onError, for requests dropped because there is no network.
     */
    @Override
    public void onNetworkUnAvailable(String requestTag, Object requestCode, boolean isConnectedToInternet) {

        super.onNetworkUnAvailable(requestTag, requestCode, isConnectedToInternet);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * The spinner is cleared on the first reply of a refresh, even while the other four requests
     * are still pending. Any tag not listed below only has this effect.
     */
    @Override
    public void onSuccess(String requestTag, Object requestCode, String response) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Each branch follows the same order: cache the raw response under its tag, parse it into
        // the section's model type, replace that section's objects, and redraw. Caching first
        // means the next cold start shows this data even if parsing fails here. The tags must
        // match the keys that initListData reads back, including the spelling "get_middels".
        if ("get_banners".equals(requestTag)) {
            SandboxSharedPreferences.getInstance(activity).saveNewDashBoardResponse("get_banners", response);
            ArrayList<NewDashBoardVpModel> list_banner = mGson.fromJson(response, new TypeToken<ArrayList<NewDashBoardVpModel>>() {
            }.getType());
            mNewDashboardModelBanner.setObjects(list_banner);
            mAdapter.notifyDataSetChanged();
        } else if ("get_middels".equals(requestTag)) {
            SandboxSharedPreferences.getInstance(activity).saveNewDashBoardResponse("get_middels", response);
            ArrayList<NewDashBoardMiddlesModel> list_middles = mGson.fromJson(response, new TypeToken<ArrayList<NewDashBoardMiddlesModel>>() {
            }.getType());
            mNewDashboardModelMiddles.setObjects(list_middles);
            mAdapter.notifyDataSetChanged();
        } else if ("get_micros".equals(requestTag)) {
            SandboxSharedPreferences.getInstance(activity).saveNewDashBoardResponse("get_micros", response);
            ArrayList<NewDashBoardMicrosModel> list_micros = mGson.fromJson(response, new TypeToken<ArrayList<NewDashBoardMicrosModel>>() {
            }.getType());
            // The micros response fills the holder created with type 2, the third row in mList.
            mNewDashboardModelSamllBanner.setObjects(list_micros);
            mAdapter.notifyDataSetChanged();
        } else if ("get_hot_communities".equals(requestTag)) {
            SandboxSharedPreferences.getInstance(activity).saveNewDashBoardResponse("get_hot_communities", response);
            ArrayList<NewDashBoardCommunititesModel> list_communitites = mGson.fromJson(response, new TypeToken<ArrayList<NewDashBoardCommunititesModel>>() {
            }.getType());
            // The hot-communities reply fills section 3. It is the only request that depends on
            // location, sent from the listener or from a refresh after a fix.
            mNewDashboardModelHotSpace.setObjects(list_communitites);
            mAdapter.notifyDataSetChanged();
        } else if ("get_hot_event".equals(requestTag)) {
            SandboxSharedPreferences.getInstance(activity).saveNewDashBoardResponse("get_hot_event", response);
            ArrayList<NewDashBoardHotEventmodel> list_event = mGson.fromJson(response, new TypeToken<ArrayList<NewDashBoardHotEventmodel>>() {
            }.getType());
            mNewDashboardModelHotEvent.setObjects(list_event);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_new_dashboard;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Registers the location listener, sets up the refresh colours and the vertical list, and
     * builds the adapter on the shared mList with this fragment as its MainMenu. mGson is set
     * last, and the location listener checks for it before sending a request.
     */
    @Override
    protected void findViews(View rootView) {
        locationService = SandboxApp.locationService;
        //注册监听
        locationService.registerListener(mLocationListener);
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
        mRefreshLayout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new NewDashboardAdapter(activity, mList, this);
        mRecyclerView.setAdapter(mAdapter);
        mGson = SandboxApp.GSON;

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Tells NewMainActivity that this fragment is now showing, then starts location updates. They
     * are stopped again in onStop, so each resume can produce new fixes, though only the first one
     * sends a request.
     */
    @Override
    public void onResume() {
        super.onResume();
        //通知外部当前显示的Fragment
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).onCurrentFragmentChangge(FragmentNewDashboard.this);
        }
        decideGuestShowAlert();
        decideLoginBeans();
        locationService.start();

    }


    /**
     * The default client options are applied in onStart, so they are in place before onResume
     * calls start.
     */
    @Override
    public void onStart() {
        super.onStart();
        //设置默认的定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());

    }

    @Override
    public void onStop() {
        //停止定位服务
        locationService.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        locationService.unregisterListener(mLocationListener);
        super.onDestroyView();
    }

    // 刷新数据并关闭loop
    @Override
    public void onRefresh() {
        inItMainFragment();
        if (mAdapter != null) {
            mAdapter.stopLoop();
        }


    }


    /**
     * initListData must run first, because the request callbacks and initFakeIcons write into the
     * section holders it creates. Four sections are always requested. Hot communities is requested
     * only after a fix has been received.
     */
    private void inItMainFragment() {
        initListData();
        NewDashBoardRequest.getVpBanners(activity, this);
        NewDashBoardRequest.getMiddlesBanners(activity, this);
        NewDashBoardRequest.getMicros(activity, this);
        NewDashBoardRequest.getHotEvent(activity,this);
        if(isLocationed){
            // On a refresh, the coordinates are read from the LocationModel stored in preferences,
            // not from mLatitude and mLongitude.
            NewDashBoardRequest.getHotCommunities(activity,this, SandboxSharedPreferences.getInstance(activity).getLocationModel().getLatitude(),
                    SandboxSharedPreferences.getInstance(activity).getLocationModel().getLongitude());
        }

        initFakeIcons();

    }

    private void initFakeElectronic() {
        ArrayList<NewDashBoardElectronicModel> list = new ArrayList<>();

        list.add(new NewDashBoardElectronicModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.web, R.drawable.hcs_icons_chuangyeshalong, "创业沙龙"));
        list.add(new NewDashBoardElectronicModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.web, R.drawable.hcs_icons_jiangzuo, "创业讲座"));
        list.add(new NewDashBoardElectronicModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.web, R.drawable.hcs_icons_caiwuwaibao, "财务外包"));
        list.add(new NewDashBoardElectronicModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.web, R.drawable.hcs_icons_dailijizhang, "代理记账"));

        list.add(new NewDashBoardElectronicModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.web, R.drawable.hcs_icons_falvzixun, "法律咨询"));
        list.add(new NewDashBoardElectronicModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.web, R.drawable.hcs_icons_wenbenfanben, "文本范本"));
        list.add(new NewDashBoardElectronicModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.web, R.drawable.hcs_icons_shangbiaosheji, "商标设计"));
        list.add(new NewDashBoardElectronicModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.web, R.drawable.hcs_icons_shangbiaozhuce, "商标注册"));

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills section 1 from local data, not from the server, and runs on every load and refresh.
     * All four entries are of app type, and their keys community, event, bussiness and master each
     * match a branch in openAppSandboxMenuItem.
     */
    private void initFakeIcons() {
        ArrayList<NewDashBoardIconsModel> list = new ArrayList<>();
        list.add(new NewDashBoardIconsModel(SandboxMenuItemKey.community, SandboxMenuItemType.app, R.drawable.hcs_icons_hot_space, "找空间"));
        list.add(new NewDashBoardIconsModel(SandboxMenuItemKey.event, SandboxMenuItemType.app, R.drawable.hcs_icons_hot_event, "找活动"));
        list.add(new NewDashBoardIconsModel(SandboxMenuItemKey.bussiness, SandboxMenuItemType.app, R.drawable.hcs_icons_bussiness, "找服务"));
        list.add(new NewDashBoardIconsModel(SandboxMenuItemKey.master, SandboxMenuItemType.app, R.drawable.hcs_icons_master, "找专家"));
        mNewDashboardModelIcons.setObjects(list);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Runs its body only once per fragment instance, because mNewDashboardModelBanner is non-null
     * afterwards. It creates the six holders with type ids 0 to 5, equal to their positions in
     * mList. Each holder is pre-filled from the cached response for its tag. Where nothing has
     * been cached, Gson returns null and that section starts with no objects until its request
     * answers.
     */
    private void initListData() {
        //初始化
        if (mNewDashboardModelBanner == null) {
            // Clearing first keeps mList at exactly six entries even if it held anything before.
            mList.clear();
            mNewDashboardModelBanner = new NewDashboardModel(0, null);
            mNewDashboardModelIcons = new NewDashboardModel(1, null);
            mNewDashboardModelSamllBanner = new NewDashboardModel(2, null);
            mNewDashboardModelHotSpace = new NewDashboardModel(3, null);
            mNewDashboardModelMiddles = new NewDashboardModel(4, null);
            mNewDashboardModelHotEvent = new NewDashboardModel(5, null);



            ArrayList<NewDashBoardVpModel> list_banner = mGson.fromJson(SandboxSharedPreferences.getInstance(activity).getNewDashBoardResponse("get_banners"),
                    new TypeToken<ArrayList<NewDashBoardVpModel>>() {
                    }.getType());
            mNewDashboardModelBanner.setObjects(list_banner);


            ArrayList<NewDashBoardMiddlesModel> list_middles = mGson.fromJson(SandboxSharedPreferences.getInstance(activity).getNewDashBoardResponse("get_middels"),
                    new TypeToken<ArrayList<NewDashBoardMiddlesModel>>() {
                    }.getType());
            mNewDashboardModelMiddles.setObjects(list_middles);


            ArrayList<NewDashBoardMicrosModel> list_micros = mGson.fromJson(SandboxSharedPreferences.getInstance(activity).getNewDashBoardResponse("get_micros"),
                    new TypeToken<ArrayList<NewDashBoardMicrosModel>>() {
                    }.getType());
            mNewDashboardModelSamllBanner.setObjects(list_micros);


            ArrayList<NewDashBoardCommunititesModel> list_communitites = mGson.fromJson(SandboxSharedPreferences.getInstance(activity).getNewDashBoardResponse("get_hot_communities"),
                    new TypeToken<ArrayList<NewDashBoardCommunititesModel>>() {
                    }.getType());
            mNewDashboardModelHotSpace.setObjects(list_communitites);


            ArrayList<NewDashBoardHotEventmodel> list_event = mGson.fromJson(SandboxSharedPreferences.getInstance(activity).getNewDashBoardResponse("get_hot_event"), new TypeToken<ArrayList<NewDashBoardHotEventmodel>>() {
            }.getType());
            mNewDashboardModelHotEvent.setObjects(list_event);


            // The order of these adds sets the order of sections on screen and must match the type
            // ids given above.
            mList.add(mNewDashboardModelBanner);
            mList.add(mNewDashboardModelIcons);
            mList.add(mNewDashboardModelSamllBanner);
            mList.add(mNewDashboardModelHotSpace);
            mList.add(mNewDashboardModelMiddles);
            mList.add(mNewDashboardModelHotEvent);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Every new view starts a load. The section holders outlive the view, so after the first time
     * only the network requests and the icon refresh take effect.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        inItMainFragment();

    }


    /**
     * Stops the adapter's loop while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.stopLoop();
        }
    }

    @Override
    public void openUserProfile() {

    }

    @Override
    public void openLogin() {

    }

    @Override
    public void openUserQRCode() {

    }

    /**
     * Called with the menu item the user picked. App items open a native screen and web items open
     * a web view. Null items and any other type are ignored.
     */
    @Override
    public void openSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        if (sandboxMenuItem != null) {
            switch (sandboxMenuItem.getType()) {
                case app:
                    openAppSandboxMenuItem(sandboxMenuItem);
                    break;
                case web:
                    openWebSandboxMenuItem(sandboxMenuItem);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each of the four keys opens its home fragment inside DetailActivityNoCollapsing with no
     * arguments. Any other key does nothing.
     */
    public void openAppSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        if (sandboxMenuItem != null) {
            switch (sandboxMenuItem.getKey()) {
                case community:
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentCommunitiesHome.class.getName(), null, false);
                    break;
                case event:
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentEventsHome.class.getName(), null, false);
                    break;
                case bussiness:
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentBussinessHome.class.getName(), null, false);
                    break;
                case master:
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentMasterHome.class.getName(), null, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The event key gets a new WebInfo pointing to the event URL, with one cookie, btype=all,
     * which replaces any WebInfo the item already had. Other keys keep the web info they came
     * with. Items that end up with no WebInfo open nothing.
     */
    public void openWebSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        if (sandboxMenuItem != null) {
            if (sandboxMenuItem.getKey() != null) {
                switch (sandboxMenuItem.getKey()) {
                    case event:
                        WebInfo info_event = new WebInfo();
                        info_event.setUrl(ServerRequest.getEventUrl());
                        sandboxMenuItem.setWebInfo(info_event);
                        ArrayList<CookieInfo> cookies_event = new ArrayList<>();
                        CookieInfo cookieInfo = new CookieInfo();
                        cookieInfo.setKey("btype");
                        cookieInfo.setValue("all");
                        cookies_event.add(cookieInfo);
                        info_event.setCookies(cookies_event);
                        break;
                    default:
                        break;
                }
            }
            if (sandboxMenuItem.getWebInfo() != null) {
                WebInfo webInfo = sandboxMenuItem.getWebInfo();
                String url = null;
                ArrayList<CookieInfo> cookies = null;
                if (webInfo != null) {
                    url = webInfo.getUrl();
                }
                if (webInfo != null) {
                    cookies = webInfo.getCookies();
                }
                // Opens FragmentWebView with the resolved URL and cookies, passing true where the
                // native screens above pass false.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(url, null, false, cookies), true);
            }
        }
    }
}

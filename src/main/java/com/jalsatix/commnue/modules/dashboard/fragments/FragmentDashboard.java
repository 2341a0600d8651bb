/*
 * Shows the home dashboard as a RecyclerView of menu sections built from a JSON array of
 * SandboxMenu entries. A home-menu request starts in onCreate and again on pull-to-refresh.
 * onSuccess stores the returned array in HomeMenuPreferences and rebuilds the list, and onResume
 * rebuilds it from the stored array. processHomeMenuResponse clears the shared homeMenu list and
 * refills it with one view model per menu, chosen by type name in getAdapterViewItem, while
 * scrolling sets the host's action bar darkness through updateActionBar.
 */
package com.jalsatix.commnue.modules.dashboard.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.dashboard.adapters.DashboardAdapter;
import com.jalsatix.commnue.modules.dashboard.viewModels.DashboardBannerCarouselViewModel;
import com.jalsatix.commnue.modules.dashboard.viewModels.DashboardBannerViewModel;
import com.jalsatix.commnue.modules.dashboard.viewModels.DashboardEmptyViewModel;
import com.jalsatix.commnue.modules.dashboard.viewModels.DashboardIconsMenuViewModel;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.menus.home.requests.HomeMenuRequests;
import com.jalsatix.commnue.modules.menus.home.storage.HomeMenuPreferences;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.parsers.SandboxMenuParser;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.AppUtils;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDashboard extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    //Constants
    private static final String MENUTYPE_BANNERCAROUSEL = "bannerCarousel";
    /**
     * Type names compared with SandboxMenu.getTypeName() in getAdapterViewItem; a menu whose type
     * matches none of them, including a null type, gets a DashboardEmptyViewModel.
     */
    private static final String MENUTYPE_ICONS = "icons";
    private static final String MENUTYPE_BANNER = "banner";
    public static final String TAG_GET_HOME_MENU = "TAG_GET_HOME_MENU";

    //Adapters
    private DashboardAdapter bannersAdapter;

    //Helper
    private HomeMenuPreferences homeMenuPreferences;

    //Views
    private RecyclerView rv_items;
    private SwipeRefreshLayout srl_refresh_layout;

    //Variables
    private final List<AbstractFlexibleItem> homeMenu = new ArrayList<>();
    private int overallYScroll = 0;


    public FragmentDashboard() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeMenuPreferences = HomeMenuPreferences.getInstance(activity);
        // The request starts before any view exists; its JSON array reply reaches onSuccess under
        // TAG_GET_HOME_MENU.
        invokeAPIs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_dashboard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View rootView) {
        srl_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);
        // The adapter is built over homeMenu, the same list that processHomeMenuResponse clears,
        // refills and hands back through updateDataSet.
        bannersAdapter = new DashboardAdapter(activity, homeMenu);
        bannersAdapter.setRemoveOrphanHeaders(false);
        bannersAdapter.setDisplayHeadersAtStartUp(true);
        // Returning true lets the animator rebind a changed item in its existing view holder
        // instead of animating between two holders.
        rv_items.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        rv_items.setAdapter(bannersAdapter);
        rv_items.setHasFixedSize(true);
        bannersAdapter.enableStickyHeaders();
    }


    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step recomputes the action bar level, which reads the list's actual
                // scroll offset rather than this running total.
                overallYScroll = overallYScroll + dy;
                updateActionBar();
            }
        });
    }

    // Darkens the action bar as the list scrolls, reaching full level at a third of the window height
    private void updateActionBar() {
        float height = activity.getWindow().getDecorView().getHeight();
        float y = rv_items.computeVerticalScrollOffset();
        // Example: with a 1920 px window, an offset of 320 gives 255*320*3/1920 = 127.5, cast to
        // 127, and any offset from 640 up is capped at 255; with zero height and offset 0 the
        // division is NaN, which Math.min keeps and the cast turns into 0.
        int alpha = (int) Math.min((255 * y * 3) / height, 255);
        // Only MainActivity exposes setActionBarDarkLevel, so other hosts keep their action bar
        // unchanged.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setActionBarDarkLevel(alpha, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        decideLoginBeans();
        decideGuestShowAlert();
        setTitle(R.string.title_index);
        ((MainActivity) activity).setIsMainActionBar(true);
        activity.invalidateOptionsMenu();     //this will invoke onPrepareOptionsMenu in activity to load options
        // Rebuilds the list from the array last stored by onSuccess, so each return to the
        // fragment shows the saved menu without waiting for the network.
        processHomeMenuResponse(homeMenuPreferences.getHomeMenu());
        // A one-pixel scroll lets rv_items dispatch onScrolled to the listener added in
        // setListeners when the list can move.
        rv_items.scrollBy(0, 1);
        updateActionBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /***********************************************************Network Handler********************************************************/
    @Override
    public void handleMessage(Message msg) {
    }


    /**********************************************************Calls*******************************************************************/

    private void invokeAPIs() {
        // Passes this fragment as the reply handler and TAG_GET_HOME_MENU so onSuccess can
        // recognise the reply; the app's canonical version name goes with the request.
        HomeMenuRequests.getHomeMenu(activity, this, TAG_GET_HOME_MENU, AppUtils.getAppCanonicalVersionName());
    }

    /**********************************************************AdaptersControllers******************************************************/

    private void refreshBannersAdapter() {
        // Does nothing until findViews has created the adapter.
        if (bannersAdapter != null) {
            bannersAdapter.notifyDataSetChanged();
        }
    }

    /**********************************************************Network Handler**********************************************************/

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (TAG_GET_HOME_MENU.equals(tag)) {
            // Stops the spinner started by a pull-to-refresh, then stores the raw array before
            // parsing it so onResume can rebuild from it later.
            srl_refresh_layout.setRefreshing(false);
            homeMenuPreferences.saveHomeMenu(response);
            processHomeMenuResponse(response);
        }
    }

    private void processHomeMenuResponse(JSONArray response) {
        List<SandboxMenu> sandboxMenus = SandboxMenuParser.parseArray(response);
        homeMenu.clear();
        // A null or empty parse result still clears the list and notifies the adapter, so stale
        // sections disappear.
        if (CollectionUtils.isEmpty(sandboxMenus)) {
            refreshBannersAdapter();
            return;
        }
        for (int i = 0; i < sandboxMenus.size(); i++) {
            SandboxMenu sandboxMenu = sandboxMenus.get(i);
            // Ids are the position in the parsed array, e.g. the third menu gets id 2, and are
            // reassigned on every rebuild.
            sandboxMenu.setId(i);
            AbstractFlexibleItem item = getAdapterViewItem(sandboxMenu);
            // A null view model, returned only for banners with neither image nor title, is
            // skipped, so the list can hold fewer entries than the parsed menus.
            if (item != null) {
                homeMenu.add(item);
            }
        }
        bannersAdapter.updateDataSet(homeMenu);
        refreshBannersAdapter();
    }

    public AbstractFlexibleItem getAdapterViewItem(SandboxMenu item) {

        AbstractFlexibleItem itemViewModel = null;
        String typeName = null;
        if (item != null) {
            typeName = item.getTypeName();
        }

        // A null item leaves typeName null, so it falls through to the empty view model like any
        // unknown type.
        if (MENUTYPE_BANNERCAROUSEL.equals(typeName)) {

            itemViewModel = new DashboardBannerCarouselViewModel(activity, item);
        } else if (MENUTYPE_ICONS.equals(typeName)) {
            itemViewModel = new DashboardIconsMenuViewModel(activity, item);
        } else if (MENUTYPE_BANNER.equals(typeName)) {
            // Banners with neither image nor title are skipped
            if (!TextUtils.isEmpty(item.getSandboxMenuItem().getImage_url()) || !TextUtils.isEmpty(item.getSandboxMenuItem().getTitle())) {
                itemViewModel = new DashboardBannerViewModel(activity, item);
            }
        } else {
            itemViewModel = new DashboardEmptyViewModel(activity, item);
        }
        return itemViewModel;
    }

    /**
     * Home menu replies arrive as a JSON array, so object replies here are ignored, as are string
     * replies below.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onRefresh() {
        // Re-issues the same request; the spinner stops only when a JSON array reply tagged
        // TAG_GET_HOME_MENU reaches onSuccess.
        invokeAPIs();
    }


    /**************************************************************UI-Controllers*******************************************************/
    @Override
    protected void enableViews() {
        super.enableViews();
    }
}

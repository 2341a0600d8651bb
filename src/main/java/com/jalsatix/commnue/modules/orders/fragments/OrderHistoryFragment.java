/*
 * Shows the user's orders as five swipeable tabs and makes sure room types are cached locally.
 * findViews wires a HomePagerAdapter into the ViewPager and tab strip, and each page is a
 * FragmentOrderList that gets a "status" argument, except the first tab, which gets none. On every
 * resume the fragment sets the title and asks the server for room types only if the local
 * RoomTypeDB is empty. The JSONArray success callback then parses the reply and stores it, so
 * later resumes find the table filled.
 */
package com.jalsatix.commnue.modules.orders.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.models.OrderModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.rooms.models.RoomTypeModel;
import com.jalsatix.commnue.modules.rooms.parsers.RoomTypeParser;
import com.jalsatix.commnue.modules.rooms.requests.GetRoomTypesRequest;
import com.jalsatix.commnue.modules.rooms.storage.RoomTypeDB;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.ui.views.SandboxSmartTabLayout;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryFragment extends BaseFragment {

    private SandboxSmartTabLayout sstl_tabs;
    private ViewPager vp_main;

    /**
     * Created lazily by getRoomTypeDB; read it only through that getter, never directly.
     */
    private RoomTypeDB roomTypeDB;

    /**************************************************************************
     *
     * PRIVATE FUNCTIONS
     *
     **************************************************************************/
    @NonNull
    private RoomTypeDB getRoomTypeDB() {
        // The database is built from the hosting activity, so this getter is only usable once the
        // fragment is attached.
        if (roomTypeDB == null) {
            roomTypeDB = new RoomTypeDB(activity);
        }
        return roomTypeDB;
    }

    /**************************************************************************
     *
     * OVERRIDE FUNCTIONS
     *
     **************************************************************************/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void findViews(View rootView) {
        sstl_tabs = (SandboxSmartTabLayout) rootView.findViewById(R.id.sstl_tabs);
        vp_main = (ViewPager) rootView.findViewById(R.id.vp_main);
        // Tabs are built as soon as the views are found, because the adapter and tab strip need
        // vp_main and sstl_tabs to be non-null.
        populateTabs();
    }

    private void populateTabs() {
        // Pages live inside this fragment, so they are managed by the child fragment manager and
        // not the activity's manager.
        FragmentManager fm = getChildFragmentManager();
        HomePagerAdapter adapter = new HomePagerAdapter(fm);
        // The adapter is set before the tab strip is bound to the pager, so the strip can read the
        // page count and titles when it attaches.
        vp_main.setAdapter(adapter);
        sstl_tabs.setViewPager(vp_main);
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        sstl_tabs.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_my_orders);
        // Only an empty room-type table triggers a request. The reply is saved in onSuccess, so
        // the network call normally happens once and not on every resume.
        if (CollectionUtils.isEmpty(getRoomTypeDB().queryItems())) {
            GetRoomTypesRequest.makeRequest(activity, this);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // Replies are told apart by tag. A null or empty tag, or any tag other than the room-type
        // one, is ignored.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "TAG_GET_ROOM_TYPES":
                    List<RoomTypeModel> items = RoomTypeParser.parseArray(response);
                    // The parsed room types go into the local database, which is what the
                    // emptiness check in onResume reads.
                    getRoomTypeDB().insertItemArray(items);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * Maps the five pager positions to tab titles and order-list pages. The cases here must stay
     * in step with getCount.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position outside 0–4 falls through and shows this placeholder text.
            String title = "not found";
            switch (position) {
                case 0:
                    title = getString(R.string.str_all_orders);
                    break;
                case 1:
                    title = getString(R.string.str_unpaid);
                    break;
                case 2:
                    title = getString(R.string.str_paid);
                    break;
                case 3:
                    title = getString(R.string.str_completed);
                    break;
                case 4:
                    title = getString(R.string.str_cancelled);
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle;
            // Position 0 builds a list with no "status" argument. Positions 1–4 each pass one
            // OrderStatus value under the "status" key, in the same order as the titles.
            switch (position) {
                case 0:
                    fragment = new FragmentOrderList();
                    break;
                case 1:
                    fragment = new FragmentOrderList();
                    bundle = new Bundle();
                    bundle.putString("status", OrderModel.OrderStatus.unpaid.getValue());
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    fragment = new FragmentOrderList();
                    bundle = new Bundle();
                    bundle.putString("status", OrderModel.OrderStatus.paid.getValue());
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    fragment = new FragmentOrderList();
                    bundle = new Bundle();
                    bundle.putString("status", OrderModel.OrderStatus.completed.getValue());
                    fragment.setArguments(bundle);
                    break;
                case 4:
                    fragment = new FragmentOrderList();
                    bundle = new Bundle();
                    bundle.putString("status", OrderModel.OrderStatus.cancelled.getValue());
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This must match the cases above. A sixth position would get the placeholder title
            // and a null fragment.
            return 5;
        }
    }
}

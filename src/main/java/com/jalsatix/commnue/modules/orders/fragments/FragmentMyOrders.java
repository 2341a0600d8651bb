/*
 * Shows the signed-in user's orders as a divided list. It fills the list first from the response
 * cached in per-user OrdersPreferences, then from a fresh MyOrdersRequest. onCreate must run
 * before onCreateView, because the preferences it opens are read there. A successful reply tagged
 * GET_MY_ORDER is written back to the cache and replaces the list contents. The adapter wraps the
 * same items list the parser fills, so each reload only has to clear, refill and notify it.
 */
package com.jalsatix.commnue.modules.orders.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.orders.adapters.MyOrdersAdapter;
import com.jalsatix.commnue.modules.orders.models.MyOrderItem;
import com.jalsatix.commnue.modules.orders.parsers.MyOrderItemParser;
import com.jalsatix.commnue.modules.orders.requests.MyOrdersRequest;
import com.jalsatix.commnue.modules.orders.storage.OrdersPreferences;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyOrders extends BaseFragment {

    /**
     * Request tag passed to MyOrdersRequest and matched in onSuccess; replies carrying any other
     * tag are ignored.
     */
    public static final String GET_MY_ORDER = "GET_MY_ORDER";
    /**
     * Shared with the adapter, so it is changed in place and is never reassigned.
     */
    private final List<MyOrderItem> items = new ArrayList<>();
    private RecyclerView rv_items;
    private LinearLayoutManager layoutManager;
    private MyOrdersAdapter adapter;
    private OrdersPreferences ordersPreferences;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are opened for the current username, so cached responses are kept per user.
        ordersPreferences = OrdersPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Cached data fills the list straight away, and the network request replaces it when the
        // reply arrives.
        loadSavedOrderTypes();
        onRefresh();
        return view;
    }

    @Override
    protected void findViews(final View view) {
        rv_items = view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(getContext());
        rv_items.setLayoutManager(layoutManager);
        // The adapter is built once per fragment and reused if the view is recreated, since it
        // still points at the same items list.
        if (adapter == null) {
            adapter = new MyOrdersAdapter(activity, items);
            adapter.setHasStableIds(true);
        }
        rv_items.setAdapter(adapter);
        rv_items.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .color(resources.getColor(R.color.divider_color))
                .sizeResId(R.dimen.medium_divider)
                .marginResId(R.dimen.large_spacing, R.dimen.zero)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_my_orders);
    }

    @Override
    public void handleMessage(final Message msg) {

    }

    private void loadSavedOrderTypes() {
        processOrderTypes(ordersPreferences.getMyOrdersResponse());
    }

    /**
     * Replaces rather than appends: the previous contents are cleared before the parsed orders are
     * added. The adapter is null until findViews has run, so the notify is skipped in that case.
     */
    private void processOrderTypes(JSONArray response) {
        items.clear();
        List<MyOrderItem> newItems = MyOrderItemParser.parseArray(response);
        items.addAll(newItems);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onRefresh() {
        MyOrdersRequest.makeRequest(activity, this, GET_MY_ORDER, null);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (GET_MY_ORDER.equals(tag)) {
            ordersPreferences.saveMyOrdersResponse(response);
            processOrderTypes(response);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }
}

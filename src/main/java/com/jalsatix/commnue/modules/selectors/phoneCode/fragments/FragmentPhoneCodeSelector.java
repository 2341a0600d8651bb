/*
 * Keeps one list, items, that the cached codes and later the server codes both reach through
 * setItems, sorted by BY_INDEX. The adapter is built over that same list object, so updateList
 * only has to notify it. onCreate fills items from PhoneCodeDB and sends the list request before
 * any view exists. A list reply rewrites both the cache and the list, and that reply, an error or
 * no network each stop the swipe spinner. The PhoneCodeSelector methods serve the adapter: getItem
 * supplies rows and onItemSelected handles taps.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.utils.PingYinUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.selectors.phoneCode.PhoneCodeSelector;
import com.jalsatix.commnue.modules.selectors.phoneCode.adapters.PhoneCodeListAdapter;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.modules.selectors.phoneCode.parsers.PhoneCodeParser;
import com.jalsatix.commnue.modules.selectors.phoneCode.requests.PhoneCodeListRequest;
import com.jalsatix.commnue.modules.selectors.phoneCode.storage.PhoneCodeDB;
import com.jalsatix.commnue.modules.selectors.phoneCode.storage.PhoneCodeStorage;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * Country calling code picker. The cached codes show at once, the server list replaces them and
 * the cache. A tap ends the host with PHONE_SELECTED and the PhoneCode under PHONE_CODE.
 */
public class FragmentPhoneCodeSelector extends BaseFragment implements PhoneCodeSelector, SwipeRefreshLayout.OnRefreshListener {

    /**
     * onSuccess handles a reply only when its tag equals this constant; other tags are ignored.
     */
    private static final String TAG_PHONE_CODE_LISTS = "TAG_PHONE_CODE_LISTS";

    /**
     * Rows in index-letter order, so the adapter can put a letter header where it changes.
     */
    private static final Comparator<PhoneCode> BY_INDEX = new Comparator<PhoneCode>() {
        @Override
        public int compare(PhoneCode left, PhoneCode right) {
            // Case-insensitive, so keys differing only in case sort together; '#' sorts before
            // digits and letters, so rows with no pinyin come first. Collections.sort is stable,
            // so rows with equal keys keep the order they arrived in.
            return indexOf(left).compareToIgnoreCase(indexOf(right));
        }
    };

    /**
     * The one list object handed to the adapter in findViews; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current rows.
     */
    private final List<PhoneCode> items = new ArrayList<>();
    private PhoneCodeStorage phoneCodeStorage;
    private PhoneCodeListAdapter adapter;
    private SwipeRefreshLayout srl_refresh_layout;

    public FragmentPhoneCodeSelector() {
    }

    /**
     * Sort key of a row: the pinyin of its name, or '#' when that pinyin comes back null or empty.
     */
    private static String indexOf(PhoneCode phoneCode) {
        String s = PingYinUtil.getPingYin(phoneCode == null ? null : phoneCode.getName());
        return TextUtils.isEmpty(s) ? "#" : s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneCodeStorage = new PhoneCodeDB(context);
        // Runs before findViews, so the adapter is still null here; the cached rows sit in items
        // and the adapter built later shows them.
        setItems(phoneCodeStorage.queryItems());
        // Sent on every create, so the cache is refreshed each time the picker opens.
        PhoneCodeListRequest.makeRequest(context, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_fragment_phone_code_selector;
    }

    @Override
    protected void findViews(View view) {
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        RecyclerView rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PhoneCodeListAdapter(activity, this, items);
        rv_items.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.modui2_select_phone_code);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onRefresh() {
        PhoneCodeListRequest.makeRequest(context, this);
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray response) {
        if (TAG_PHONE_CODE_LISTS.equals(tag)) {
            stopRefreshing();
            List<PhoneCode> phoneCodes = PhoneCodeParser.parseArray(response);
            // The cache is cleared before inserting, so codes the server no longer returns do not
            // stay stored.
            phoneCodeStorage.clear();
            phoneCodeStorage.insertItemArray(phoneCodes);
            setItems(phoneCodes);
            updateList();
        }
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        super.onError(tag, tagObject, statusCode, error);
        stopRefreshing();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, tagObject, isConnectedToInternet);
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (srl_refresh_layout != null) {
            srl_refresh_layout.setRefreshing(false);
        }
    }

    // PhoneCodeList

    @Override
    public PhoneCode getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return CollectionUtils.validPosition(items, position) ? items.get(position) : null;
    }

    @Override
    public void clearList() {
        items.clear();
    }

    @Override
    public void addItems(List<PhoneCode> phoneCodes) {
        // A null list adds nothing, so setItems(null) leaves the list empty.
        if (phoneCodes != null) {
            items.addAll(phoneCodes);
            // The whole list is re-sorted after each add, so rows added in several calls still end
            // up in one order.
            Collections.sort(items, BY_INDEX);
        }
    }

    @Override
    public void setItems(List<PhoneCode> phoneCodes) {
        clearList();
        addItems(phoneCodes);
    }

    @Override
    public void updateList() {
        // Null until findViews has run; the rows still show once the adapter is built over items.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSelected(PhoneCode phoneCode) {
        // With no code or no host activity it returns without setting a result.
        if (phoneCode == null || activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(PHONE_CODE, phoneCode);
        activity.setResult(PHONE_SELECTED, data);
        activity.finish();
    }
}

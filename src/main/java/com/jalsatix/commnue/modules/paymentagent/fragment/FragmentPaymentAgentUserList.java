/*
 * Lists the current user's contacts so one can be picked as a payment agent for an order. The
 * order price and URL arrive as fragment arguments built by makeArguments. On resume the list is
 * drawn from the contact list cached in BuddiesPreferences. A refresh requests fresh contacts,
 * caches the reply and redraws. Both paths run through processGetBuddiesResponse, which removes
 * service accounts. Tapping a contact opens a chat that carries a payment-agent payload with the
 * price and URL.
 */
package com.jalsatix.commnue.modules.paymentagent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.MemberParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buddies.storage.BuddiesPreferences;
import com.jalsatix.commnue.modules.chat.bean.TypePaymentAgent;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.paymentagent.adapter.PaymentAgentUserAdapter;
import com.jalsatix.commnue.modules.paymentagent.viewHolders.OnPaymentAgentListener;
import com.jalsatix.commnue.modules.paymentagent.viewModels.PaymentAgentUserItemViewModel;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.fragments.FragmentNotNetBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentPaymentAgentUserList extends FragmentNotNetBaseList<PaymentAgentUserAdapter, PaymentAgentUserItemViewModel, MemberModel> implements OnPaymentAgentListener {

    private static final String ORDER_PRICE = "ORDER_PRICE";
    private static final String ORDER_URL = "ORDER_URL";

    private String price;
    private String url;

    @Override
    protected PaymentAgentUserAdapter makeAdapter() {
        return new PaymentAgentUserAdapter(activity, new ArrayList<>());
    }

    protected BuddiesPreferences buddiesPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            price = args.getString(ORDER_PRICE);
            url = args.getString(ORDER_URL);
        }
        // The preferences are scoped to the current username, so each user has a separate cached
        // contact list. onResume reads it, which relies on onCreate running first.
        buddiesPreferences = BuddiesPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paymentagent_list;
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.tv_empty_banner;
    }

    /**
     * There is no paging, so any load-more request is completed at once with no items.
     */
    @Override
    protected void loadMoreData() {
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected void requestData() {
        super.requestData();
        requestBuddies();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the cached reply straight away, before any network response arrives.
        processGetBuddiesResponse(buddiesPreferences.getContactListResponse());
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        setTitle(R.string.sb_payment_agent_people);
    }

    protected void requestBuddies() {
        MemberRequests.getBuddies(activity, this);
    }

    @Override
    public void onSuccess(String type, Object tag, JSONArray response) {
        // Only the get_buddies reply is cached and shown. The refresh indicator is stopped for any
        // reply type.
        if ("get_buddies".equals(type)) {
            buddiesPreferences.saveContactListResponse(response);
            processGetBuddiesResponse(response);
        }
        cancelRefreshing();
    }

    @Override
    protected PaymentAgentUserItemViewModel makeViewModel(MemberModel model) {
        return new PaymentAgentUserItemViewModel(activity, model, this);
    }

    protected void processGetBuddiesResponse(JSONArray response) {
        List<MemberModel> list = MemberParser.parseMembers(activity, response);
        // Service accounts are left out of the list
        for (int i = 0; i < list.size(); i++) {
            if (isServiceAccount(list.get(i).getProfile())) {
                list.remove(i);
                i--;
            }
        }
        handleUpdateListResponse(list);
    }

    private boolean isServiceAccount(UserProfileModel model) {
        // Matches "service" anywhere in the JID, so any ordinary account whose JID contains that
        // text is dropped as well.
        return model.getJid().contains("service");
    }

    /**
     * Uses the same keys that onCreate reads back into price and url.
     */
    public static Bundle makeArguments(String url, String price) {
        Bundle args = new Bundle();
        args.putString(ORDER_URL, url);
        args.putString(ORDER_PRICE, price);
        return args;
    }

    @Override
    public void onClickPaymentAgentUser(MemberModel member) {
        TypePaymentAgent typePaymentAgent = new TypePaymentAgent();
        typePaymentAgent.setService("PaymentAgent");
        // String.valueOf turns a missing price or URL into the text "null". This happens when the
        // fragment was created without arguments.
        typePaymentAgent.setPay_status(String.valueOf(false));
        typePaymentAgent.setPrice(String.valueOf(price));
        typePaymentAgent.setUrl(String.valueOf(url));
        ChatController.openJMessageChat(activity, member.getProfile().getJid(), 0L, member.getProfile().getName(), typePaymentAgent);
    }

}

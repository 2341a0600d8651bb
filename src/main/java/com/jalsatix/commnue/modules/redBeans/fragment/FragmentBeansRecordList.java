/*
 * Shows the user's bean balance in a header row, with a paged list of bean records below it. The
 * first page is requested from requestData and again on every resume. Later pages use the current
 * count as their offset. Responses arrive in onSuccess, which writes the balance into the header
 * or opens the exchange URL in a web view. The header's exchange action calls back into
 * onClickDuiBa, which starts that URL request.
 */
package com.jalsatix.commnue.modules.redBeans.fragment;

import android.text.TextUtils;
import android.view.View;

import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.adapter.BeansRecordAdapter;
import com.jalsatix.commnue.modules.redBeans.model.BeansRecordModel;
import com.jalsatix.commnue.modules.redBeans.parsers.BeansRecordParser;
import com.jalsatix.commnue.modules.redBeans.requests.BalanceRequests;
import com.jalsatix.commnue.modules.redBeans.viewModels.BaseBeansRecordItemViewModel;
import com.jalsatix.commnue.modules.redBeans.viewModels.EarnBeansRecordItemViewModel;
import com.jalsatix.commnue.modules.redBeans.viewModels.HeaderRecordItemViewModel;
import com.jalsatix.commnue.modules.redBeans.viewModels.UseBeansRecordItemViewModel;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBeansRecordList extends FragmentBaseList<BeansRecordAdapter, BaseBeansRecordItemViewModel, BeansRecordModel> implements HeaderRecordItemViewModel.OnDuiBaListener {

    /**
     * Nothing is added to this list here, so each adapter starts from an empty copy that it does
     * not share with the fragment.
     */
    private final List<AbstractFlexibleItem> listItem = new ArrayList<>();

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        setTitle(R.string.sb_beans_title);
        // The header must exist before addHeader runs, because addHeader adds this instance.
        // Registering the listener routes its exchange clicks to onClickDuiBa.
        headerRecordItemViewModel = new HeaderRecordItemViewModel("1");
        headerRecordItemViewModel.setOnDuiBaListener(this);
    }

    @Override
    protected BeansRecordAdapter makeAdapter() {
        return new BeansRecordAdapter(activity, new ArrayList<>(listItem));
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.linear_base_empty;
    }

    @Override
    protected void requestData() {
        requestMyBeanRecord();
    }


    private void requestDuiBaUrl(){
        BalanceRequests.requestGetDuiBaUrl(activity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the fragment comes back to the foreground.
        requestMyBeanRecord();
    }

    private void requestMyBeanRecord() {
        // This is always the first page: 8 records starting at offset 0.
        BalanceRequests.requestGetMyBeansBalanceRecord(activity, this, "tag_get_items", 8, 0);
    }

    @Override
    protected void loadMoreData() {
        // The count becomes the next offset. With getDmCount returning 16, the request asks for 8
        // records starting at offset 16.
        int count = getDmCount();
        BalanceRequests.requestGetMyBeansBalanceRecord(activity, this, "tag_get_more_items", 8, count);
    }

    @Override
    protected List<BeansRecordModel> parseArray(JSONArray array) {
        return BeansRecordParser.parseBeansRecordArray(array);
    }

    private HeaderRecordItemViewModel headerRecordItemViewModel = null;

    @Override
    protected void addHeader() {
        super.addHeader();
        // The balance arrives later in onSuccess under TAG_GET_MY_BEANS_BALANCE, which writes it
        // into the header added below.
        BalanceRequests.requestGetMyBeansBalance(activity, this);
        adapter.addSection(headerRecordItemViewModel);
    }

    @Override
    protected BaseBeansRecordItemViewModel makeViewModel(BeansRecordModel item) {
        BaseBeansRecordItemViewModel itemViewModel;
        // add maps to an earn row, consume maps to a use row, and any other type falls back to an
        // earn row.
        switch (item.getBeansRecordType()) {
            case add:
                itemViewModel = new EarnBeansRecordItemViewModel(activity, item);
                break;
            case consume:
                itemViewModel = new UseBeansRecordItemViewModel(activity, item);
                break;
            default:
                itemViewModel = new EarnBeansRecordItemViewModel(activity,item);
                break;
        }
        return itemViewModel;
    }

    @Override
    public void onSuccess(String tag, Object requestTag, JSONObject response) {
        super.onSuccess(tag, requestTag, response);
        // The base handler has already run for every tag. These branches handle only the exchange
        // URL and balance responses.
        if (tag.equals("TAG_GET_DUIBA_URL")){
            String redirectUrl  = JsonUtils.getString(response,"login_url");
            // An empty or missing login_url opens nothing.
            if(!TextUtils.isEmpty(redirectUrl)) {
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(redirectUrl, "DONOT_USE_LANGUAGE", null, null), true);
            }
        }else  if(tag.equals("TAG_GET_MY_BEANS_BALANCE")) {
            // A bean value of 120 is shown in the header as the text 120.
            int balance = JsonUtils.getInt(response, "bean");
            headerRecordItemViewModel.setBeans(String.valueOf(balance));
        }
        // Runs after every successful response, including record pages, and redraws the whole
        // list.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClickDuiBa() {
        requestDuiBaUrl();
    }
}

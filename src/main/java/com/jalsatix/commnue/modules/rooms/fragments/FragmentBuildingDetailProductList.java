/*
 * Fragment that lists products for one building, whose id arrives in the argument bundle.
 * requestData first fetches the member-card products for that building. When that reply arrives it
 * requests up to five recommended regular products and appends them to the same list before
 * showing it. Member-card entries are flagged so makeViewModel can pick the matching view model. A
 * total-count label, hidden for five rooms or fewer, forwards clicks to an optional listener.
 */
package com.jalsatix.commnue.modules.rooms.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevan.models.BaseProductModel;
import com.caltevan.models.MemberCardProductModel;
import com.caltevan.models.ProductModel;
import com.caltevan.network.parsers.MemberCardProductParser;
import com.caltevan.network.parsers.ProductParser;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.memberCard.request.GetMyMemberCardServiceRequest;
import com.jalsatix.commnue.modules.rooms.requests.SearchProductRequest;
import com.jalsatix.commnue.modules.rooms.viewModels.BaseProductItemViewModel;
import com.jalsatix.commnue.modules.rooms.viewModels.MemberCardProductViewModel;
import com.jalsatix.commnue.modules.rooms.viewModels.ProductItemViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 楼盘页面，产品(房源)列表
 */
@NBSInstrumented
public class FragmentBuildingDetailProductList extends FragmentBaseProductList implements View.OnClickListener {
    private static final String BUILDING_ID = "building_id";
    /**
     * Shared result list: member-card products go in first, and regular products are appended
     * after the second reply, so their order follows the request chain.
     */
    List<BaseProductModel> list = new ArrayList<>();
    private TextView tv_total_products;
    private int buildingId;
    private OnViewAllProductsListener onViewAllProductsListener;
    private static final String TAG_MEMBERCARD_PRODUCT = "TAG_MEMBERCARD_PRODUCT";
    private static final String TAG_PRODUCT = "TAG_PRODUCT";

    /**
     * Kept so that a count set before the views exist can be applied later, when findViews runs.
     */
    private int totalRoomCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_detail_product_list;
    }

    public void setOnViewAllProductsListener(OnViewAllProductsListener onViewAllProductsListener) {
        this.onViewAllProductsListener = onViewAllProductsListener;
    }

    public static Bundle makeArguments(int buildingId) {
        Bundle args = new Bundle();
        args.putInt(BUILDING_ID, buildingId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so buildingId is already set while the base
        // class's onCreate runs.
        Bundle args = getArguments();
        if (args != null) {
            buildingId = args.getInt(BUILDING_ID);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews(View v) {
        super.findViews(v);
        tv_total_products = (TextView) v.findViewById(R.id.tv_total_products);
        // Reapplies any count that was set before the label existed.
        setTotalRoomCount(totalRoomCount);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        tv_total_products.setOnClickListener(this);
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.tv_empty_banner;
    }

    @Override
    protected void requestData() {
        list.clear();
        // Only the member-card request is sent here; the product request is chained from onSuccess
        // once this reply arrives.
        GetMyMemberCardServiceRequest.getMemberProduct(activity, this, TAG_MEMBERCARD_PRODUCT, String.valueOf(buildingId));
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // The two tags tell the chained replies apart.
        if (TAG_PRODUCT.equals(tag)) {
            ProductParser parser = new ProductParser();
            list.addAll(parser.parseArray(response));
            updateList(list);
        }else if (TAG_MEMBERCARD_PRODUCT.equals(tag)) {
            // Clearing here means a repeated member-card reply replaces the list's entries instead
            // of adding duplicates.
            list.clear();
            MemberCardProductParser parser = new MemberCardProductParser();
            list.addAll(parser.parseArray(response));
            for (BaseProductModel baseProductModel : list) {
                // This flag makes makeViewModel treat these entries as MemberCardProductModel.
                baseProductModel.setMemberCard(true);
            }
            // 请求楼盘房源最新
            new SearchProductRequest().makeRequest(activity, this, TAG_PRODUCT, null, buildingId, 5, 0, true);
        }
    }

    @Override
    protected void loadMoreData() {
        // No paging: a load-more request is reported complete at once, with null.
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected List<BaseProductModel> parseArray(JSONArray array) {

        return null;
    }

    @Override
    protected BaseProductItemViewModel makeViewModel(BaseProductModel item) {
        // The member-card flag has to match the model's runtime type, because the chosen view
        // model casts the item to that type.
        return item.isMemberCard() ?
                new MemberCardProductViewModel(activity, (MemberCardProductModel) item)
                : new ProductItemViewModel(activity, (ProductModel) item);
    }

    public void setTotalRoomCount(int totalRoomCount) {
        this.totalRoomCount = totalRoomCount;

        // Before findViews the label is null; the stored count is applied there instead.
        if (tv_total_products == null) return;

        // At most five products are shown inline, the search limit, so the label appears only
        // beyond that: a count of 5 hides it, while 6 shows it with 6.
        if (totalRoomCount<=5){
            tv_total_products.setVisibility(View.GONE);
        }else {
            tv_total_products.setVisibility(View.VISIBLE);
            tv_total_products.setText(resources.getString(R.string.sb_buildings_detail_all_products_count,totalRoomCount));
        }

    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the click handling for tracing instrumentation.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_total_products:
                // Clicks do nothing until a listener has been set.
                if (onViewAllProductsListener == null) break;
                onViewAllProductsListener.onViewAllProducts();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Callback fired when the total-count label is clicked.
     */
    public interface OnViewAllProductsListener{
        void onViewAllProducts();
    }
}

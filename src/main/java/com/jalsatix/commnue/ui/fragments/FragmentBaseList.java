/*
 * Base class for paged list screens that show data models as view-model rows in a RecyclerView.
 * The first load is requested in onCreate, which runs before any view exists. findViews then
 * builds the adapter and empty-list view, and setListeners links pull-to-refresh to requestData
 * and endless scrolling to loadMoreData. setListeners uses the adapter that findViews creates, so
 * findViews must run first. Responses come back through onSuccess under one of two tags: one
 * replaces the list and one appends to it. globleList keeps the parsed data models in step with
 * the adapter rows.
 */
package com.jalsatix.commnue.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.viewModels.LoadMoreViewModel;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 共通の一覧Fragmentの基底クラス
public abstract class FragmentBaseList<A extends FlexibleAdapter, VM extends AbstractFlexibleItem, DM extends Serializable> extends BaseFragment {

    /**
     * A response carrying this tag replaces the whole list, so subclasses' first-page and refresh
     * requests must use it.
     */
    protected static final String TAG_GET_ITEMS = "tag_get_items";
    /**
     * A response carrying this tag is appended to the list, so subclasses' loadMoreData requests
     * must use it.
     */
    protected static final String TAG_GET_MORE_ITEMS = "tag_get_more_items";
    // 1回のリクエストあたりの取得数
    protected static final int ITEMS_PER_REQUEST = 5;
    // SwipeRefreshLayout view
    protected SwipeRefreshLayout srl_refresh_layout;
    // RecyclerView view
    protected RecyclerView rv_items;
    // アダプター
    protected A adapter;
    protected View empty_list_view;
    /**
     * Parsed data models in display order: replaced on a full load and extended on each load-more;
     * getDmCount reads its size.
     */
    protected List<DM> globleList=new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.swiprefreshlayout_recyclerview;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment's onCreate runs before its view is created, so this request starts before
        // findViews has built the adapter.
        requestData();
    }

    /**
     * Messages are ignored here; subclasses override to handle them.
     */
    @Override
    public void handleMessage(Message message) {


    }

    // LayoutManagerを生成
    protected RecyclerView.LayoutManager makeLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    // ItemAnimatorを生成
    protected RecyclerView.ItemAnimator makeItemAnimator() {
        return new DefaultItemAnimator();
    }

    // アダプターを生成
    protected abstract A makeAdapter();

    // フッターViewModelを生成
    protected AbstractFlexibleItem makeLoadMoreItem() {
        return new LoadMoreViewModel(activity);
    }

    // ViewModelを生成
    protected abstract VM makeViewModel(DM dm);

    // Viewを検索
    @Override
    protected void findViews(View parent) {
        srl_refresh_layout = (SwipeRefreshLayout) parent.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) parent.findViewById(R.id.rv_items);

        // The adapter must exist before setListeners, which registers the endless-scroll listener
        // on it.
        adapter = makeAdapter();

        rv_items.setLayoutManager(makeLayoutManager());
        rv_items.setItemAnimator(makeItemAnimator());
        // A null decorator, the default, means no decoration is added.
        RecyclerView.ItemDecoration decor = makeItemDecorator();
        if (decor != null) {
            rv_items.addItemDecoration(decor);
        }
        rv_items.setAdapter(adapter);
        // 空リストテキスト
        empty_list_view = parent.findViewById(getEmptyListViewId());
    }

    // ItemDecorationを生成
    protected RecyclerView.ItemDecoration makeItemDecorator() {
        return null;
    }

    // リスナーを設定
    @Override
    protected void setListeners() {
        super.setListeners();

        if (srl_refresh_layout != null) {
            // Pulling to refresh reloads through requestData, whose response replaces the list
            // rather than appending to it.
            srl_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestData();
                }
            });
        }

        // When scrolling reaches the end, the adapter shows the footer from makeLoadMoreItem and
        // calls loadMoreData; addToList later hands it the new rows through onLoadMoreComplete.
        adapter.setEndlessScrollListener(new FlexibleAdapter.EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        }, makeLoadMoreItem());
    }

    // 一覧データの取得成功時の処理
    protected void handleUpdateListResponse(JSONArray response) {
        // パース
        List<DM> itemsList = parseArray(response);

        // リスト更新
        updateList(itemsList);
        // Runs after the adapter update so globleList holds the same models as the rows just
        // shown.
        globleList.clear();
        globleList.addAll(itemsList);
        // Hook that runs after each full replace; it does nothing by default.
        addHeader();
    }

    protected void addHeader(){

    }


    // 一覧データの追加取得成功時の処理
    protected void handleLoadMoreListResponse(JSONArray response) {
        // パース
        List<DM> newItemsList = parseArray(response);

        // リストに追加
        addToList(newItemsList);
        // Keeps globleList in step with the rows just appended.
        globleList.addAll(newItemsList);

    }

    /**
     * Counts data models, while getListedItemsCount counts adapter rows that use the view model's
     * layout.
     */
    protected int getDmCount(){
        return globleList.size();
    }


    @Override
    public void onSuccess(String actionType, Object target, JSONArray response) {
        // Both tags stop the refresh animation and hide the wait dialog before the rows change;
        // other tags are ignored.
        if (TAG_GET_ITEMS.equals(actionType)) {
            cancelRefreshing();
            handleUpdateListResponse(response);
        } else if (TAG_GET_MORE_ITEMS.equals(actionType)) {
            cancelRefreshing();
            handleLoadMoreListResponse(response);
        }
    }

    @Override
    public void onSuccess(String actionType, Object target, JSONObject response) {

    }

    @Override
    public void onSuccess(String actionType, Object target, String response) {

    }

    // SwipeRefresLayoutアニメーションを解除し、ダイアログ非表示
    protected void cancelRefreshing() {
        // The refresh layout is null when the layout has no such view, so only the dialog is
        // hidden.
        if (srl_refresh_layout != null) {
            srl_refresh_layout.setRefreshing(false);
        }
        hideWaitDialog();
    }

    // 一覧データを取得
    protected abstract void requestData();

    // 一覧データを追加取得
    protected abstract void loadMoreData();

    // 空リストViewのID
    protected abstract int getEmptyListViewId();

    protected abstract List<DM> parseArray(JSONArray response);

    // リストを更新
    protected void updateList(List<DM> itemsList) {
        List<AbstractFlexibleItem> items = new ArrayList<>();
        // Each data model becomes one view model in the same order, so row i shows itemsList
        // element i.
        for (int i = 0; i < CollectionUtils.size(itemsList); i++) {
            DM dm = itemsList.get(i);
            items.add(makeViewModel(dm));
        }
        // 空リストViewの表示切替
        ViewController.setVisible(CollectionUtils.isEmpty(items), empty_list_view);
        // Replaces the adapter's whole data set instead of merging.
        adapter.updateDataSet(items);
    }

    // リストに追加
    protected void addToList(List<DM> newItemsList) {
        List<AbstractFlexibleItem> newItems = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.size(newItemsList); i++) {
            DM dm = newItemsList.get(i);
            newItems.add(makeViewModel(dm));
        }
        // Appends the new rows and ends the adapter's load-more state.
        adapter.onLoadMoreComplete(newItems);
    }

    // リストの要素数を取得
    protected int getListedItemsCount() {
        // Builds a throwaway view model from a null model only to read its layout, so
        // makeViewModel must accept null. Only rows with that layout are counted, which leaves out
        // other row types such as the load-more footer. Returns 0 before findViews has created the
        // adapter.
        return adapter != null ? adapter.getItemCountOfTypes(makeViewModel(null).getLayoutRes()) : 0;
    }

}

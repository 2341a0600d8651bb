/*
 * Shows one type of a master's orders in a RecyclerView with pull-to-refresh and paging; the type
 * comes from the subclass's getOrderType. The first page is requested on create, on resume and on
 * pull. Replies arrive through the onSuccess overloads, which branch on the request tag: a first
 * page replaces items, a further page appends, a completion removes a row and a remark reply
 * prepends a local remark. Adapter callbacks record the target row in mPosition or
 * mCompletedPosition before sending a request, and the matching reply reads that index.
 * isLoadMore, endOfListReached and endOfListSnackShowed together stop repeated paging requests and
 * repeated end-of-list messages.
 */
package com.jalsatix.commnue.modules.master.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.MLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.master.adapter.MasterOrderAdapter;
import com.jalsatix.commnue.modules.master.models.MasterOrderItemmodel;
import com.jalsatix.commnue.modules.master.view.PopupWindowAddRemark;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.MasterRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * abstract class used to display a master's orders of one type
 */
@NBSInstrumented
public abstract  class FragmentMasterOrderList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MasterOrderAdapter.RemarkAddLisinter, PopupWindowAddRemark.OnItemClickListener {
    /**
     * Passed into MasterOrderAdapter in findViews, so each change here is followed by
     * notifyDataSetChanged to redraw the rows.
     */
    private List<MasterOrderItemmodel> items = new ArrayList<>();
    private SwipeRefreshLayout srl_main;
    protected View tv_empty_banner;
    private View cv_root;
    /**
     * Any negative offset makes onRequestRefresh ask for the first page instead of a page after an
     * id.
     */
    private static Integer NO_OFFSET = -1;
    /**
     * Set by an empty paging reply and cleared only by a non-empty first page.
     */
    private boolean endOfListReached = false;
    /**
     * Limits the "nothing more" snack to once, until a load-more request is sent again.
     */
    private boolean endOfListSnackShowed = false;
    private LinearLayoutManager layoutManager;
    private RecyclerView rv_items;
    private MasterOrderAdapter mAdapter;
    /**
     * Guards the SwipeRefreshLayout's refreshing state, which onLoadMore reads and setRefreshing
     * writes.
     */
    private final Object refreshLock = new Object();
    private   PopupWindowAddRemark mAddRemark;
    /**
     * Index of the row targeted by the latest remark action. It is read when the
     * matching response arrives.
     */
    private int mPosition;
    /**
     * Index of the row targeted by the latest complete action.
     */
    private int mCompletedPosition;
    /**
     * Remark id chosen by the latest onRemarkAddClick. It stays -1 until then, and
     * onRemarkAddClick ignores ids below 0.
     */
    private int mRemarkId = -1;
    /**
     * Text of the last remark sent, kept so the remark reply can insert it without parsing the
     * response.
     */
    private String mInput = "";

    /**
     * True while a paging request is outstanding.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_master_order_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested as soon as the fragment is created, before any view exists.
        onRequestRefresh(NO_OFFSET);
    }

    /***
     * 显示列表为空时的界面
     */
    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
    }

    /**
     * 列表非空
     */
    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    @Override
    protected void findViews(View view) {

        cv_root = view.findViewById(R.id.cv_root);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        tv_empty_banner = view.findViewById(R.id.tv_empty_banner);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        mAdapter = new MasterOrderAdapter(activity,items,this);
        rv_items.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));

        // Each onSuccess overload hides this dialog.
        showWaitDialog();
    }

    /***
     * 设置SwipeRefreshLayout状态
     *
     * @param value true表示刷新
     */

    private void setRefreshing(boolean value) {
        // srl_main is null until findViews runs, so a reply that arrives earlier, such as one to
        // the onCreate request, skips the spinner.
        if (srl_main != null) {
            synchronized (refreshLock) {
                srl_main.setRefreshing(value);
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Each resume reloads the first page; refreshAdapter only redraws while the fragment is
        // visible.
        onRequestRefresh(NO_OFFSET);
        MLog.d("test", "FeedList onResume");
        refreshAdapter();

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change. Paging needs more than 5 rows with the last
                // row in view: for example, 10 rows with index 9 visible triggers it, while a
                // 5-row list never does.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount > 5 && lastVisibleItem >= totalItemCount - 1) {
                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            SnackUtils.showSnackToast(parentView, getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    } else {
                        onLoadMore();
                        // Resetting here lets the snack show once more if a later paging reply
                        // marks the end again.
                        endOfListSnackShowed = false;
                    }
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // The spinner stays on until the result arrives through onSuccess or onError.
        setRefreshing(true);
        onRequestRefresh(NO_OFFSET);
    }

    /**
     * 更新adapter
     */
    protected void  refreshAdapter(){

        if(mAdapter!=null&&isVisible()){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 进行网络获取订单列表的请求
     */
    protected void onRequestRefresh(int offset) {
        // An offset of 0 or more asks for orders after that id; NO_OFFSET uses the overload
        // without an offset.
        if(offset>=0){
        MasterRequests.getMasterOrderList(activity,this,getOrderType(),offset);
        }else{
            MasterRequests.getMasterOrderList(activity,this,getOrderType());
        }
    }

    /**
     * 获取订单列表的类型，子类必须实现，要获取什么状态（pending/completed/cancelled）的订单列表，就返回相应的字符串
     * @return 字符串，表示订单类型
     */
    protected abstract String getOrderType();

    /**
     * 下滑至列表底部时加载更多
     */
    public void onLoadMore() {
        synchronized (refreshLock) {
            // No paging while a pull-to-refresh is in progress, so a page is not appended onto a
            // list that is about to be replaced.
            if (srl_main.isRefreshing()) {
                return;
            }
        }
        // isLoadMore blocks duplicate paging requests. Only a "tag_master_orders_more" response
        // or error clears it. The offset is the id of the last item, so if the last id is 812 the next page
        // starts after 812.
        if (!isLoadMore) {
            isLoadMore = true;
            onRequestRefresh(items.get(items.size() - 1).getId());
            SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
        }
    }


    @Override
    public void onSuccess(String TAG, Object caller, JSONArray array) {
        hideWaitDialog();
        setRefreshing(false);
        // This removes the row that onOrederCompeledClick recorded in mCompletedPosition.
        if ("tag_master_orders_completed".equals(TAG)){
            // mCompletedPosition is an int, so remove drops the row at that index rather than
            // matching an object.
            items.remove(mCompletedPosition);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSuccess(String TAG, Object caller, JSONObject obj) {
        hideWaitDialog();
        setRefreshing(false);
        if("tag_master_orders_remark".equals(TAG)){
            // The pattern gives year-month-day, the literal character 的, then 24-hour time. That
            // character is not an ASCII pattern letter, so SimpleDateFormat copies it as is.
            SimpleDateFormat formatter   =   new SimpleDateFormat("yyyy-MM-dd的HH:mm:ss");
            Date curDate =new    Date(System.currentTimeMillis());//获取当前时间
            String dateString = formatter.format(curDate);
            // The new remark uses the local clock and mInput rather than server data, and goes at
            // index 0 so it appears first.
            items.get(mPosition).getRemarks().add(0,new MasterOrderItemmodel.RemarksBean(mInput,dateString));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String TAG, Object caller, String response) {
        hideWaitDialog();
        setRefreshing(false);
        if("tag_master_orders".equals(TAG)) {
            Gson gson = SandboxApp.GSON;
            Type type = new TypeToken<ArrayList<MasterOrderItemmodel>>() {
            }.getType();
            // For any non-null SandboxApp.GSON the instanceof test is true, so parsing goes
            // through NBSGsonInstrumentation.fromJson.
            ArrayList<MasterOrderItemmodel> fetchitems = (ArrayList<MasterOrderItemmodel>) (!(gson instanceof Gson) ? gson.fromJson(response, type)
                    : NBSGsonInstrumentation.fromJson(gson, response, type));
            // An empty first page only swaps in the empty banner; items and endOfListReached keep
            // their old values.
            if (fetchitems == null || fetchitems.size() == 0) {
                showEmptyListBanner();
            } else {
                showList();
                // A non-empty first page reopens paging and replaces every row.
                endOfListReached = false;
                items.clear();
                items.addAll(fetchitems);
                mAdapter.notifyDataSetChanged();
            }
        }else if ("tag_master_orders_more".equals(TAG)){
            Gson gson = SandboxApp.GSON;
            Type type = new TypeToken<ArrayList<MasterOrderItemmodel>>() {
            }.getType();
            ArrayList<MasterOrderItemmodel> fetchitems = (ArrayList<MasterOrderItemmodel>) (!(gson instanceof Gson) ? gson.fromJson(response, type)
                    : NBSGsonInstrumentation.fromJson(gson, response, type));
            // Cleared before the result is checked, so both empty and non-empty pages release it.
            isLoadMore = false;
            if (fetchitems == null || fetchitems.size() == 0) {
                // From now on, reaching the bottom shows the "nothing more" snack instead of
                // sending a request.
                endOfListReached = true;
            } else {
                items.addAll(fetchitems);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override public void onError(String TAG, Object caller, int statusCode, VolleyError error) {
        super.onError(TAG, caller, statusCode, error);
        // The refresh spinner is reset here, and a failed paging request releases isLoadMore.
        setRefreshing(false);
        if ("tag_master_orders_more".equals(TAG)) {
            isLoadMore = false;
        }
    }

    @Override
    public void onNetworkUnAvailable(String TAG, Object caller, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(TAG, caller, isConnectedToInternet);
        // Same as onError: no reply will come, so the spinner and isLoadMore are released.
        setRefreshing(false);
        if ("tag_master_orders_more".equals(TAG)) {
            isLoadMore = false;
        }
    }

    @Override
    public void onRemarkAddClick(int remark_id,int position) {
        if(remark_id>-1){
            mPosition = position;
            mRemarkId = remark_id;
            // The popup is built and wired once, then reused for every later remark.
            if(mAddRemark==null) {
                mAddRemark = new PopupWindowAddRemark(activity);
                mAddRemark.setOnItemClickListener(this);
            }
            // Shown at the bottom centre; its onReportClick callback sends the remark with
            // mRemarkId.
            mAddRemark.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    0);
        }
    }

    @Override
    public void onOrederCompeledClick(int positon) {
        // The request carries the order's id, while the index is kept for the reply handler.
        mCompletedPosition = positon;
        MasterRequests.completedOrder(activity,this, items.get(positon).getId());
    }

    @Override
    public void onReportClick(String input ) {
        // Hidden again by the onSuccess overload that receives the reply.
        showWaitDialog();
        mInput = input;
        // Uses mRemarkId from the latest onRemarkAddClick. mInput is stored first so the reply
        // handler can show the same text.
        MasterRequests.addOrderRemark(activity,this,input,mRemarkId);
    }
}

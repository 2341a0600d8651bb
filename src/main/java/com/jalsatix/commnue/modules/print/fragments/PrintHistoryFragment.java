/*
 * Shows print history records in a vertical list inside a swipe refresh layout. findViews hands
 * the adapter this fragment's own items list, so the adapter reads whatever the list holds at the
 * next notify. Each resume sets the title, rebuilds the list from fixed entries written in code
 * and asks the adapter to redraw.
 */
package com.jalsatix.commnue.modules.print.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.models.PrintHistoryModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.print.adapters.PrintHistoryAdapter;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrintHistoryFragment extends BaseFragment{

    private PrintHistoryAdapter adapter;
    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_prints_history;

    private LinearLayoutManager layoutManager;
    /**
     * Created with the fragment and shared with the adapter by reference. Replacing this list
     * object, instead of changing its contents, would leave the adapter showing the old one.
     */
    private List<PrintHistoryModel> items = new ArrayList<>();

    @Override
    protected void findViews(View rootView)
    {
        srl_main = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
        rv_prints_history = (RecyclerView) rootView.findViewById(R.id.rv_prints_history);

        adapter = new PrintHistoryAdapter(baseActivity, items);
        rv_prints_history.setAdapter(adapter);

        // A RecyclerView lays out no rows until a layout manager is set; LinearLayoutManager with
        // default settings stacks rows vertically.
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_prints_history.setLayoutManager(layoutManager);

        // Colours the refresh spinner with two theme colour resources.
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(R.string.title_print_history);

        // Runs on every resume; the list is cleared first so the rows are not appended again each
        // time.
        items.clear();
        populateFakeData();

        // Without this notify, the adapter would keep its old row count after the clear and
        // refill.
        refreshAdapter();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_prints_history;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onSuccess(String tag, Object request, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object request, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object request, String response) {

    }

    private void refreshAdapter()
    {
        // The adapter exists only after findViews has run; before that, this call does nothing.
        if (adapter != null)
        {
            // Rebinds every visible row, since the whole list is replaced at once and no per-item
            // changes are tracked.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends eleven rows and never clears the list itself. Callers must clear it first, as
     * onResume does, or the rows pile up on each call.
     */
    private void populateFakeData() {

        if(items==null)
            return;

        // All eleven rows share the same first argument and the same three strings. Only the
        // second argument varies, taking the values 1, 2 and 3.
        items.add(new PrintHistoryModel(
                1
                ,1
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,1
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,2
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,3
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,2
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,2
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,1
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,3
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,1
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,2
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));

        items.add(new PrintHistoryModel(
                1
                ,1
                ,"A4 , 黑白 ， 5页"
                ,"2015-04-29 15:38:21"
                ,"25"));
    }
}

/*
 * Shows a list of document rows in a RecyclerView inside a swipe-refresh layout. findViews builds
 * the adapter around the fragment's own items list, so later changes to that list reach the screen
 * without a new adapter. Each onResume sets the title, refills the list and then tells the adapter
 * to redraw. The network and message callbacks do nothing here.
 */
package com.jalsatix.commnue.modules.documents.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.models.MyDocumentsModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.documents.adapters.MyDocumentsAdapter;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDocumentsFragment extends BaseFragment
{
    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_prints_history;
    private LinearLayoutManager layoutManager;
    private MyDocumentsAdapter adapter;
    /**
     * Created at construction and never replaced, so the adapter and this fragment always share
     * the same list object.
     */
    private List<MyDocumentsModel> items = new ArrayList<>();

    /**
     * Find the views in the layout.
     *
     * @param view The fragment's content view.
     */
    @Override
    protected void findViews(View view)
    {
        srl_main = view.findViewById(R.id.srl_refresh_layout);
        rv_prints_history = view.findViewById(R.id.rv_prints_history);

        // The adapter keeps a reference to items rather than a copy, so populateFakeData must
        // mutate this list in place for the rows to change.
        adapter = new MyDocumentsAdapter(baseActivity, items);
        rv_prints_history.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_prints_history.setLayoutManager(layoutManager);

        // The refresh spinner cycles through these two theme reds.
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(R.string.title_my_documents);
        // The list is refilled before refreshAdapter, so notifyDataSetChanged sees the new eleven
        // entries. Reversing the two calls would redraw with the old contents.
        populateFakeData();
        refreshAdapter();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_prints_history;
    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    @Override
    public void onSuccess(String tag, Object item, JSONArray jray)
    {

    }

    @Override
    public void onSuccess(String tag, Object item, JSONObject jobj)
    {

    }

    @Override
    public void onSuccess(String tag, Object item, String requestBody)
    {

    }

    private void refreshAdapter()
    {
        // Guards the case where onResume runs before findViews has created the adapter, and in
        // that case nothing is redrawn.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void populateFakeData()
    {
        // Each call clears items and then adds eleven entries, so every onResume shows the same
        // eleven rows.
        if(items != null){
            // Clearing first keeps the count at eleven. Without it, two resumes would give 22
            // rows.
            items.clear();
            // Every entry uses id 1, so MyDocumentsAdapter.getItemId returns 1 for each row.
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20 GN150925_1637 28564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20 GN150925_1637 28564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20 GN150925_1637 28564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_2SDF0150925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20SDFSDF SDF150925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20150ASDC925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UASDASDC_20150925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20 GN150925_1637 28564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20150925_163728ASDAD564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 201ASDDADSDSDSD8UC_20150925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_2015092ASDD5_163728564.pdf", "2015-04-29 15:38:21", "256K"));
        }
    }
}

package com.jalsatix.commnue.modules.documents.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.MyDocumentsModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.documents.viewHolders.MyDocumentsViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list it shares with its owner. Changes to that list show only after
 * a notify call.
 */
public class MyDocumentsAdapter extends RecyclerView.Adapter<MyDocumentsViewHolder>
{
    private Activity activity;
    private List<MyDocumentsModel> items;

    public MyDocumentsAdapter(Activity activity, List<MyDocumentsModel> items)
    {
        this.activity = activity;
        this.items = items;
        // Stable ids must be switched on here, before the adapter is attached; RecyclerView throws
        // if this is done once observers are registered.
        setHasStableIds(true);
    }

    @Override
    public MyDocumentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyDocumentsViewHolder(View.inflate(activity, R.layout.layout_my_documents_list_item_view, null), activity);
    }

    @Override
    public void onBindViewHolder(MyDocumentsViewHolder holder, int position)
    {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected MyDocumentsModel getItem(int position)
    {
        // A null list or an out-of-range position yields null instead of throwing.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        MyDocumentsModel model = getItem(position);
        // A row with no model reports the id -1.
        return model == null ? -1 : model.getId();
    }

    @Override
    public int getItemCount() { return items == null ? 0 : items.size(); }
}

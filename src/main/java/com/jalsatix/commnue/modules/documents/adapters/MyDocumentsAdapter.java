package com.jalsatix.commnue.modules.documents.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
        // Stable ids stay off because model ids are not unique per row; any change to this setting
        // must be made here, before the adapter is attached, as RecyclerView throws once observers
        // are registered.
        setHasStableIds(false);
    }

    @Override
    public MyDocumentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyDocumentsViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_my_documents_list_item_view, parent, false), activity);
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

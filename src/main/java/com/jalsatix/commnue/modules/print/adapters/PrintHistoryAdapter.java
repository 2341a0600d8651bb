package com.jalsatix.commnue.modules.print.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.PrintHistoryModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.print.viewHolders.PrintHistoryViewHolder;

import java.util.List;

/**
 * Shows the list it was given; no copy is made, so changes by the owner appear after a notify
 * call.
 */
public class PrintHistoryAdapter extends RecyclerView.Adapter<PrintHistoryViewHolder>
{
    private Activity activity = null;
    private List<PrintHistoryModel> items = null;

    public PrintHistoryAdapter(Activity activity, List<PrintHistoryModel> items)
    {
        // Stable ids stay off because model ids are not unique per row; any change to this setting
        // must be made before the adapter is attached to a RecyclerView.
        setHasStableIds(false);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public PrintHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent without attaching, so the layout_ attributes on the row's root are applied.
        return new PrintHistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_print_history_item_view, parent, false),activity);
    }

    @Override
    public void onBindViewHolder(PrintHistoryViewHolder holder, int position)
    {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected PrintHistoryModel getItem(int position)
    {
        // Positions past the end give null; negative positions are not checked.
        if (items != null && items.size() > position)
            return items.get(position);

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        PrintHistoryModel model = getItem(position);
        // Rows without a model report -1 as id.
        return model == null ? -1 : model.getId();
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }
}

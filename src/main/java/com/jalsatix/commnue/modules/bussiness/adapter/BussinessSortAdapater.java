/*
 * Shows sort choices (BussinessSortModel) as chips in a RecyclerView, using the same row layout
 * and styling as the business type and form option adapters: filled when isSelect is true,
 * outlined otherwise. A tap calls SortSelectListener.onSortSelect with the row position and
 * changes nothing itself. The chosen sort appears on screen only after the owner updates the
 * models and notifies the adapter.
 */
package com.jalsatix.commnue.modules.bussiness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.models.BussinessSortModel;

import java.util.List;

public class BussinessSortAdapater extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<BussinessSortModel> mList;
    private SortSelectListener mListener;

    public BussinessSortAdapater(Context cx, List<BussinessSortModel> list, SortSelectListener listener) {
        mListener = listener;
        mContext = cx;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bussniess_type, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        BussinessSortModel model = mList.get(position);

        TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
        tv_content.setText(model.getContent());

        // Both styles set the background and the text color, since a recycled holder still carries
        // the previous row's look.
        if (model.isSelect()) {
            tv_content.setBackgroundResource(R.drawable.red_default_shape);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.white));
        } else {
            tv_content.setBackgroundResource(R.drawable.transparent_shape_with_hcs_stroke);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.primary_color_dark));
        }

        // A new listener is set on every bind, replacing the one from the row this holder showed
        // before. It reports the position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onSortSelect(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface SortSelectListener {
        void onSortSelect(int position);
    }
}

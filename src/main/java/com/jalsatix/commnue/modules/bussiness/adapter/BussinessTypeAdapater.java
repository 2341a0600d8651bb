/*
 * Shows business types as chips in a RecyclerView, labeled with each model's name rather than a
 * content field. Each bind styles the chip by isSelect: red_default_shape with white text when
 * selected, stroked transparent shape with dark text otherwise. Taps go to
 * TypeSelectListener.onTypeSelect with the bound position. The adapter keeps no selection state of
 * its own, so it shows whatever isSelect values the list holds at bind time.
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
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;

import java.util.List;

public class BussinessTypeAdapater extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<BussinessTypeModel> mList;
    private TypeSelectListener mListener;

    public BussinessTypeAdapater(Context cx, List<BussinessTypeModel> list, TypeSelectListener listener) {
        mListener = listener;
        mContext = cx;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bussniess_type, parent, false);
        // The empty anonymous subclass exists only because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        BussinessTypeModel model = mList.get(position);

        TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
        tv_content.setText(model.getName());

        if (model.isSelect()) {
            tv_content.setBackgroundResource(R.drawable.red_default_shape);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.white));
        } else {
            tv_content.setBackgroundResource(R.drawable.transparent_shape_with_hcs_stroke);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.primary_color_dark));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace engine's enter and exit calls bracket the handler, so the listener
                // call is recorded as part of the click. A null listener leaves the tap unhandled.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onTypeSelect(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface TypeSelectListener {
        void onTypeSelect(int position);
    }
}

/*
 * Lists the options of one business form field as tappable chips in a RecyclerView. Each bind
 * shows the option's content and styles the chip by isSelect: red_default_shape with white text
 * when selected, stroked transparent shape with dark text otherwise. Taps are only forwarded to
 * TypeSelectListener with the row position. The adapter never changes isSelect itself, so the
 * listener's owner must update the options and refresh the adapter before the highlight moves.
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
import com.jalsatix.commnue.modules.bussiness.models.BussinessDetailModel;

import java.util.List;

public class BussinessFormatRadioAdapater extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<BussinessDetailModel.ServiceBean.FormsBean.OptionsBean> mList;
    private TypeSelectListener mListener;

    public BussinessFormatRadioAdapater(Context cx, List<BussinessDetailModel.ServiceBean.FormsBean.OptionsBean> list,TypeSelectListener listener) {
        mListener = listener;
        mContext = cx;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bussniess_type, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. No view
        // references are cached, so each bind looks up tv_content again.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        BussinessDetailModel.ServiceBean.FormsBean.OptionsBean model = mList.get(position);

        TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
        tv_content.setText(model.getContent());

        if (model.isSelect()) {
            tv_content.setBackgroundResource(R.drawable.red_default_shape);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.white));
        } else {
            tv_content.setBackgroundResource(R.drawable.transparent_shape_with_hcs_stroke);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.primary_color_dark));
        }

        // Reports the position captured at this bind. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

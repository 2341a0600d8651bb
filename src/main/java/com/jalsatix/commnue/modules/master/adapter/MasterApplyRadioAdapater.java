/*
 * RecyclerView adapter that shows each option's content as a chip, drawn filled when selected and
 * outlined otherwise. Taps only report the row position to the listener. The adapter never changes
 * selection itself, so the listener has to update isSelect and refresh the list.
 */
package com.jalsatix.commnue.modules.master.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.master.models.MasterApplyModel;

import java.util.List;

public class MasterApplyRadioAdapater extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * May be null, in which case taps are ignored.
     */
    private TypeSelectListener mListener;
    private final List<MasterApplyModel.OptionsBean> mList;

    public MasterApplyRadioAdapater(Context context, List<MasterApplyModel.OptionsBean> list, TypeSelectListener listener) {
        mListener = listener;
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bussniess_type, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made, with no
        // view fields cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MasterApplyModel.OptionsBean model = mList.get(position);
        // Because the holder caches nothing, the TextView is looked up again on every bind.
        TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
        tv_content.setText(model.getContent());

        // Both background and text colour are set in each branch, so a recycled row never keeps
        // the previous option's styling.
        if (model.isSelect()) {
            tv_content.setBackgroundResource(R.drawable.red_default_shape);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.white));
        } else {
            tv_content.setBackgroundResource(R.drawable.transparent_shape_with_hcs_stroke);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.primary_color_dark));
        }

        // Replaces any click listener from an earlier bind; the position captured is the one from
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onTypeSelect(position);
                }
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

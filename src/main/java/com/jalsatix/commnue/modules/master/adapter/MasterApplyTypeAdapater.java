/*
 * RecyclerView adapter that lists business types as name chips, filled when isSelect is true and
 * outlined otherwise. It uses the item_master_type layout. A tap passes the row position to the
 * listener, which is responsible for changing selection and refreshing the list.
 */
package com.jalsatix.commnue.modules.master.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;

import java.util.List;

public class MasterApplyTypeAdapater extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * Optional; a null listener makes taps do nothing.
     */
    private TypeSelectListener mListener;
    private final List<BussinessTypeModel> mList;

    public MasterApplyTypeAdapater(Context context, List<BussinessTypeModel> list, TypeSelectListener listener) {
        mListener = listener;
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_master_type, parent, false);
        // The abstract ViewHolder is subclassed anonymously with no cached fields, so views are
        // found on each bind instead.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BussinessTypeModel model = mList.get(position);
        TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
        tv_content.setText(model.getName());

        // Each branch sets both background and text colour, which resets any styling left on a
        // reused row.
        if (model.isSelect()) {
            tv_content.setBackgroundResource(R.drawable.red_default_shape);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.white));
        } else {
            tv_content.setBackgroundResource(R.drawable.transparent_shape_with_hcs_stroke);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.primary_color_dark));
        }

        // Each bind replaces the previous click listener, so a tap reports the position from the
        // latest bind.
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

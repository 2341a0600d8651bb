/*
 * Shows a model's title above a three-column grid of its options and tracks one chosen option.
 * initData marks the first option selected and records it as the result, then hands the options
 * list to the adapter with this holder as its listener. The adapter calls onTypeSelect with a
 * position, which clears every option's flag, marks the tapped one, records it and refreshes the
 * grid. getBean returns the last recorded choice.
 */
package com.jalsatix.commnue.modules.master.viewholders;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.master.adapter.MasterApplyRadioAdapater;
import com.jalsatix.commnue.modules.master.models.MasterApplyModel;

public class MasterApplyRadioViewHolder extends BaseMasterApplyViewHolder<MasterApplyModel> implements MasterApplyRadioAdapater.TypeSelectListener {

    private TextView tv_title;

    private RecyclerView rv_items;

    private MasterApplyRadioAdapater mAdapter;

    private MasterApplyModel.OptionsBean mBean;

    public MasterApplyRadioViewHolder(Context context, MasterApplyModel mModel) {
        super(context, mModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bussiness_format_radio;
    }

    @Override
    protected void findViews(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);

        // Three options are laid out per row.
        rv_items.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    @Override
    void initData(MasterApplyModel mModel) {
        tv_title.setText(mModel.getTitle());
        //默认选中第一个
        if (mModel.getOptions().get(0) != null) {
            mModel.getOptions().get(0).setSelect(true);
            // Because the first option is preselected, the field counts as passed without any user
            // action.
            isFormatPass = true;
            mBean = mModel.getOptions().get(0);
        }

        mAdapter = new MasterApplyRadioAdapater(mContext, mModel.getOptions(), this);
        rv_items.setAdapter(mAdapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void onTypeSelect(int position) {
        // Tapping the option that is already selected does nothing; for example with A selected
        // among A, B, C, tapping position 2 clears A and B, selects C and makes C the result.
        if (!mModel.getOptions().get(position).isSelect()) {
            for (MasterApplyModel.OptionsBean bean : mModel.getOptions()) {
                bean.setSelect(false);
            }
            mBean = mModel.getOptions().get(position);
            mModel.getOptions().get(position).setSelect(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 类型选择结果
     */
    public MasterApplyModel.OptionsBean getBean() {
        // Stays null until initData runs, and stays null if the first option was null and nothing
        // has been tapped.
        return mBean;
    }
}

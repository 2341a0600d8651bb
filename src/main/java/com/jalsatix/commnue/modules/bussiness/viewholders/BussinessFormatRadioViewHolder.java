/*
 * Single-choice form field that uses the same layout and adapter as the multiple-choice field. A
 * tap clears every option and then selects the tapped one. The pass state is set only in initData,
 * when the first option is preselected. Taps never call inputPass, because a selected option
 * cannot be removed, only replaced.
 */
package com.jalsatix.commnue.modules.bussiness.viewholders;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.adapter.BussinessFormatRadioAdapater;
import com.jalsatix.commnue.modules.bussiness.models.BussinessDetailModel;

public class BussinessFormatRadioViewHolder extends BaseFormatViewHolder implements BussinessFormatRadioAdapater.TypeSelectListener{

    private TextView tv_title;
    private RecyclerView rv_items;

    private BussinessFormatRadioAdapater mAdapter;


    public BussinessFormatRadioViewHolder(Context context, BussinessDetailModel.ServiceBean.FormsBean model) {
        super(context, model);


    }

    @Override
    protected void initData(BussinessDetailModel.ServiceBean.FormsBean mModel) {

        tv_title.setText(mModel.getTitle() + " (单选)");
        // Also requires the first element to be non-null before preselecting it. With no usable
        // first option, the field starts not passed.
        if (mModel.getOptions() != null && mModel.getOptions().size() >= 1 && mModel.getOptions().get(0) != null) {
            mModel.getOptions().get(0).setSelect(true);
            isFormatPass = true;
        }
        mAdapter = new BussinessFormatRadioAdapater(mContext, mModel.getOptions(), this);
        rv_items.setAdapter(mAdapter);

    }

    @Override
    public String getInput() {
        String id = "";
        // Returns the id of the first selected option found, or "" when none is selected.
        for (BussinessDetailModel.ServiceBean.FormsBean.OptionsBean optionsBean : mModel.getOptions()) {
            if (optionsBean.isSelect()) {
                id = id + optionsBean.getId();
                break;
            }
        }
        return id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bussiness_format_radio;
    }

    @Override
    protected void findViews(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onTypeSelect(int position) {
        // Tapping the option that is already selected does nothing, so a selection cannot be
        // cleared and no redraw happens.
        if (mModel.getOptions().get(position).isSelect())return;
        // Clears every option first so that only the tapped one ends up selected.
        for (BussinessDetailModel.ServiceBean.FormsBean.OptionsBean bean : mModel.getOptions()) {
            bean.setSelect(false);
        }

        mModel.getOptions().get(position).setSelect(true);
        mAdapter.notifyDataSetChanged();
    }
}

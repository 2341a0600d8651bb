/*
 * Multiple-choice form field that shows its options in a three-column grid and toggles an option
 * each time the adapter reports a tap. The value it reports is the ids of all selected options,
 * joined with commas. The first option starts selected, so a field with options passes from the
 * start. After that, it passes only while at least one option remains selected.
 */
package com.jalsatix.commnue.modules.bussiness.viewholders;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.adapter.BussinessFormatRadioAdapater;
import com.jalsatix.commnue.modules.bussiness.models.BussinessDetailModel;

import java.util.List;

public class BussinessFormatCheckBoxViewHolder extends BaseFormatViewHolder implements BussinessFormatRadioAdapater.TypeSelectListener{

    private TextView tv_title;
    private RecyclerView rv_items;

    private BussinessFormatRadioAdapater mAdapter;


    public BussinessFormatCheckBoxViewHolder(Context context, BussinessDetailModel.ServiceBean.FormsBean model) {
        super(context, model);


    }

    @Override
    protected void initData(BussinessDetailModel.ServiceBean.FormsBean mModel) {

        tv_title.setText(mModel.getTitle() + " (多选)");
        List<BussinessDetailModel.ServiceBean.FormsBean.OptionsBean> options = mModel.getOptions();
        if (options != null && options.size() >= 1){
            // Preselecting the first option makes the field start as passed. With null or empty
            // options, isFormatPass stays false and the adapter still receives that list.
            options.get(0).setSelect(true);
            isFormatPass = true;
        }
        mAdapter = new BussinessFormatRadioAdapater(mContext, options, this);
        rv_items.setAdapter(mAdapter);

    }

    @Override
    public String getInput() {
        String id = "";
        // Joins the selected ids in list order with no leading comma. For example, selected ids 3
        // and 7 give "3,7", and no selection gives "".
        for (BussinessDetailModel.ServiceBean.FormsBean.OptionsBean optionsBean : mModel.getOptions()) {
            if (optionsBean.isSelect()) {
                if (TextUtils.isEmpty(id))
                    id = id + optionsBean.getId();
                else
                    id = id + "," + optionsBean.getId();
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
        // Three columns per row; the single-choice field uses the same grid.
        rv_items.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onTypeSelect(int position) {
        // Flips the tapped option and redraws the whole grid. It then reports passed as soon as
        // any option is selected, and not passed only after the scan finds none, as when the last
        // selection is removed.
        BussinessDetailModel.ServiceBean.FormsBean.OptionsBean optionsBean = mModel.getOptions().get(position);
        optionsBean.setSelect(!optionsBean.isSelect());
        mAdapter.notifyDataSetChanged();
        for (BussinessDetailModel.ServiceBean.FormsBean.OptionsBean bean : mModel.getOptions()) {
            if (bean.isSelect()){
                inputPass(true);
                return;
            }
        }

        inputPass(false);
    }
}

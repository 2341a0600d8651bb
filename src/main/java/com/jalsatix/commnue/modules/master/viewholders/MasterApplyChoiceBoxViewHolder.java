/*
 * Shows a title, a subtitle and a four-column grid of business types the user can toggle, and
 * keeps the ids of the checked types as strings in mIntegerList. The type list arrives through
 * updateList and the saved fields through updateInfo, in either order; whichever comes second
 * applies the saved ids to the select flags. The adapter shares mList, so each change is followed
 * by notifyDataSetChanged.
 */
package com.jalsatix.commnue.modules.master.viewholders;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;
import com.jalsatix.commnue.modules.master.adapter.MasterApplyTypeAdapater;
import com.jalsatix.commnue.modules.master.models.MasterApplyModel;
import com.jalsatix.commnue.modules.master.models.MasterMyInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MasterApplyChoiceBoxViewHolder extends BaseMasterApplyViewHolder<MasterApplyModel> implements MasterApplyTypeAdapater.TypeSelectListener {

    private TextView tv_title;
    private TextView tv_title_sub;
    private RecyclerView rv_items;
    private MasterApplyTypeAdapater mAdapter;
    private List<BussinessTypeModel> mList;
    private List<MasterMyInfoModel.ExpertFieldsBean> mFields;
    /**
     * Selected type ids in string form, the value read back through getIntegerList.
     */
    private List<String> mIntegerList;

    public MasterApplyChoiceBoxViewHolder(Context context, MasterApplyModel model) {
        super(context, model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_master_apply_choice;
    }

    @Override
    protected void findViews(View rootView) {
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_title_sub = rootView.findViewById(R.id.tv_title_sub);
        rv_items = rootView.findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new GridLayoutManager(mContext, 4));

        mList = new ArrayList<>();
        mIntegerList = new ArrayList<>();
        mAdapter = new MasterApplyTypeAdapater(mContext, mList, this);
        rv_items.setAdapter(mAdapter);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    void initData(MasterApplyModel model) {
        tv_title.setText(model.getTitle());
        tv_title_sub.setText(model.getTitle_sub());
    }

    @Override
    public void onTypeSelect(int position) {
        // At most three types can be picked, because adding is allowed only while fewer than three
        // ids are held (size 0, 1 or 2). Removal needs at least two held ids, so the last
        // remaining pick cannot be cleared. For example, with ids [3, 5], tapping 5 leaves [3],
        // and tapping 3 after that changes nothing.
        if (!mList.get(position).isSelect() && mIntegerList.size() <= 2) {
            mList.get(position).setSelect(true);
            mIntegerList.add(mList.get(position).getId() + "");
        } else if (mList.get(position).isSelect() && mIntegerList.size() >= 2) {
            mIntegerList.remove(mList.get(position).getId() + "");
            mList.get(position).setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void updateList(List<BussinessTypeModel> list) {
        // Select flags already set on the incoming models are kept; only the id list is rebuilt.
        mIntegerList.clear();
        mList.clear();
        mList.addAll(list);

        if (mFields != null && mFields.size() >= 1){
            for (MasterMyInfoModel.ExpertFieldsBean fields : mFields) {
                mIntegerList.add(fields.getId() + "");
                for (BussinessTypeModel typeModel : mList) {
                    if(typeModel.getId() == fields.getId()){
                        typeModel.setSelect(true);
                    }
                }
            }
        } else {
            // Without saved fields, the first type is picked by default, through the same toggle
            // rule.
            if (mList.size() >= 1) {
                onTypeSelect(0);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so later toggles show up in what the caller holds.
     */
    public List<String> getIntegerList() {
        return mIntegerList;
    }

    public void updateInfo(List<MasterMyInfoModel.ExpertFieldsBean> expert_fields) {
        this.mFields = expert_fields;
        // If the types are not loaded yet, only the fields are stored, and updateList applies them
        // later.
        if (mList != null && mList.size() >=1){
            mIntegerList.clear();
            for (BussinessTypeModel typeModel : mList) {
                typeModel.setSelect(false);
            }

            for (MasterMyInfoModel.ExpertFieldsBean fields : mFields) {
                mIntegerList.add(fields.getId() + "");
                for (BussinessTypeModel typeModel : mList) {
                    if(typeModel.getId() == fields.getId()){
                        typeModel.setSelect(true);
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Editable industries grid reusing the hobbies grid: a delete sends a remove-industry request for
 * the stored company id with this view as the callback, and a successful "remove_industry" reply
 * drops the returned models from the list and refreshes the adapter. setCompany_id must come
 * before any delete, since the id otherwise stays zero.
 */
package com.jalsatix.commnue.modules.companies.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.BasicInfoModel;
import com.jalsatix.commnue.modules.user.views.EditHobbiesGridView;
import com.jalsatix.commnue.network.serverRequests.IndustryRequests;

import java.util.List;

import org.json.JSONArray;

public class EditIndustriesGridView extends EditHobbiesGridView{

    private int company_id;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public EditIndustriesGridView(Context context) {
        super(context);
    }

    public EditIndustriesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditIndustriesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDelete(final BasicInfoModel basicInfoModel) {
        IndustryRequests.removeIndustries(context,this,getCompany_id(),basicInfoModel);
    }

    @Override
    public void onSuccess(final String name,final Object data,JSONArray objectDict) {
        if("remove_industry".equals(name)){
            // Removal uses the models' equals; replies with any other name are ignored.
            List<BasicInfoModel> removedInfo = (List<BasicInfoModel>) data;
            if(removedInfo!=null){
                list.removeAll(removedInfo);
                refreshAdapter();
            }
        }
    }
}

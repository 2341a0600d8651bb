/*
 * Lists the current user's companies for picking one, and marks as selected the company whose ID
 * was passed in the arguments. The ID is read in onCreate before super.onCreate runs.
 * makeViewModel compares each parsed company against it, so the mark is on the model before its
 * view model is built. All companies come in one request, which is made again on every resume.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.os.Bundle;

import com.caltevan.models.CompaniesModel;
import com.caltevan.network.parsers.CompanyParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.adapters.CompanyListAdapter;
import com.jalsatix.commnue.modules.companies.viewModels.SelectableCompanyViewModel;
import com.jalsatix.commnue.network.serverRequests.CompanyRequests;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentSelectCompany extends
        FragmentBaseList<CompanyListAdapter,
                SelectableCompanyViewModel, CompaniesModel> {

    /**
     * Argument key shared by makeArguments and onCreate.
     */
    private static final String COMPANY_ID = "company_id";
    /**
     * Stays 0 when no arguments are given, so then only a company with ID 0 would be marked.
     */
    private int selectedCompanyID = 0;

    public static Bundle makeArguments(int companyId) {
        Bundle args = new Bundle();
        args.putInt(COMPANY_ID, companyId);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_selector;
    }

    @Override
    protected CompanyListAdapter makeAdapter() {
        return new CompanyListAdapter(activity, new ArrayList<>());
    }

    @Override
    protected int getEmptyListViewId() {
        return 0;
    }

    @Override
    protected void requestData() {
        CompanyRequests.getAllMyCompanies(context, this, "tag_get_items", 0);
    }

    @Override
    protected void loadMoreData() {
        //Stub implementation.
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected List<CompaniesModel> parseArray(JSONArray response) {
        return CompanyParser.getParsedCompanies(activity, response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = this.getArguments();

        if (args != null) {
            selectedCompanyID = args.getInt(COMPANY_ID);
        }

        // selectedCompanyID is set before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_select_company);
        requestData();
    }

    @Override
    protected SelectableCompanyViewModel makeViewModel(CompaniesModel model) {
        // Only sets the flag; a model not matching the ID is left with whatever selection state it
        // already had.
        if (model.getId() == selectedCompanyID) {
            model.setIsSelected(true);
        }

        return new SelectableCompanyViewModel(activity, model);
    }

}

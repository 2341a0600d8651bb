/*
 * Abstract base for list screens where the user ticks BasicInfoModel entries. It keeps the latest
 * list in items, has no paging, and shows an options menu from list_selector_menu.
 * updateCheckableList first clears every item's checked flag and then sets it again on items whose
 * id matches a selected entry, so the rows can redraw their checkboxes from the models.
 */
package com.jalsatix.commnue.modules.profile.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.caltevan.models.BasicInfoModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.adapters.BasicInfoAdapter;
import com.jalsatix.commnue.modules.profile.viewModels.BasicInfoViewModel;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectableBasicInfoList extends FragmentBaseList<BasicInfoAdapter, BasicInfoViewModel, BasicInfoModel> {
    // -------------------------------------------------------------------------------------------
    // region Variables
    // -------------------------------------------------------------------------------------------
    protected List<BasicInfoModel> items;
    // endregion
    // -------------------------------------------------------------------------------------------
    // region Accessors
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_selector;
    }

    @Override
    protected void loadMoreData() {
        // There is no paging: a load-more request completes at once with null.
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected BasicInfoViewModel makeViewModel(BasicInfoModel model) {
        return new BasicInfoViewModel(activity, model);
    }

    @Override
    protected BasicInfoAdapter makeAdapter() {
        return new BasicInfoAdapter(new ArrayList<>());
    }

    @Override
    protected void updateList(List<BasicInfoModel> list) {
        // The list is kept so that updateCheckableList can change the same model instances the
        // adapter shows.
        this.items = list;
        super.updateList(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is not cleared first, so these items are added to whatever the host has already
        // inflated.
        inflater.inflate(R.menu.list_selector_menu, menu);
    }

    @Override
    protected int getEmptyListViewId() {
        // Returns 0, so no empty-list view id is supplied.
        return 0;
    }
    // endregion
    // -------------------------------------------------------------------------------------------
    // region Helpers
    protected void updateCheckableList(List<BasicInfoModel> selected){
        // If updateList has not run yet, the call does nothing. A null or empty selection leaves
        // every item unchecked.
        if(items != null){
            for(BasicInfoModel item : items)
                item.setIsChecked(false);

            if(selected != null && !selected.isEmpty()){
                for(BasicInfoModel selectItem : selected){
                    for(BasicInfoModel item : items){
                        // Matching is by id, not by object identity. For example, a selected entry
                        // with id 7 checks the item in items with id 7, and break stops at the
                        // first match.
                        if(selectItem.getId() == item.getId()){
                            item.setIsChecked(true);
                            break;
                        }
                    }
                }
            }
        }
    }
    // endregion
}

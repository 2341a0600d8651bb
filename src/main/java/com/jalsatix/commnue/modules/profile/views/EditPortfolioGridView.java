/*
 * Shows a user's portfolio entries in a four-column expanding grid inside the bottom frame of an
 * editable profile section. The list field is shared with the adapter, so each change to it is
 * followed by notifyDataSetChanged. updatePortfolioList ends the list with one extra item whose id
 * is -1, used as the add entry.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.PortfolioModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.PortfolioDeleteInterface;
import com.jalsatix.commnue.modules.profile.adapters.EditPortfolioGridAdapter;
import com.jalsatix.commnue.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class EditPortfolioGridView extends EditProfilePropertyView {

    protected ExpandableHeightGridView gv_item;
    /**
     * The adapter holds this same list, so the list is cleared and refilled in place rather than
     * replaced.
     */
    protected List<PortfolioModel> list = new ArrayList<>();
    protected EditPortfolioGridAdapter adapter;

    public EditPortfolioGridView(Context context) {
        this(context, null);
    }

    public EditPortfolioGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPortfolioGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
        int vSpace = (int) context.getResources().getDimension(R.dimen.small_spacing); //Vertical spacing
        gv_item.setVerticalSpacing(vSpace);

        setBottomFrameRootView(gv_item);

        adapter = new EditPortfolioGridAdapter(getContext(), list, null);

        // LayoutParams here is RelativeLayout.LayoutParams, inherited through the base class.
        LayoutParams bottomContainerParams = (LayoutParams) botton_container.getLayoutParams();

        int left = (int) context.getResources().getDimension(R.dimen.edit_portfolio_left_margin);

        bottomContainerParams.setMargins(left, 0, 0, 0);
        botton_container.setLayoutParams(bottomContainerParams);

        gv_item.setAdapter(adapter);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(4);
        // Seeds the list with only the add item, so the grid shows that entry before any data
        // arrives.
        updatePortfolioList(null);
    }

    public void setPortfolioDeleteInterface(PortfolioDeleteInterface portfolioDeleteInterface){
        adapter.setDeleteInterface(portfolioDeleteInterface);
    }

    public void updatePortfolioList(List<PortfolioModel> list){
        this.list.clear();
        if (list != null) this.list.addAll(list);
        // Appended last, so it renders after the real entries.
        this.list.add(new PortfolioModel(-1, null, null, null, null, 0)); //Add + sign image item
        notifyAdapter();
    }

    private void notifyAdapter(){
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void deletePortfolio(int portfolioId){
        // Removes only the first entry with a matching id. Breaking right after remove keeps the
        // loop from going on over the changed list. Passing -1 matches the add item.
        for (PortfolioModel model : list){
            if (model.getId() == portfolioId){
                list.remove(model);
                break;
            }
        }
        notifyAdapter();
    }
}

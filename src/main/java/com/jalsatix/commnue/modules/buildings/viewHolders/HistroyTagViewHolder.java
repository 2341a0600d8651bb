/*
 * Shows a search tag's name as a tappable chip and hands the tapped SearchTagModel to an
 * OnSearchTagClickListerner supplied by whoever builds the holder. findViews keeps the root view
 * so that setListeners can attach this holder to it through ViewController; updateView then writes
 * the tag name.
 */
package com.jalsatix.commnue.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.fragments.OnSearchTagClickListerner;
import com.jalsatix.commnue.modules.buildings.models.SearchTagModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class HistroyTagViewHolder extends BaseFlexibleViewHolder<SearchTagModel> {
    private View root_view;
    private TextView textView;
    /**
     * Set once in the constructor and possibly null; when it is null, a tap does nothing beyond
     * the base handling.
     */
    private OnSearchTagClickListerner onSearchTagClickListerner;

    public HistroyTagViewHolder(View itemView, Activity activity, FlexibleAdapter adapter,OnSearchTagClickListerner onSearchTagClickListerner) {
        super(itemView, activity, adapter, false);
        this.onSearchTagClickListerner  = onSearchTagClickListerner;
    }

    @Override protected void findViews(View rootView) {
        super.findViews(rootView);
        // setListeners relies on root_view, so findViews must have assigned it first.
        root_view = rootView;
        textView = (TextView) rootView.findViewById(R.id.tv_tag);
    }

    @Override protected void setListeners() {
        super.setListeners();
        ViewController.setListener(root_view, this);
    }

    @Override public void updateView() {
        super.updateView();

        SearchTagModel model = getModel();

        // String.valueOf turns a null tag name into the text "null" rather than an empty view.
        textView.setText(String.valueOf(model.getTagName()));

    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        // The current model, whatever getModel returns at tap time, is passed straight to the
        // listener.
        if(onSearchTagClickListerner!=null){
            onSearchTagClickListerner.onSearchTagClick(getModel());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

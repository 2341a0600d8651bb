/*
 * Base row holder for FlexibleAdapter items. The constructor stores the view and activity, runs
 * the findViews and setListeners hooks, and then creates preferences and resources.
 * BaseViewModel.bindViewHolder calls setModel and then updateView on each bind. Overrides of the
 * two hooks therefore run before preferences and resources are set. They also run before the
 * subclass's own field initializers.
 */
package com.jalsatix.commnue.ui.viewHolders;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.caltevan.utils.SandboxPreferences;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.Serializable;

public class BaseFlexibleViewHolder<DM extends Serializable> extends FlexibleViewHolder {
    protected Activity activity;
    protected Resources resources;
    protected SandboxPreferences preferences;
    protected View rootView;
    /**
     * Data model of the current bind; it is replaced each time the holder is rebound.
     */
    private DM model;

    public BaseFlexibleViewHolder(View view, Activity activity, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
        this.rootView = view;
        this.activity = activity;
        // Called before preferences and resources are assigned, so overrides must not use them.
        findViews(view);
        setListeners();
        preferences = new SandboxPreferences(activity);
        resources = activity.getResources();
    }

    protected void findViews(View rootView) {
    }

    protected void setListeners() {

    }
    public void updateView(){};

    public DM getModel() {
        return model;
    }

    public void setModel(DM model) {
        this.model = model;
    }
}

/*
 * Plain RecyclerView holder with the same construction order as the flexible holder: hooks first,
 * then preferences and resources. @CallSuper means overrides of findViews, setListeners and
 * updateView must call the base version. Whoever binds the holder calls setModel and then
 * updateView.
 */
package com.jalsatix.commnue.ui.viewHolders;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.utils.SandboxPreferences;

import java.io.Serializable;

public class BaseViewHolder<DM extends Serializable> extends RecyclerView.ViewHolder{
    protected Activity activity;
    protected Resources resources;
    protected SandboxPreferences preferences;
    protected View rootView;
    private DM model;

    public BaseViewHolder(View view, Activity activity) {
        super(view);
        this.rootView = view;
        this.activity = activity;
        // Both hooks run inside the constructor, before preferences and resources are set and
        // before subclass field initializers.
        findViews(view);
        setListeners();
        preferences = new SandboxPreferences(activity);
        resources = activity.getResources();
    }

    @CallSuper
    protected void findViews(View rootView) {
    }

    @CallSuper
    protected void setListeners() {

    }
    @CallSuper
     public void updateView(){};

    public DM getModel() {
        return model;
    }

    public void setModel(DM model) {
        this.model = model;
    }
}

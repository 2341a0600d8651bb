/*
 * Base for list adapters whose rows carry a delete button tied to one enabled flag. setEnabled
 * stores the flag and calls notifyDataSetChanged, so the rows rebind and subclasses apply the flag
 * through setDeleteBtnVisible.
 */
package com.jalsatix.commnue.modules.feeds.adapters;

import android.view.View;
import android.widget.BaseAdapter;

import com.caltevan.akario.controller.ViewController;

public abstract class DetailActionViewAdapter extends BaseAdapter {
    /**
     * Starts true, so delete buttons show until an adapter is disabled.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    protected void setDeleteBtnVisible(View deleteBtn) {
        if (deleteBtn != null) {
            if (enabled) {
                ViewController.setVisible(true, deleteBtn);
            } else {
                ViewController.setVisible(false, deleteBtn);
            }
        }
    }
}

package com.jalsatix.commnue.modules.menus.main.adapters;

import android.app.Activity;

import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * Holds the top-level menu view models in a FlexibleAdapter, built with the activity passed
 * through to the library.
 */
public class MainMenuAdapter extends FlexibleAdapter<BaseSandboxMenuViewModel> {
    public MainMenuAdapter(Activity activity, List<BaseSandboxMenuViewModel> items) {
        super(items, activity);
    }

    /**
     * The id equals the position, so an item's id changes whenever items are inserted, removed or
     * moved above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

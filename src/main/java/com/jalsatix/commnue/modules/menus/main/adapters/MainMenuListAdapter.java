/*
 * Wraps a list of MainMenuListItemViewModel in a FlexibleAdapter, passing the list straight to the
 * library constructor with no activity.
 */
package com.jalsatix.commnue.modules.menus.main.adapters;

import com.jalsatix.commnue.modules.menus.main.viewModels.MainMenuListItemViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

public class MainMenuListAdapter extends FlexibleAdapter<MainMenuListItemViewModel> {
    public MainMenuListAdapter(ArrayList<MainMenuListItemViewModel> mainMenuListItemViewModels) {
        super(mainMenuListItemViewModels);
    }
}

/*
 * Callback for a clicked search tag, receiving that tag's SearchTagModel instance.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import com.jalsatix.commnue.modules.buildings.models.SearchTagModel;

public interface OnSearchTagClickListerner {
    void onSearchTagClick(SearchTagModel searchTagModel);
}

package com.jalsatix.commnue.callbacks;

import android.view.View;

/**
 * Clicks on RecyclerView rows, for adapters whose rows have no listener of their own.
 */
public interface RecyclerViewOnItemClickInterface {

    void onRecyclerItemClick(View view, int position);

    void onRecyclerItemLongPress(int position, Object model);
}

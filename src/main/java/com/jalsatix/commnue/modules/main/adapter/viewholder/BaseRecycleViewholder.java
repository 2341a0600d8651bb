/*
 * Base for the dashboard row holders. It keeps the item view, the hosting activity and the
 * MainMenu in protected fields, so subclasses can look up child views, build adapters and open
 * menu entries.
 */
package com.jalsatix.commnue.modules.main.adapter.viewholder;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsatix.commnue.modules.menus.main.MainMenu;

public class BaseRecycleViewholder extends RecyclerView.ViewHolder {


    protected View mView;
    protected Activity mActivity;
    protected MainMenu mMenu;

    public BaseRecycleViewholder(View itemView, Activity context, MainMenu menu) {
        super(itemView);
        // mView is the same object as the inherited itemView.
        mView = itemView;
        mActivity = context;
        mMenu = menu;


    }

    public View getView() {

        return mView;
    }

    public View findViewBtId(@IdRes int id) {

        return mView.findViewById(id);
    }
}

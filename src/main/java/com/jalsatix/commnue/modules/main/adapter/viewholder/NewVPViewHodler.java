/*
 * Fills one dashboard row with the MyAutoViewPager found in the item view, passing it each new
 * NewDashBoardVpModel list together with MainMenu.
 */
package com.jalsatix.commnue.modules.main.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.model.NewDashBoardVpModel;
import com.jalsatix.commnue.modules.main.view.MyAutoViewPager;
import com.jalsatix.commnue.modules.menus.main.MainMenu;

import java.util.ArrayList;

public class NewVPViewHodler extends BaseRecycleViewholder {

    public NewVPViewHodler(View itemView, Activity context, MainMenu menu) {
        super(itemView, context, menu);


    }

    public void updateView(Object data) {
        ArrayList<NewDashBoardVpModel> list = (ArrayList<NewDashBoardVpModel>) data;
        // Only null hides the row; an empty list still shows it and is passed to the pager. The
        // pager is looked up again on every call rather than cached.
        if (list == null) {

            ViewController.hideView(itemView);
        } else {
            ViewController.showView(itemView);
            MyAutoViewPager pager = (MyAutoViewPager) mView.findViewById(R.id.vp_main);

            pager.inItListDate(list,mMenu);

        }
    }
}

/*
 * Shows one menu entry: its name, an icon chosen by MenuIconUtils from the item key and icon URL,
 * a notification badge and an optional tip line. Tapping the row hands the item to
 * MainMenu.openSandboxMenuItem. findViews records the badge's layout size once, so updateView can
 * restore that size after the -1 case has shrunk the badge to 20×20 on a reused holder.
 */
package com.jalsatix.commnue.modules.menus.main.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.utils.MenuIconUtils;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class MainMenuListItemViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> implements View.OnClickListener
{
    private MainMenu mainMenu;

    private View rl_container;
    private TextView tv_item;
    private ImageView iv_icon;
    private TextView tv_counter;
    private View section_break;
    private TextView tv_addition_tip;
    /**
     * The badge's width and height from the layout, captured in findViews. The numeric-badge
     * branch uses them to undo the 20×20 resize.
     */
    private int counterWidth;
    private int counterHeight;

    public MainMenuListItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter,
                                      MainMenu mainMenu)
    {
        super(itemView, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View rootView)
    {
        rl_container = rootView.findViewById(R.id.rl_container);
        tv_item = (TextView) rootView.findViewById(R.id.tv_item);
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tv_counter = (TextView) rootView.findViewById(R.id.tv_counter);
        // This must be read before any bind changes the params. Reading it after a -1 item had
        // been shown would capture 20 instead of the layout value.
        counterWidth = tv_counter.getLayoutParams().width;
        counterHeight = tv_counter.getLayoutParams().height;
        section_break = rootView.findViewById(R.id.section_break);
        tv_addition_tip = (TextView) rootView.findViewById(R.id.tv_addition_tip);

        // The badge and the section break start hidden until updateView decides their state.
        ViewController.hideView(tv_counter);
        ViewController.hideView(section_break);

        // The whole row container is the click target, and onClick dispatches on its id.
        ViewController.setListener(rl_container, this);
    }

    @Override
    public void updateView()
    {
        super.updateView();
        SandboxMenuItem model = getModel();
        // A null model leaves every view as it was from the previous bind.
        if (model != null)
        {
            // The section break is hidden again on every bind, so a reused holder never keeps it
            // visible.
            ViewController.hideView(section_break);

            tv_item.setText(model.getName());
            MenuIconUtils.setMenuIcon(iv_icon, model.getKey(), model.getIcon_url());
            int notificationCount = model.getNotificationCount();
            // Notification count 0 hides the badge, and -1 shows it as a 20×20 badge with no
            // text. Any other value shows the number, e.g. 5 shows "5".
            if (notificationCount == 0)
            {
                ViewController.hideView(tv_counter);
            } else if (notificationCount == -1)
            {
                ViewController.showView(tv_counter);
                // The cast assumes the badge sits inside a RelativeLayout. The same params object
                // is changed and set back so the new size takes effect in layout.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
                param.width = 20;
                param.height = 20;
                tv_counter.setLayoutParams(param);
                tv_counter.setText("");
            } else
            {
                ViewController.showView(tv_counter);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
                // This restores the layout size recorded in findViews, undoing a 20×20 size left
                // by an earlier -1 bind.
                param.width = counterWidth;
                param.height = counterHeight;
                tv_counter.setLayoutParams(param);
                tv_counter.setText(String.valueOf(notificationCount));
            }

            // The tip line is shown only when the item has non-empty tip text; otherwise it is
            // hidden.
            if (!TextUtils.isEmpty(model.getAdditionTip()))
            {
                ViewController.setVisible(true, tv_addition_tip);
                tv_addition_tip.setText(String.valueOf(model.getAdditionTip()));
            } else
            {
                ViewController.setVisible(false, tv_addition_tip);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.rl_container:
            {
                // The bound model is passed as is; MainMenu decides what opening the item means.
                mainMenu.openSandboxMenuItem(getModel());
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

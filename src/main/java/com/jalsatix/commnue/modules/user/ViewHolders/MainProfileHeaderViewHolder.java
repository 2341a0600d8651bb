/*
 * Binds a profile header model into a list row. It switches between guest and member sections,
 * shows a badge for masters, loads the avatar, fills in the name, verification state, balance and
 * beans, picks currency labels by language, and shows a horizontal strip of active menu shortcuts.
 * findViews creates the views and the empty shortcut adapter, and setListeners routes taps on the
 * info area, charge, beans, verification and settings views to onClick. updateView reads
 * everything from the bound model each time. onClick either opens a menu item through the shared
 * MainMenu or opens a detail screen, depending on which view was tapped and on the user's state.
 */
package com.jalsatix.commnue.modules.user.ViewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationResult;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentBeansRecordList;
import com.jalsatix.commnue.modules.user.adapters.OrderIconsAdapter;
import com.jalsatix.commnue.modules.user.models.MainProfileAccountHeadModel;
import com.jalsatix.commnue.modules.user.models.OrderIconsViewModel;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MainProfileHeaderViewHolder extends BaseFlexibleViewHolder<MainProfileAccountHeadModel> implements View.OnClickListener {

    /**
     * Status string a menu item must carry to appear in the shortcut strip. The match is exact and
     * case-sensitive, so items with a null status are left out.
     */
    private static final String ACTIVE = "active";
    private ImageView civ_profile_pic;
    private LinearLayout linear_authentication;
    private RecyclerView rv_orders;
    private TextView tv_authentication_statue;
    private ImageView iv_right_arrow_authentication;
    private ImageView iv_master_tag;
    private TextView tv_name, tv_balance, tv_beans,tv_en_money,tv_zh_money,tv_unit;
    private LinearLayout linear_is_guest;
    private LinearLayout linear_no_guest;
    private LinearLayout linear_charge, linear_beans;
    /**
     * Kept as plain Views because they are only shown, hidden or clicked.
     */
    private View cd_status, iv_config;
    private RelativeLayout relative_user_info;

    /**
     * Created empty in findViews and refilled by updateOrderIconList on every bind.
     */
    private OrderIconsAdapter orderIconsAdapter;
    /**
     * Opens menu items for clicks, and is passed into each shortcut's view model.
     */
    private MainMenu mainMenu;

    public MainProfileHeaderViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, MainMenu mainMenu) {
        // This holder is registered as a non-sticky header.
        super(itemView, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);

        linear_is_guest = (LinearLayout) v.findViewById(R.id.linear_is_guest);
        linear_no_guest = (LinearLayout) v.findViewById(R.id.linear_no_guest);

        civ_profile_pic = (ImageView) v.findViewById(R.id.civ_profile_pic);
        relative_user_info = (RelativeLayout) v.findViewById(R.id.relative_user_info);


        rv_orders = (RecyclerView) v.findViewById(R.id.rv_orders);
        tv_name = (TextView) v.findViewById(R.id.tv_name);

        cd_status = v.findViewById(R.id.cd_status);
        tv_balance = (TextView) v.findViewById(R.id.tv_balance);
        tv_beans = (TextView) v.findViewById(R.id.tv_beans);
        tv_authentication_statue = (TextView) v.findViewById(R.id.tv_authentication_statue);
        linear_authentication = (LinearLayout) v.findViewById(R.id.linear_authentication);
        iv_right_arrow_authentication = (ImageView) v.findViewById(R.id.iv_right_arrow_authentication);
        iv_master_tag = (ImageView)v.findViewById(R.id.iv_master_tag);


        orderIconsAdapter = new OrderIconsAdapter(new ArrayList<OrderIconsViewModel>());
        // The shortcuts scroll horizontally, in normal (not reversed) order.
        rv_orders.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv_orders.setAdapter(orderIconsAdapter);

        linear_charge = (LinearLayout) v.findViewById(R.id.linear_charge);
        linear_beans = (LinearLayout) v.findViewById(R.id.linear_beans);

        tv_en_money = (TextView) v.findViewById(R.id.tv_en_money);
        tv_zh_money = (TextView) v.findViewById(R.id.tv_zh_money);
        tv_unit = (TextView) v.findViewById(R.id.tv_unit);

        iv_config = v.findViewById(R.id.iv_config);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(relative_user_info, this);
        ViewController.setListener(linear_charge, this);
        ViewController.setListener(linear_beans, this);
        ViewController.setListener(linear_authentication, this);

        ViewController.setListener(iv_config, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        MainProfileAccountHeadModel model = getModel();

        // The activity is cast here without a check, unlike onClick, which tests instanceof first.
        if (((BaseActivity) activity).isGuestUser()) {
            ViewController.showView(linear_is_guest);
            ViewController.hideView(linear_no_guest);
        } else {
            ViewController.hideView(linear_is_guest);
            ViewController.showView(linear_no_guest);
        }

        if (model.isMaster()) {
            ViewController.showView(cd_status);
        } else {
            ViewController.hideView(cd_status);
        }

        // The avatar is loaded only while the model's loading flag is false, and the flag is then
        // flipped to true. Rebinding the same model skips the reload; a new model, or one with the
        // flag reset, loads again.
        if (!model.isUserLoading()) {
            ImageController.setImageThumbnailOfUser(activity, civ_profile_pic, model.getAvatarUrl(),
                    R.drawable.ic_default_avatar, SandboxApp.isUserImageChange);
            model.setUserLoading(!model.isUserLoading());
        }

        // An empty or null name leaves the text as it was, so a reused row can keep a name from an
        // earlier bind.
        if (!TextUtils.isEmpty(model.getName())) {
            tv_name.setText(String.valueOf(model.getName()));
        }

        if (model.getAccountAuthenticationStatus() != null) {
            ViewController.setVisible(true, linear_authentication);
            // Verified: success color and no arrow, since tapping does nothing. Unverified and
            // pending: their own text and color, with the arrow. Any other value clears the text
            // but keeps the previous color.
            switch (model.getAccountAuthenticationStatus()) {
                case authed:
                    tv_authentication_statue.setText(R.string.str_member_card_desc);
                    tv_authentication_statue.setTextColor(GetResourceUtil.getColor(activity, R.color.authentication_success));
                    ViewController.setVisible(false, iv_right_arrow_authentication);
                    break;
                case unauthed:
                    tv_authentication_statue.setText(R.string.str_member_card_not_binded_desc);
                    tv_authentication_statue.setTextColor(GetResourceUtil.getColor(activity, R.color.time_color));
                    ViewController.setVisible(true, iv_right_arrow_authentication);
                    break;
                case pending:
                    tv_authentication_statue.setText(R.string.str_member_card_pending_desc);
                    tv_authentication_statue.setTextColor(GetResourceUtil.getColor(activity, R.color.accent_color_old));
                    ViewController.setVisible(true, iv_right_arrow_authentication);
                    break;
                default:
                    tv_authentication_statue.setText("");
                    ViewController.setVisible(true, iv_right_arrow_authentication);
                    break;
            }
        } else {
            // hide the authentication entry when no status is known
            ViewController.setVisible(false, linear_authentication);
        }

        // Balance and beans are shown as their raw string forms, with no formatting.
        tv_balance.setText(String.valueOf(model.getBalance()));
        tv_beans.setText(String.valueOf(model.getBeans()));

        // The languages are compared by their string forms. Chinese shows the Chinese amount label
        // and the unit; any other language shows the English label and hides the unit.
        if (LanguageType.CHINESE.toString().equals(BstXMPPPreferences.getInstance(activity).
                getLanguageType().toString())){
            ViewController.setVisible(true, tv_zh_money);
            ViewController.setVisible(false, tv_en_money);
            ViewController.setVisible(true, tv_unit);
        }else {
            ViewController.setVisible(true, tv_en_money);
            ViewController.setVisible(false, tv_zh_money);
            ViewController.setVisible(false, tv_unit);
        }

        updateOrderIconList(model.getSandboxMenuItems());

        // Runs even when the menu list is null, so the adapter redraws whatever items it already
        // holds.
        orderIconsAdapter.notifyDataSetChanged();
    }

    /**
     * A null list leaves the previous shortcuts in place. Items are filtered first, so every view
     * model receives the final active count. Example: 5 items, 3 of them "active", give 3 view
     * models, each told the count is 3.
     */
    private void updateOrderIconList(List<SandboxMenuItem> sandboxMenuItems) {
        if (sandboxMenuItems != null) {
            List<OrderIconsViewModel> orderIconsViewModels = new ArrayList<>();
            List<SandboxMenuItem> activeSandboxMenuItems = new ArrayList<>();
            for(int i=0; i< sandboxMenuItems.size();i++){
                if (TextUtils.equals(ACTIVE, sandboxMenuItems.get(i).getStatus())) {
                    activeSandboxMenuItems.add(sandboxMenuItems.get(i));
                }
            }
            for(int i=0; i< activeSandboxMenuItems.size();i++){
                orderIconsViewModels.add(new OrderIconsViewModel(
                        activity, activeSandboxMenuItems.get(i), mainMenu, activeSandboxMenuItems.size()));
            }
            orderIconsAdapter.updateDataSet(orderIconsViewModels);
        }
    }

    @Override
    public void onClick(View view) {
        // The tracing enter and exit calls wrap the whole dispatch, including super.onClick.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.relative_user_info:
                mainMenu.openSandboxMenuItem(getModel().getMyProfileItem());
                break;
            case R.id.linear_authentication:
                // Guests get a login prompt. For members the action follows the status: verified
                // does nothing, unverified opens identity entry, pending opens the result screen
                // with argument 3. A null status, or an activity that is not a BaseActivity, does
                // nothing.
                if (activity instanceof BaseActivity) {
                    if (((BaseActivity) activity).isGuestUser()) {
                        ((BaseActivity) activity).showLoginAlert(activity, null);
                    } else {
                        if (getModel().getAccountAuthenticationStatus() != null) {
                            switch (getModel().getAccountAuthenticationStatus()) {
                                case authed:
                                    break;
                                case unauthed:
                                    DetailActivityNoCollapsing.openWithFragment(activity,
                                            FragmentAuthenticationIdentity.class.getName(),
                                            FragmentAuthenticationIdentity.makeArguments(),false);
                                    break;
                                case pending:
                                    DetailActivityNoCollapsing.openWithFragment(activity,
                                            FragmentAuthenticationResult.class.getName(),
                                            FragmentAuthenticationResult.makeArguments(3,null),false);
                                    break;

                            }
                        }
                    }
                }

                break;
            case R.id.iv_config:
                // Settings is opened through a menu item built here, typed as an app item with the
                // setting key, rather than one taken from the model.
                SandboxMenuItem menuItem_config = new SandboxMenuItem();
                menuItem_config.setType(SandboxMenuItemType.app);
                menuItem_config.setKey(SandboxMenuItemKey.setting);
                mainMenu.openSandboxMenuItem(menuItem_config);
                break;
            case R.id.linear_charge:
                // The recharge item comes from the model, as the profile item does for the info
                // area.
                mainMenu.openSandboxMenuItem(getModel().getRechargeMenuItem());
                break;
            case R.id.linear_beans:
                // Opens the beans record list with no arguments, and with true as the last flag
                // where the verification screens pass false.
                DetailActivityNoCollapsing.openWithFragment(activity,
                        FragmentBeansRecordList.class.getName(), null, true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}

/*
 * Binds the drawer's profile header model to the header views and sends header taps to MainMenu or
 * to the authentication screens. updateView first picks the guest or signed-in layout. When a
 * model is present, it then applies model-driven theming in both cases: background colour,
 * festival images, the QR decoration and the avatar decoration. updateView and setListeners read
 * the view fields that findViews fills, so they depend on it having run first. onClick reads the
 * model's authentication status to choose which screen to open.
 */
package com.jalsatix.commnue.modules.menus.main.viewHolders;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationResult;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.MainMenuHeaderModel;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.SessionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class MainMenuHeaderViewHolder extends BaseFlexibleViewHolder<MainMenuHeaderModel> implements View.OnClickListener {
    /**
     * Receives the navigation calls made from onClick. It is set once in the constructor.
     */
    private MainMenu mainMenu;

    /**
     * Holds the name, description and company block; it is hidden for guests and shown for
     * signed-in users.
     */
    private View rl_main;
    private ImageView civ_profile_pic_left;
    private TextView tv_profile_name_left;
    private TextView tv_profile_desc;
    private TextView tv_left_drawer_company;
    private TextView bt_login;
    /**
     * A TextView whose left compound drawable shows the authentication state; it carries no text
     * of its own here.
     */
    private TextView iv_v;
    private ImageView iv_qr_icon;
    private ImageView header_decorate;
    private RelativeLayout header_root_view;
    private ImageView iv_header_bottom_background;
    private ImageView iv_header_cover_background;
    private ImageView iv_qr_decorate;
    /**
     * A plain View whose tap opens the identity or pending-review screen, depending on the account
     * status.
     */
    private View profile_tv_vip;

    public MainMenuHeaderViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, MainMenu mainMenu) {
        super(itemView, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View rootView) {
        // The base class runs its own lookup before this class binds its fields.
        super.findViews(rootView);
        rl_main = rootView.findViewById(R.id.rl_main);
        civ_profile_pic_left = (ImageView) rootView.findViewById(R.id.civ_profile_pic);
        tv_profile_name_left = (TextView) rootView.findViewById(R.id.tv_profile_name);
        tv_profile_desc = (TextView) rootView.findViewById(R.id.tv_profile_desc);
        tv_left_drawer_company = (TextView) rootView.findViewById(R.id.tv_left_drawer_company);
        iv_qr_icon = (ImageView) rootView.findViewById(R.id.iv_qr_icon);
        iv_v = (TextView) rootView.findViewById(R.id.iv_v);
        bt_login = (TextView) rootView.findViewById(R.id.bt_login);
        header_decorate = (ImageView) rootView.findViewById(R.id.header_decorate);
        header_root_view = (RelativeLayout) rootView.findViewById(R.id.header_root_view);
        iv_header_bottom_background = (ImageView) rootView.findViewById(R.id.iv_header_bottom_background);
        iv_header_cover_background = (ImageView) rootView.findViewById(R.id.iv_header_cover_background);
        iv_qr_decorate = (ImageView) rootView.findViewById(R.id.iv_qr_decorate);
        profile_tv_vip = rootView.findViewById(R.id.profile_tv_vip);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Only these four views get this click handler; the other views in the header do not react
        // to taps through this holder.
        ViewController.setListener(civ_profile_pic_left, this);
        ViewController.setListener(iv_qr_icon, this);
        ViewController.setListener(bt_login, this);
        ViewController.setListener(profile_tv_vip, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Guests see only the login button and a default avatar. The same drawable is passed as
        // both the image and its placeholder, so no network load is needed.
        if (SessionUtils.isGuestUser(activity)) {
            ViewController.hideView(iv_qr_icon);
            ViewController.hideView(rl_main);
            ViewController.showView(civ_profile_pic_left);
            ViewController.showView(bt_login);
            ImageController.setImageThumbnail(activity, civ_profile_pic_left,
                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        } else {
            ViewController.hideView(bt_login);
            ViewController.showView(iv_qr_icon);
            ViewController.showView(rl_main);
            MainMenuHeaderModel model = getModel();
            // With no model, the name shows the "unknown" string. The return also skips all
            // theming below, so the background and festival images keep whatever they showed
            // before.
            if (model == null) {
                tv_profile_name_left.setText(R.string.str_unknown);
                ViewController.setVisibility(tv_profile_desc, View.GONE);
                ViewController.setVisibility(tv_left_drawer_company, View.GONE);
                return;
            }

            // The avatar URL is loaded with the default avatar as the fallback.
            ImageController.setImageThumbnail(activity, civ_profile_pic_left, model.getAvatarUrl(),
                    R.drawable.ic_default_avatar);
            tv_profile_name_left.setText(model.getName());
            String jobTitle = model.getDescription();
            // An empty or null description hides the line rather than showing a blank row.
            if (TextUtils.isEmpty(jobTitle)) {
                ViewController.setVisibility(tv_profile_desc, View.GONE);
            } else {
                ViewController.setVisibility(tv_profile_desc, View.VISIBLE);
                tv_profile_desc.setText(jobTitle);
            }

            // Unauthed and pending share the "off" badge. A status outside these cases leaves the
            // drawable unchanged, which may be the icon from an earlier bind.
            switch (model.getAccountAuthenticationStatus()) {
                case unauthed:
                case pending: {
                    iv_v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auth_off, 0, 0, 0);
                    break;
                }
                case authed: {
                    iv_v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auth_on, 0, 0, 0);
                    break;
                }
            }
            // The company line is hidden when the value is empty or null, and filled and shown
            // otherwise.
            String company = model.getcompany();
            if (TextUtils.isEmpty(company)) {
                ViewController.hideView(tv_left_drawer_company);
            } else {
                tv_left_drawer_company.setText(company);
                ViewController.showView(tv_left_drawer_company);
            }
        }

        // This block runs for guests too, whenever a model exists, so festival theming applies
        // before and after login.
        if (getModel() != null) {
            MainMenuHeaderModel mainMenuHeaderModel = getModel();

            // The colour is applied only when a string is given. It is parsed with
            // Color.parseColor, for example "#FF3366"; an empty value leaves the previous
            // background in place.
            if (!TextUtils.isEmpty(mainMenuHeaderModel.getBackGroundColor())) {
                header_root_view.setBackgroundColor(Color.parseColor(mainMenuHeaderModel.getBackGroundColor()));
            }

            // Festival images are loaded only after the header has been measured. Before the first
            // layout pass, width and height are 0, so this image is skipped on that bind. The
            // transformation receives the header's measured size.
            if (header_root_view.getMeasuredWidth() > 0 && header_root_view.getMeasuredHeight() > 0) {
                if (!TextUtils.isEmpty(mainMenuHeaderModel.getFestivalHeadBgBottomUrl())) {
                    ImageController.setTransferImageThumbnail(activity, iv_header_bottom_background, mainMenuHeaderModel.getFestivalHeadBgBottomUrl(),
                            new ImageController.TopOrBottomTransformation(header_root_view.getMeasuredWidth(),
                                    header_root_view.getMeasuredHeight(), 2));
                }
            }

            // Same measured-size condition as above, applied to the cover image.
            if (header_root_view.getMeasuredWidth() > 0 && header_root_view.getMeasuredHeight() > 0) {
                if (!TextUtils.isEmpty(mainMenuHeaderModel.getFestivalBackgroundUrl())) {
                    ImageController.setTransferImageThumbnail(activity, iv_header_cover_background, mainMenuHeaderModel.getFestivalBackgroundUrl(),
                            new ImageController.TopOrBottomTransformation(header_root_view.getMeasuredWidth(),
                                    header_root_view.getMeasuredHeight(), 2));
                }
            }

            // The QR decoration appears only for signed-in users whose model has a QR icon URL.
            // The 20 dp size is converted to pixels for the screen density before it goes to the
            // transformation.
            if (((!SessionUtils.isGuestUser(activity))) && !TextUtils.isEmpty(mainMenuHeaderModel.getQrIconUrl())) {
                ViewController.showView(iv_qr_decorate);
                ImageController.setTransferImageThumbnail(activity, iv_qr_decorate, mainMenuHeaderModel.getQrIconUrl(),
                        new ImageController.ScanPicTransformation(DensityUtil.dip2px(activity, 20),
                                iv_qr_decorate));
            } else {
                ViewController.hideView(iv_qr_decorate);
            }

            // The avatar decoration needs both a URL and a measured avatar; otherwise it is
            // hidden. A transparent colour serves as its placeholder while loading.
            if (!TextUtils.isEmpty(mainMenuHeaderModel.getFestivalHeadDecorateUrl())
                    && civ_profile_pic_left.getMeasuredWidth() > 0 && civ_profile_pic_left.getMeasuredHeight() > 0) {
                ImageController.setImageThumbnail(activity, header_decorate,
                        mainMenuHeaderModel.getFestivalHeadDecorateUrl(),
                        R.color.transparent);
                ViewController.showView(header_decorate);
            } else {
                ViewController.hideView(header_decorate);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the whole handler, so the exit call at the end
        // must stay after the dispatch.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            // 用戶頭像
            case R.id.civ_profile_pic: {
                mainMenu.openUserProfile();
                break;
            }
            // QR CODE
            case R.id.iv_qr_icon: {
                mainMenu.openUserQRCode();
                break;
            }
            // 登錄按鈕
            case R.id.bt_login: {
                mainMenu.openLogin();
                break;
            }
            // VIP社区
            case R.id.profile_tv_vip: {
                // Authed accounts match neither branch, so tapping this view does nothing for
                // them.
                if (getModel().getAccountAuthenticationStatus() == MemberCardModel.AccountAuthenticationStatus.unauthed) {
                    // 未通过验证 -> 跳到实名认证界面
                    DetailActivityNoCollapsing.openWithFragment(activity,
                            FragmentAuthenticationIdentity.class.getName(),
                            FragmentAuthenticationIdentity.makeArguments(),
                            true);
                } else if (getModel().getAccountAuthenticationStatus() == MemberCardModel.AccountAuthenticationStatus.pending) {
                    // 未审核 -> 现实实名审核中
                    DetailActivityNoCollapsing.openWithFragment(activity,
                            FragmentAuthenticationResult.class.getName(),
                            FragmentAuthenticationResult.makeArguments(3, null),
                            true);
                }
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Keeps one header model and the last parsed server menu list, and rebuilds the whole adapter
 * contents from them through showItems after every change. onResume sends the menu request and,
 * for signed-in users, the profile, balance, member card and beans requests. Each reply lands in
 * one of the onSuccess overloads, which update the header or the menus by tag and then redraw.
 * Until the member card reply arrives, the authentication status is seeded from the member card
 * response cached per username. The static openMenuItem and showUserQRCode need only an activity,
 * and openMenuItem dispatches an item by type and key to a screen, mostly through open.
 */
package com.jalsatix.commnue.modules.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.R;
import com.caltevan.utils.DensityUtil;
import com.jalsatix.commnue.HtmlStaticUrls;
import com.jalsatix.commnue.controllers.NavigationController;
import com.jalsatix.commnue.controllers.QRController;
import com.jalsatix.commnue.modules.announcements.fragments.FragmentAnnouncements;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactList;
import com.jalsatix.commnue.modules.buddies.fragments.FragmentContactSearch;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingsHome;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentCommunitiesHome;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessHome;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageConversationList;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompaniesDirectory;
import com.jalsatix.commnue.modules.companies.fragments.FragmentMyCompanyControllerList;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentMyEvaluationsList;
import com.jalsatix.commnue.modules.event.fragment.FragmentEventsHome;
import com.jalsatix.commnue.modules.favorites.fragments.FragmentFavoritesHome;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;
import com.jalsatix.commnue.modules.invoice.fragments.FragmentInvoice;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterApply;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterHome;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterOrderHome;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentMyMemberCardInfoList;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;
import com.jalsatix.commnue.modules.memberCard.parsers.MemberCardParser;
import com.jalsatix.commnue.modules.memberCard.storage.MemberCardPreferences;
import com.jalsatix.commnue.modules.members.fragments.FragmentMembersDirectory;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuType;
import com.jalsatix.commnue.modules.orders.fragments.FragmentMyOrders;
import com.jalsatix.commnue.modules.orders.fragments.FragmentMyRoomOrders;
import com.jalsatix.commnue.modules.paycode.fragment.FragmentSettingPayCode;
import com.jalsatix.commnue.modules.print.fragments.PrintHomeFragment;
import com.jalsatix.commnue.modules.qrScaner.fragments.QRScannerFragment;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentBeansRecordList;
import com.jalsatix.commnue.modules.redBeans.requests.BalanceRequests;
import com.jalsatix.commnue.modules.user.fragments.FragmentBindEmail;
import com.jalsatix.commnue.modules.user.fragments.FragmentBindPhone;
import com.jalsatix.commnue.modules.user.fragments.FragmentChangePasswordStepOne;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;
import com.jalsatix.commnue.ui.activities.MenuActivityNoCollapsing;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.adapters.MainMenuAdapter;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.models.WebInfo;
import com.jalsatix.commnue.modules.menus.parsers.SandboxMenuParser;
import com.jalsatix.commnue.modules.settings.fragments.FragmentSettings;
import com.jalsatix.commnue.modules.user.fragments.FragmentUserProfile;
import com.jalsatix.commnue.modules.user.models.MainProfileAccountHeadModel;
import com.jalsatix.commnue.modules.user.request.MyMenuRequest;
import com.jalsatix.commnue.modules.user.viewModels.MainProfileHeaderViewModel;
import com.jalsatix.commnue.modules.user.viewModels.MainProfileMenuViewModel;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.UserAccountRequests;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "my center" tab of NewMainActivity: the account header (name, avatar, balance) and the
 * profile menu that the server gives for position "profile". Menu taps come back here as MainMenu.
 */
public class FragmentMyCenter extends BaseFragment implements MainMenu {

    private RecyclerView rv_items;
    /**
     * Created in findViews, and showItems writes to it, so showItems needs findViews to have run
     * first.
     */
    private MainMenuAdapter adapter;
    /**
     * One instance for the fragment's lifetime: each reply sets some of its fields, and every
     * showItems wraps this same object in a new header view model, so values from earlier replies
     * stay shown.
     */
    private final MainProfileAccountHeadModel header = new MainProfileAccountHeadModel();
    /**
     * Empty until the first menu reply, so showItems shows only the header until then.
     */
    private List<SandboxMenu> menus = new ArrayList<>();

    public FragmentMyCenter() {
        // The header's two fixed entries are app items keyed my_profile and recharge, which
        // openMenuItem routes to FragmentUserProfile and to the balance web page; their other
        // constructor arguments are left null or 0.
        header.setMyProfileItem(new SandboxMenuItem(SandboxMenuItemKey.my_profile, SandboxMenuItemType.app, null, null, null, 0));
        header.setRechargeMenuItem(new SandboxMenuItem(SandboxMenuItemKey.recharge, SandboxMenuItemType.app, null, null, null, 0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_center;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        // Starts with an empty list, which the showItems call below fills.
        adapter = new MainMenuAdapter(activity, new ArrayList<BaseSandboxMenuViewModel>());
        rv_items.setAdapter(adapter);
        // This first draw has the header alone, or with whatever menus are already held, before
        // any reply has arrived.
        showItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is told only when it is NewMainActivity; when the fragment is opened in a
        // detail screen (key main_my_center) this step is skipped.
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).onCurrentFragmentChangge(this);
        }
        // The menu is asked for on every resume, guests included, so the list blocks refresh each
        // time the tab comes back; the reply arrives in the JSONArray onSuccess.
        MyMenuRequest.getMyMenu(activity, this, AppUtils.getAppCanonicalVersionName());
        int userId = CurrentSession.getCurrentRestUserId();
        // Guests send none of the account requests, so the header keeps whatever values it already
        // holds.
        if (!isGuestUser()) {
            // The cache is read only while no status is set; after that the status changes only
            // when a member card reply replaces it.
            if (header.getAccountAuthenticationStatus() == null) {
                // The last member card answer until the new one comes; without one the account
                // counts as not authenticated.
                MemberCardModel cached = MemberCardParser.parseMemberCard(MemberCardPreferences
                        .getInstance(activity, CurrentSession.getCurrentUserUsername()).getMemberCardResponse());
                header.setAccountAuthenticationStatus(cached != null ? cached.getAccountAuthenticationStatus()
                        : MemberCardModel.AccountAuthenticationStatus.unauthed);
            }
            // The avatar URL comes straight from the user id, so no request is needed for it.
            header.setAvatarUrl(MemberAvatarController.mediumUrl(userId));
            // These four requests run independently and may answer in any order; each reply
            // redraws on its own, so the header fills in piece by piece.
            UserProfileRequests.retrieveBasicProfile(activity, this, userId);
            UserAccountRequests.getUserBalance(activity, this);
            UserAccountRequests.getMemberCard(activity, this);
            BalanceRequests.requestGetMyBeansBalance(activity, this);
        }
    }

    /**
     * The "profile_topup" section gives the header's order icons; every other section is a list
     * block below it.
     */
    private void showItems() {
        // The list is built from scratch each time, and the header view model is always the first
        // row.
        List<BaseSandboxMenuViewModel> items = new ArrayList<>();
        items.add(new MainProfileHeaderViewModel(activity, header, this));
        for (SandboxMenu menu : menus) {
            // Example: menus [profile_topup, A, B] gives rows [header, A, B], with the topup items
            // moved into the header; without a profile_topup section the header keeps the items it
            // had before.
            if (menu.getType() == SandboxMenuType.profile_topup) {
                header.setSandboxMenuItems(menu.getSandboxMenuItems());
            } else {
                items.add(new MainProfileMenuViewModel(activity, menu, this));
            }
        }
        // Replaces the adapter's whole data set with the rebuilt rows.
        adapter.updateDataSet(items);
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONArray response) {
        // Only the menu tag is handled here; any other array reply is ignored.
        if (MyMenuRequest.TAG_GET_MY_MENU.equals(tag)) {
            // Replaces the menus wholesale, so an empty parsed reply clears every list block below
            // the header.
            menus = SandboxMenuParser.parseArray(response);
            showItems();
        }
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONObject response) {
        if (UserProfileRequests.TAG_RETRIEVE_BASIC_PROFILE.equals(tag)) {
            UserProfileModel profile = UserProfileParser.parseProfile(activity, response);
            // A profile that fails to parse leaves the earlier name and email in place, and the
            // screen is still redrawn.
            if (profile != null) {
                header.setName(profile.getName());
                header.setEmail(profile.getEmail());
            }
            showItems();
        } else if (UserAccountRequests.TAG_GET_USER_BALANCE.equals(tag)) {
            // The balance is read as a double and narrowed to float for the header.
            header.setBalance((float) JsonUtils.getDouble(response, "balance"));
            showItems();
        } else if (UserAccountRequests.TAG_GET_MEMBER_CARD.equals(tag)) {
            // The raw reply is saved first, so the next onResume can seed the status from it; the
            // store is per username, so accounts on one device stay apart.
            MemberCardPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername()).saveMemberCardResponse(response);
            header.setAccountAuthenticationStatus(MemberCardParser.parseMemberCard(response).getAccountAuthenticationStatus());
            showItems();
        } else if (BalanceRequests.TAG_GET_MY_BEANS_BALANCE.equals(tag)) {
            // The beans count is read from the "bean" key as an int.
            header.setBeans(JsonUtils.getInt(response, "bean"));
            showItems();
        }
    }

    /**
     * No request of this screen answers with plain text, so string replies are dropped.
     */
    @Override
    public void onSuccess(String tag, Object payload, String response) {
    }

    @Override
    public void openLogin() {
        // Called by the header view model when a guest taps the account area.
        baseActivity.goToLogin(activity, null);
    }

    @Override
    public void openUserProfile() {
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentUserProfile.class.getName(), null, true);
    }

    @Override
    public void openUserQRCode() {
        showUserQRCode(activity);
    }

    @Override
    public void openSandboxMenuItem(SandboxMenuItem item) {
        // Passes baseActivity because openMenuItem needs a BaseActivity for the guest check and
        // the shared preferences.
        openMenuItem(baseActivity, item);
    }

    /**
     * My QR code: the invite link HtmlStaticUrls.QR_SHARE_LINK + my user id, which the QR scanner
     * reads back as my member profile.
     */
    public static void showUserQRCode(Activity activity) {
        // Example: user id 42 gives QR_SHARE_LINK followed by "42".
        String link = HtmlStaticUrls.QR_SHARE_LINK + CurrentSession.getCurrentRestUserId();
        // 240 dp is turned into pixels so the code has the same physical size on every screen
        // density; the same value is used as the bitmap side.
        int size = DensityUtil.dip2px(activity, 240);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(QRController.createQRCode(link, size));
        // The OK button has no listener and only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.str_my_qr_code)
                .setView(image)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A web item opens its page; an app item opens the screen of its key (keys with no screen do
     * nothing). Guests get the login prompt instead of their own account's screens. MainActivity's
     * drawer opens its items here too.
     */
    public static void openMenuItem(BaseActivity activity, SandboxMenuItem item) {
        // An item with no type, or no item at all, is ignored.
        if (item == null || item.getType() == null) {
            return;
        }
        WebInfo web = item.getWebInfo();
        // A web item never reaches the key dispatch below, and one without WebInfo opens nothing.
        if (item.getType() == SandboxMenuItemType.web) {
            if (web != null) {
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(web.getUrl(), item.getName(), false, web.getCookies()), true);
            }
            return;
        }
        // Only app items that have a key go on; any other type is dropped here.
        if (item.getType() != SandboxMenuItemType.app || item.getKey() == null) {
            return;
        }
        // The keys in this first switch are open to guests too; each one returns, so it never
        // reaches the guest check.
        switch (item.getKey()) {
            case community:
                open(activity, FragmentCommunitiesHome.class, null, false);
                return;
            case event:
                open(activity, FragmentEventsHome.class, null, false);
                return;
            case bussiness:
                open(activity, FragmentBussinessHome.class, null, false);
                return;
            case master:
                open(activity, FragmentMasterHome.class, null, false);
                return;
            case location:
                // The location screen is the only one opened with its own toolbar menu, the
                // map-only one.
                MenuActivityNoCollapsing.openWithFragmentWithNewMenu(activity, FragmentBuildingsHome.class.getName(),
                        null, true, R.menu.main_with_just_map);
                return;
            case about_us:
                // The about page URL is built from the app's version name.
                NavigationController.goToWebView(activity, R.string.title_about,
                        ServerRequest.getAboutUrl(AppUtils.getAppCanonicalVersionName()));
                return;
            case setting:
                open(activity, FragmentSettings.class, null, true);
                return;
            default:
                break;
        }
        // Reached only by keys the first switch did not handle; a guest gets the login alert for
        // any of them, even keys the second switch would ignore.
        if (activity.isGuestUser()) {
            activity.showLoginAlert(activity, null);
            return;
        }
        switch (item.getKey()) {
            case main_main:
                Intent home = new Intent(activity, NewMainActivity.class);
                // With CLEAR_TOP the activities above an existing NewMainActivity in this task are
                // closed, which brings the user back to the home screen.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(home);
                break;
            case main_my_center:
                open(activity, FragmentMyCenter.class, null, true);
                break;
            case feed:
            // Several keys share one screen; for example order, my_order, hsc_mydingdan and
            // hsc_myorder all open FragmentMyOrders.
            case main_feed:
                open(activity, FragmentFeedsHome.class, FragmentFeedsHome.makeArguments(), true);
                break;
            case message:
            case main_message:
                open(activity, FragmentJMessageConversationList.class, null, true);
                break;
            case contact:
                open(activity, FragmentContactList.class, FragmentContactList.makeArguments(), true);
                break;
            case add_buddy:
                open(activity, FragmentContactSearch.class, null, true);
                break;
            case member:
                open(activity, FragmentMembersDirectory.class, null, true);
                break;
            case company:
                open(activity, FragmentCompaniesDirectory.class, null, true);
                break;
            case my_company:
                open(activity, FragmentMyCompanyControllerList.class, null, true);
                break;
            case scan:
                open(activity, QRScannerFragment.class, QRScannerFragment.makeArguments(), true);
                break;
            case print:
                open(activity, PrintHomeFragment.class, null, true);
                break;
            case profile:
            case my_profile:
                open(activity, FragmentUserProfile.class, null, true);
                break;
            case qr:
            case my_qr:
                showUserQRCode(activity);
                break;
            case recharge:
                NavigationController.goToWebView(activity, R.string.title_webview,
                        UserAccountRequests.getUserBalanceWebPageUrl());
                break;
            case order:
            case my_order:
            case hsc_mydingdan:
            case hsc_myorder:
                open(activity, FragmentMyOrders.class, null, true);
                break;
            case my_room:
            case hsc_myroom:
                open(activity, FragmentMyRoomOrders.class, null, true);
                break;
            case my_favorite:
            case hsc_mystar:
                open(activity, FragmentFavoritesHome.class, FragmentFavoritesHome.makeArguments(), true);
                break;
            case my_evaluation:
            case hsc_mypingjia:
                open(activity, FragmentMyEvaluationsList.class, FragmentMyEvaluationsList.makeArguments(), true);
                break;
            case announcement:
                // The announcements count is reset before the screen opens, so the unread count is
                // cleared as soon as the item is tapped.
                activity.getSandboxPreferences().resetAnnouncementsCount();
                open(activity, FragmentAnnouncements.class, null, true);
                break;
            case my_invoice:
                open(activity, FragmentInvoice.class, null, true);
                break;
            case member_card:
                // The item's WebInfo, which may be null, is handed on to the member card list
                // through its arguments.
                open(activity, FragmentMyMemberCardInfoList.class, FragmentMyMemberCardInfoList.makeArguments(web), true);
                break;
            case reset_password:
                open(activity, FragmentChangePasswordStepOne.class, null, true);
                break;
            case phone:
                open(activity, FragmentBindPhone.class, null, true);
                break;
            case email:
                open(activity, FragmentBindEmail.class, null, true);
                break;
            case red_bean:
                open(activity, FragmentBeansRecordList.class, null, true);
                break;
            case payment_password:
                open(activity, FragmentSettingPayCode.class, FragmentSettingPayCode.makeArguments(), true);
                break;
            case hsc_shenfenrenzheng:
                open(activity, FragmentAuthenticationIdentity.class, FragmentAuthenticationIdentity.makeArguments(), true);
                break;
            case hsc_zhuanjiarenzheng:
                // hsc_zhuanjiarenzheng and hsc_renzhenshibai open the same fragment and differ
                // only in the boolean passed to makeArguments.
                open(activity, FragmentMasterApply.class, FragmentMasterApply.makeArguments(true), true);
                break;
            case hsc_renzhenshibai:
                open(activity, FragmentMasterApply.class, FragmentMasterApply.makeArguments(false), true);
                break;
            case hsc_wshizhuanjia:
                open(activity, FragmentMasterOrderHome.class, FragmentMasterOrderHome.makeArguments(), true);
                break;
            default:
                // Keys with no case here do nothing for a signed-in user.
                break;
        }
    }

    private static void open(Activity activity, Class<?> fragment, Bundle args, boolean flag) {
        // The fragment goes by class name, and args and flag are passed on unchanged.
        DetailActivityNoCollapsing.openWithFragment(activity, fragment.getName(), args, flag);
    }
}

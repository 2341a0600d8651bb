/*
 * Opens FragmentDashboard, or the order list above it when asked, and fills the drawer header with
 * the session's user name and an unauthenticated badge. It then asks for the "main" menu and,
 * unless this is a guest, for the basic profile and the member card. Every answer comes back to
 * this activity's onSuccess overloads. Each answer updates the header or the menu list and
 * rebuilds the whole drawer with showDrawer. Drawer taps arrive through the MainMenu methods.
 * Pages set the toolbar's right-hand menu with setRightMenuResId and its fading with
 * setIsMainActionBar and setActionBarDarkLevel.
 */
package com.jalsatix.commnue.modules.main.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.android.volley.VolleyError;
import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.GetResourceUtil;
import com.jalsatix.commnue.HtmlStaticUrls;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.dashboard.fragments.FragmentDashboard;
import com.jalsatix.commnue.modules.main.fragment.FragmentMyCenter;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;
import com.jalsatix.commnue.modules.memberCard.parsers.MemberCardParser;
import com.jalsatix.commnue.modules.memberCard.storage.MemberCardPreferences;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.adapters.MainMenuAdapter;
import com.jalsatix.commnue.modules.menus.main.requests.MainMenuRequest;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.jalsatix.commnue.modules.menus.main.viewModels.MainMenuHeaderViewModel;
import com.jalsatix.commnue.modules.menus.main.viewModels.MainMenuIconsViewModel;
import com.jalsatix.commnue.modules.menus.main.viewModels.MainMenuListViewModel;
import com.jalsatix.commnue.modules.menus.models.MainMenuHeaderModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.parsers.SandboxMenuParser;
import com.jalsatix.commnue.modules.orders.fragments.OrderHistoryFragment;
import com.jalsatix.commnue.modules.user.fragments.FragmentAccountManager;
import com.jalsatix.commnue.modules.user.fragments.FragmentUserProfile;
import com.jalsatix.commnue.network.serverRequests.UserAccountRequests;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The older main screen: FragmentDashboard under a toolbar whose background darkens as the
 * dashboard scrolls, a drawer built from the server's "main" menu, and the right-hand menu that
 * the current page asks for. "GO_TO_ORDER_LIST" opens the order list.
 */
public class MainActivity extends BaseActivity implements MainMenu, NetworkResponseInterface {

    /**
     * Boolean extra; when true the order list is opened after the dashboard.
     */
    public static final String GO_TO_ORDER_LIST = "GO_TO_ORDER_LIST";

    /**
     * 0 means no right-hand menu; onCreateOptionsMenu inflates only a non-zero resource.
     */
    private int rightMenuResId = 0;
    /**
     * While false, setActionBarDarkLevel leaves the toolbar alone.
     */
    private boolean isMainActionBar = false;
    private DrawerLayout drawer_layout;
    private MainMenuAdapter drawerAdapter;
    /**
     * Changed in place by onCreate and the profile and member-card answers; each showDrawer wraps
     * this same object in a new header row.
     */
    private final MainMenuHeaderModel header = new MainMenuHeaderModel();
    /**
     * Starts empty, so a drawer built before the menu arrives has only the header; the menu answer
     * replaces the whole list.
     */
    private List<SandboxMenu> drawerMenus = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_container;
    }

    @Override
    protected void findViews() {
        super.findViews();
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState makes the indicator match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar,
                R.string.app_name, R.string.app_name);
        drawer_layout.addDrawerListener(toggle);
        toggle.syncState();
        RecyclerView rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_drawer.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; showDrawer supplies them.
        drawerAdapter = new MainMenuAdapter(this, new ArrayList<BaseSandboxMenuViewModel>());
        rv_drawer.setAdapter(drawerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the static page links from the mobile-web base before any page is shown.
        HtmlStaticUrls.InitUrl(InstanceModel.getMobileWeb());
        HtmlStaticUrls.InitQRShareLink(InstanceModel.getMobileWeb());
        navigateToFragmentNoMemory(new FragmentDashboard());
        // The order list is opened after the dashboard, so it appears over it.
        if (getIntent().getBooleanExtra(GO_TO_ORDER_LIST, false)) {
            navigateToFragment(new OrderHistoryFragment());
        }
        header.setName(CurrentSession.getCurrentUserUsername());
        // The header's badge needs a status; until a member card says otherwise the account is not authenticated.
        header.setAccountAuthenticationStatus(MemberCardModel.AccountAuthenticationStatus.unauthed);
        showDrawer();
        // The menu is requested for this app version; the list comes back in the JSONArray
        // onSuccess.
        MainMenuRequest.getMainMenu(this, this, AppUtils.getAppCanonicalVersionName());
        // A guest gets no avatar, profile or member card, so the header keeps the session name and
        // the unauthenticated badge.
        if (!isGuestUser()) {
            int userId = CurrentSession.getCurrentRestUserId();
            // The avatar address is built from the user id alone, with no request.
            header.setAvatarUrl(MemberAvatarController.mediumUrl(userId));
            UserProfileRequests.retrieveBasicProfile(this, this, userId);
            UserAccountRequests.getMemberCard(this, this);
        }
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONArray response) {
        // The parsed menus replace the old list whole before the drawer is rebuilt.
        drawerMenus = SandboxMenuParser.parseArray(response);
        showDrawer();
    }

    /**
     * The drawer header shows my name, job title, company and authentication state.
     */
    @Override
    public void onSuccess(String tag, Object payload, JSONObject response) {
        // The two object answers are told apart by their request tags.
        if (UserProfileRequests.TAG_RETRIEVE_BASIC_PROFILE.equals(tag)) {
            UserProfileModel profile = UserProfileParser.parseProfile(this, response);
            // A profile that fails to parse leaves the header as it was.
            if (profile != null) {
                header.setName(profile.getName());
                header.setDescription(profile.getJob_title());
                // An account with no company gives a null company line.
                header.setcompany(profile.getCompany() != null ? profile.getCompany().getName() : null);
            }
        } else if (UserAccountRequests.TAG_GET_MEMBER_CARD.equals(tag)) {
            // The raw card is saved under this user name before its authentication status replaces
            // the badge.
            MemberCardPreferences.getInstance(this, CurrentSession.getCurrentUserUsername()).saveMemberCardResponse(response);
            header.setAccountAuthenticationStatus(MemberCardParser.parseMemberCard(response).getAccountAuthenticationStatus());
        }
        // Runs after any object answer, so the drawer always shows the header's latest values.
        showDrawer();
    }

    @Override
    public void onSuccess(String tag, Object payload, String response) {
    }

    /**
     * Failures are ignored; the drawer keeps what it last showed.
     */
    @Override
    public void onError(String tag, Object payload, int statusCode, VolleyError error) {
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object payload, boolean isConnectedToInternet) {
    }

    /**
     * The header row is always first, then one row per menu in server order. Menus that are
     * neither icons nor list are skipped. For example, menus [icons, list, other] give three rows:
     * header, icons, list.
     */
    private void showDrawer() {
        List<BaseSandboxMenuViewModel> items = new ArrayList<>();
        items.add(new MainMenuHeaderViewModel(this, header, this));
        for (SandboxMenu menu : drawerMenus) {
            if (menu.getType() == SandboxMenuType.icons) {
                items.add(new MainMenuIconsViewModel(this, menu, this));
            } else if (menu.getType() == SandboxMenuType.list) {
                items.add(new MainMenuListViewModel(this, menu, this));
            }
        }
        drawerAdapter.updateDataSet(items);
    }

    public int getRightMenuResId() {
        return rightMenuResId;
    }

    /**
     * supportInvalidateOptionsMenu makes onCreateOptionsMenu run again, so the new menu shows at
     * once; passing 0 clears it.
     */
    public void setRightMenuResId(int menuRes) {
        rightMenuResId = menuRes;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightMenuResId != 0) {
            getMenuInflater().inflate(rightMenuResId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Counts the unread chat messages again; the drawer's rows show the new count.
     */
    public void updateMessageCount() {
        // The count is redone first, then every row is redrawn so it shows the new count.
        MessageCountManager.getInstance().setChatMessageCount(this);
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * The main page's toolbar goes from clear (0) to the full primary colour (255) as its content
     * scrolls; other pages keep the full colour.
     */
    public void setActionBarDarkLevel(int alpha, int second) {
        if (toolbar != null && isMainActionBar) {
            ColorDrawable background = new ColorDrawable(GetResourceUtil.getColor(this, R.color.colorPrimary));
            // Alpha is clamped to 0..255, so 300 gives 255 and -20 gives 0; each call sets a fresh
            // drawable.
            background.setAlpha(Math.max(0, Math.min(255, alpha)));
            toolbar.setBackground(background);
        }
    }

    public void setIsMainActionBar(boolean isMainActionBar) {
        this.isMainActionBar = isMainActionBar;
    }

    @Override
    public void openLogin() {
        goToLogin(this, null);
    }

    @Override
    public void openUserProfile() {
        DetailActivityNoCollapsing.openWithFragment(this, FragmentUserProfile.class.getName(), null, true);
    }

    /**
     * In this older main screen "my center" is the account overview, a page of its own.
     */
    @Override
    public void openSandboxMenuItem(SandboxMenuItem item) {
        // Other items, and a null item, go to FragmentMyCenter.openMenuItem; only the my-center
        // item closes the drawer here.
        if (item != null && item.getType() == SandboxMenuItemType.app && item.getKey() == SandboxMenuItemKey.main_my_center) {
            drawer_layout.closeDrawers();
            navigateToFragment(new FragmentAccountManager());
            return;
        }
        FragmentMyCenter.openMenuItem(this, item);
    }

    @Override
    public void openUserQRCode() {
        // Shares the QR code display with the newer "my center" page.
        FragmentMyCenter.showUserQRCode(this);
    }
}

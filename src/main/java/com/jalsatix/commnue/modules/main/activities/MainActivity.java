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
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.GetResourceUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.dashboard.fragments.FragmentDashboard;
import com.jalsatix.commnue.modules.main.fragment.FragmentMyCenter;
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
import com.jalsatix.commnue.modules.user.fragments.FragmentUserProfile;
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

    public static final String GO_TO_ORDER_LIST = "GO_TO_ORDER_LIST";

    private int rightMenuResId = 0;
    private boolean isMainActionBar = false;
    private DrawerLayout drawer_layout;
    private MainMenuAdapter drawerAdapter;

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
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar,
                R.string.app_name, R.string.app_name);
        drawer_layout.addDrawerListener(toggle);
        toggle.syncState();
        RecyclerView rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_drawer.setLayoutManager(new LinearLayoutManager(this));
        drawerAdapter = new MainMenuAdapter(this, new ArrayList<BaseSandboxMenuViewModel>());
        rv_drawer.setAdapter(drawerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateToFragmentNoMemory(new FragmentDashboard());
        if (getIntent().getBooleanExtra(GO_TO_ORDER_LIST, false)) {
            navigateToFragment(new OrderHistoryFragment());
        }
        showDrawer(new ArrayList<SandboxMenu>());
        MainMenuRequest.getMainMenu(this, this, AppUtils.getAppCanonicalVersionName());
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONArray response) {
        showDrawer(SandboxMenuParser.parseArray(response));
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object payload, String response) {
    }

    @Override
    public void onError(String tag, Object payload, int statusCode, VolleyError error) {
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object payload, boolean isConnectedToInternet) {
    }

    private void showDrawer(List<SandboxMenu> menus) {
        List<BaseSandboxMenuViewModel> items = new ArrayList<>();
        items.add(new MainMenuHeaderViewModel(this, new MainMenuHeaderModel(CurrentSession.getCurrentUserUsername(),
                null, null, null, null, false), this));
        for (SandboxMenu menu : menus) {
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

    @Override
    public void openSandboxMenuItem(SandboxMenuItem item) {
        FragmentMyCenter.openMenuItem(this, item);
    }

    @Override
    public void openUserQRCode() {
    }
}

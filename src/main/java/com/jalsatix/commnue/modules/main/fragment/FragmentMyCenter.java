package com.jalsatix.commnue.modules.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.R;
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
    private MainMenuAdapter adapter;
    private final MainProfileAccountHeadModel header = new MainProfileAccountHeadModel();
    private List<SandboxMenu> menus = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_center;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MainMenuAdapter(activity, new ArrayList<BaseSandboxMenuViewModel>());
        rv_items.setAdapter(adapter);
        showItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).onCurrentFragmentChangge(this);
        }
        MyMenuRequest.getMyMenu(activity, this, AppUtils.getAppCanonicalVersionName());
        int userId = CurrentSession.getCurrentRestUserId();
        if (!isGuestUser()) {
            header.setAvatarUrl(MemberAvatarController.mediumUrl(userId));
            UserProfileRequests.retrieveBasicProfile(activity, this, userId);
            UserAccountRequests.getUserBalance(activity, this);
        }
    }

    private void showItems() {
        List<BaseSandboxMenuViewModel> items = new ArrayList<>();
        items.add(new MainProfileHeaderViewModel(activity, header, this));
        for (SandboxMenu menu : menus) {
            items.add(new MainProfileMenuViewModel(activity, menu, this));
        }
        adapter.updateDataSet(items);
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONArray response) {
        if (MyMenuRequest.TAG_GET_MY_MENU.equals(tag)) {
            menus = SandboxMenuParser.parseArray(response);
            showItems();
        }
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONObject response) {
        if (UserProfileRequests.TAG_RETRIEVE_BASIC_PROFILE.equals(tag)) {
            UserProfileModel profile = UserProfileParser.parseProfile(activity, response);
            if (profile != null) {
                header.setName(profile.getName());
                header.setEmail(profile.getEmail());
            }
            showItems();
        } else if (UserAccountRequests.TAG_GET_USER_BALANCE.equals(tag)) {
            header.setBalance((float) JsonUtils.getDouble(response, "balance"));
            showItems();
        }
    }

    @Override
    public void onSuccess(String tag, Object payload, String response) {
    }

    @Override
    public void openLogin() {
        baseActivity.goToLogin(activity, null);
    }

    @Override
    public void openUserProfile() {
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentUserProfile.class.getName(), null, true);
    }

    @Override
    public void openUserQRCode() {
    }

    @Override
    public void openSandboxMenuItem(SandboxMenuItem item) {
        openMenuItem(baseActivity, item);
    }

    /**
     * A web item opens its page; an app item opens the screen of its key. MainActivity's drawer
     * opens its items here too.
     */
    public static void openMenuItem(BaseActivity activity, SandboxMenuItem item) {
        if (item == null) {
            return;
        }
        WebInfo web = item.getWebInfo();
        if (item.getType() == SandboxMenuItemType.web && web != null) {
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                    FragmentWebView.makeArguments(web.getUrl(), item.getName(), false, web.getCookies()), true);
        } else if (item.getKey() == SandboxMenuItemKey.setting) {
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentSettings.class.getName(), null, true);
        }
    }
}

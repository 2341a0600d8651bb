/*
 * Fetches one company by the id taken from the fragment arguments and fills the screen from the
 * reply. Each onResume shows a wait dialog and requests the full company. onSuccess parses the
 * reply into one CompaniesModel plus its member list and hands both to showCompany. showCompany
 * fills the header, the text lines and the member grid, reveals the main block, and works out
 * whether the current user may manage this company. The manageable flag is the state shared with
 * onCreateOptionsMenu, and invalidateOptionsMenu makes the menu read it again after every load.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.CompanyParser;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.views.BuddiesGridView;
import com.jalsatix.commnue.modules.companies.views.CompanyProfileHeaderView;
import com.jalsatix.commnue.modules.members.fragments.FragmentAddMember;
import com.jalsatix.commnue.network.serverRequests.CompanyRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A company's profile page, the company counterpart of a member's profile: header with avatar,
 * cover, name, address and the "my company" badge, then description, industries, contact details
 * and the members. It is loaded in full (company, members and portfolios) from the server each
 * time it shows; the content stays hidden until then. On the company of the user's own profile,
 * which the user created, the menu adds members (FragmentAddMember) and picks the industries
 * (FragmentSelectIndustries); both screens work on that company.
 */
public class FragmentCompanyProfile extends BaseFragment {

    /**
     * Written by makeArguments and read in onCreate; both sides must use this same key.
     */
    private static final String ARG_COMPANY_ID = "company_id";
    /**
     * Key of the members array inside the full-company reply object.
     */
    private static final String KEY_MEMBERS = "members";
    /**
     * The two ids are distinct, so onOptionsItemSelected can tell the two added items apart;
     * anything else goes to super.
     */
    private static final int MENU_ADD_MEMBERS = Menu.FIRST;
    private static final int MENU_INDUSTRIES = Menu.FIRST + 1;

    /**
     * Stays 0 when no arguments were given, and 0 is then the id that gets requested.
     */
    private int companyId;
    /**
     * False until showCompany has run, so the first menu built has no management items.
     */
    private boolean manageable;

    /**
     * Hidden in findViews and shown only at the end of showCompany, so nothing half-filled or
     * empty appears before a successful load.
     */
    private View ll_company_main;
    private CompanyProfileHeaderView cph_header;
    private TextView tv_company_description;
    private TextView tv_company_industries;
    private TextView tv_company_phone;
    private TextView tv_company_email;
    private TextView tv_company_website;
    private View tv_company_members_title;
    private BuddiesGridView bgv_company_members;

    /**
     * Build the fragment's arguments with this, because onCreate reads the id only under
     * ARG_COMPANY_ID.
     */
    public static Bundle makeArguments(int companyId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_COMPANY_ID, companyId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A null bundle or a missing key both give 0.
        companyId = args == null ? 0 : args.getInt(ARG_COMPANY_ID);
        // Without this, onCreateOptionsMenu is never called and the manage items cannot appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui1_fragment_company_profile;
    }

    @Override
    protected void findViews(View rootView) {
        ll_company_main = rootView.findViewById(R.id.ll_company_main);
        cph_header = (CompanyProfileHeaderView) rootView.findViewById(R.id.cph_header);
        tv_company_description = (TextView) rootView.findViewById(R.id.tv_company_description);
        tv_company_industries = (TextView) rootView.findViewById(R.id.tv_company_industries);
        tv_company_phone = (TextView) rootView.findViewById(R.id.tv_company_phone);
        tv_company_email = (TextView) rootView.findViewById(R.id.tv_company_email);
        tv_company_website = (TextView) rootView.findViewById(R.id.tv_company_website);
        tv_company_members_title = rootView.findViewById(R.id.tv_company_members_title);
        bgv_company_members = (BuddiesGridView) rootView.findViewById(R.id.bgv_company_members);
        ViewController.hideView(ll_company_main);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        cph_header.enableCoverAndAvatarPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_companies);
        // The request runs on every resume, so coming back from the add-members or industries
        // screen loads the company again.
        showWaitDialog();
        CompanyRequests.getFullCompany(context, this, companyId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // On the first build manageable is still false; the items show up once showCompany sets it
        // and invalidates the menu.
        if (manageable) {
            menu.add(Menu.NONE, MENU_ADD_MEMBERS, Menu.NONE, R.string.str_add_members);
            menu.add(Menu.NONE, MENU_INDUSTRIES, Menu.NONE, R.string.str_select_industries);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD_MEMBERS:
                // No arguments are passed, so the company id is not handed to the opened screen.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentAddMember.class.getName(), null, true);
                return true;
            case MENU_INDUSTRIES:
                DetailActivityNoCollapsing.openWithFragment(context, FragmentSelectIndustries.class.getName(), null,
                        true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        // Replies with any other tag are ignored.
        if (CompanyRequests.TAG_GET_FULL_COMPANY.equals(tag)) {
            // Hidden before parsing so the dialog also closes when the parse yields nothing.
            hideWaitDialog();
            // The reply is a single company object; wrapping it in a one-element array lets the
            // list parser be reused, and index 0 is its only entry.
            List<CompaniesModel> parsed = CompanyParser.getParsedCompanies(context, new JSONArray().put(response));
            // With no parsed company the content stays hidden and the menu is left as it was.
            if (parsed.isEmpty()) {
                return;
            }
            showCompany(parsed.get(0), MemberParser.parseMembers(context, JsonUtils.getJsonArray(response, KEY_MEMBERS)));
        }
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        super.onError(tag, tagObject, statusCode, error);
        // super runs for every tag; the dialog and the snack are handled only for the company
        // request.
        if (CompanyRequests.TAG_GET_FULL_COMPANY.equals(tag)) {
            hideWaitDialog();
            VolleyUtils.showVolleyErrorLogAndSnack(context, parentView, error);
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, tagObject, isConnectedToInternet);
        // Unlike onError, the dialog is hidden whatever the tag is.
        hideWaitDialog();
    }

    private void showCompany(CompaniesModel company, List<MemberModel> members) {
        // The reply can arrive after the fragment has been detached or before its views exist;
        // nothing is touched then.
        if (!isAdded() || ll_company_main == null) {
            return;
        }
        setTitle(company.getName());
        cph_header.setName(company.getName());
        // Avatar and cover are both looked up by the company id rather than by a URL.
        cph_header.setAvatar(company.getId());
        cph_header.setCover(company.getId());
        cph_header.setBuilding(company.getAddress());
        // The badge is shown whenever a creator id is present, and that id goes along with it.
        cph_header.showMyCompanyBadge(company.getCreator_id() != null, company.getCreator_id());
        cph_header.setBanned(company.isBanned());

        // Each line hides itself when its value is empty; see setLine.
        setLine(tv_company_description, company.getDescription());
        setLine(tv_company_industries, industryNames(company.getIndustiresList()));
        setLine(tv_company_phone, company.getPhone(), R.string.modui1_company_phone);
        setLine(tv_company_email, company.getEmail(), R.string.modui1_company_email);
        setLine(tv_company_website, company.getWebsite(), R.string.modui1_company_website);

        // The title and the grid share one visibility. The grid still gets the list even when it
        // is empty, so members from an earlier load are replaced.
        ViewController.setVisible(!members.isEmpty(), tv_company_members_title);
        ViewController.setVisible(!members.isEmpty(), bgv_company_members);
        bgv_company_members.setBuddies(members);

        ViewController.showView(ll_company_main);

        CompaniesModel myCompany = sandboxPreferences.getMyCompany(context);
        // The user can manage the company only when their saved company has the same id and their
        // REST user id, as a string, equals creator_id. For example, user 42 with creator_id "42"
        // gives true, and a null creator_id gives false.
        manageable = myCompany != null && myCompany.getId() == company.getId()
                && String.valueOf(CurrentSession.getCurrentRestUserId()).equals(company.getCreator_id());
        // Rebuilds the menu so onCreateOptionsMenu sees the new manageable value.
        activity.invalidateOptionsMenu();
    }

    /**
     * Joins the usable names, skipping null entries and empty names, and a null list gives "". For
     * example, IT, null, "" and Law become "IT, Law", and an empty result hides the line.
     */
    private static String industryNames(List<BasicInfoModel> industries) {
        List<String> names = new ArrayList<>();
        if (industries != null) {
            for (BasicInfoModel industry : industries) {
                if (industry != null && !TextUtils.isEmpty(industry.getName())) {
                    names.add(industry.getName());
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    /**
     * The text is set even when the view is hidden, so a value from an earlier load is cleared.
     */
    private static void setLine(TextView view, String value) {
        ViewController.setVisible(!TextUtils.isEmpty(value), view);
        view.setText(value);
    }

    /**
     * A non-empty value is passed as the format argument of formatRes; an empty or null value sets
     * "" without formatting.
     */
    private void setLine(TextView view, String value, int formatRes) {
        ViewController.setVisible(!TextUtils.isEmpty(value), view);
        view.setText(TextUtils.isEmpty(value) ? "" : getString(formatRes, value));
    }
}

/*
 * Shows the signed-in user's account hub: a profile header plus rows for balance, invoices, member
 * card, bank card, password, contact bindings, orders, notifications, about and settings, each
 * opening its own page on click. On resume it first paints values cached in the per-user
 * SandboxPreferences and MemberCardPreferences. It then fires balance, invoice balance, member
 * card and basic account requests, and the matching onSuccess branches save each reply back to
 * those stores before updating their row, so the next resume starts from the latest data. Guest
 * users get placeholder values and no requests, and most rows show them a login alert. An update
 * check, started from updateViews, sets the badge on the settings row.
 */
package com.jalsatix.commnue.modules.user.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeaturesModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.network.parsers.AppParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingplusplus.libone.PingppOne;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.NavigationController;
import com.jalsatix.commnue.controllers.UpdateController;
import com.jalsatix.commnue.modules.accountManager.handlers.SandboxPaymentHandler;
import com.jalsatix.commnue.modules.announcements.fragments.FragmentAnnouncements;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentMyEvaluationsList;
import com.jalsatix.commnue.modules.favorites.fragments.FragmentFavoritesHome;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentMemberCard;
import com.jalsatix.commnue.modules.memberCard.fragments.FragmentNotBindedCard;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;
import com.jalsatix.commnue.modules.memberCard.parsers.MemberCardParser;
import com.jalsatix.commnue.modules.memberCard.storage.MemberCardPreferences;
import com.jalsatix.commnue.modules.members.views.BasicMemberView;
import com.jalsatix.commnue.modules.orders.fragments.FragmentMyOrders;
import com.jalsatix.commnue.modules.orders.fragments.FragmentMyRoomOrders;
import com.jalsatix.commnue.modules.profile.views.TextWithDescAccountProperty;
import com.jalsatix.commnue.modules.settings.fragments.FragmentSettings;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;
import com.jalsatix.commnue.network.serverRequests.UpdateRequest;
import com.jalsatix.commnue.network.serverRequests.UserAccountRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.AppUtils;
import com.jalsatix.commnue.utils.BuildUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentAccountManager extends BaseFragment implements View.OnClickListener {

    private ScrollView sv_main;
    private BasicMemberView bmv_current_user;
    private TextWithDescAccountProperty twdap_my_evaluations;
    private TextWithDescAccountProperty twdap_my_favorites;
    private TextWithDescAccountProperty twdap_balance;
    private TextWithDescAccountProperty twdap_fapiaos;
    private TextWithDescAccountProperty twdap_member_card;
    private TextWithDescAccountProperty twdap_bank_card;
    private TextWithDescAccountProperty twdap_set_password;
    private TextWithDescAccountProperty twdap_bind_email;
    private TextWithDescAccountProperty twdap_bind_phone;
    private TextWithDescAccountProperty twdap_orders;
    private TextWithDescAccountProperty twdap_used_rooms;
    private TextWithDescAccountProperty twdap_notifications;
    private TextWithDescAccountProperty twdap_about;
    private TextWithDescAccountProperty twdap_settings;
    /**
     * Obtained in onCreate with the current username, so it is null until then;
     * getAnnouncementsCount guards against that case, and onResume relies on it being set.
     */
    private SandboxPreferences sandboxPreferences;
    /**
     * Payment handler for the bank card manager; this fragment forwards its own onCreate and
     * onResume to it, and handleOnBankCardClick passes it to the card manager.
     */
    private SandboxPaymentHandler sandboxPaymentHandler;

    /**
     * The fragment reads no arguments, so this returns an empty Bundle for callers that expect
     * one.
     */
    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_manager;
    }

    @Override
    public void handleMessage(Message msgs) {
        // Only message code 174 is acted on; every other code falls to the default branch and is
        // ignored.
        switch (msgs.what) {
            // announcement count changed
            case 174:
                updateAnnouncementCount();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());

        sandboxPaymentHandler = new SandboxPaymentHandler(activity);
        // Must run here, before onResume, which calls sandboxPaymentHandler.onResume() on this
        // same instance.
        sandboxPaymentHandler.onCreate();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

    @Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.title_account_manager);

        // Cached values are painted first so the rows aren't blank while the requests started by
        // refreshData are in flight; each reply later overwrites its own row.
        updateAnnouncementCount();
        updateViews();

		//Refresh data
        refreshData();

        sandboxPaymentHandler.onResume();
	}

	@Override
	protected void findViews(View view) {
        sv_main = (ScrollView) view.findViewById(R.id.sv_main);
        // Adds over-scroll bounce to the main scroll view as soon as it is found.
        OverScrollDecoratorHelper.setUpOverScroll(sv_main);

        bmv_current_user = (BasicMemberView) view.findViewById(R.id.bmv_current_user);
        twdap_my_evaluations = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_my_evaluations);
        twdap_my_favorites = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_my_favorites);
        twdap_balance = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_balance);
        twdap_fapiaos = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_fapiaos);
        twdap_member_card = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_member_card);
        twdap_bank_card= (TextWithDescAccountProperty) view.findViewById(R.id.twdap_bank_card);
        // The field name differs from the id: it is bound to twdap_change_password, which is also
        // the id onClick matches for this row.
        twdap_set_password= (TextWithDescAccountProperty) view.findViewById(R.id.twdap_change_password);
        twdap_bind_email = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_bind_email);
        twdap_bind_phone = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_bind_phone);
        twdap_orders = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_orders);
        twdap_used_rooms = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_used_rooms);
        twdap_notifications = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_notifications);
        twdap_about = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_about);
        twdap_settings = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_settings);

	}

	@Override
	protected void setListeners() {
		super.setListeners();
        // The header and every row send clicks to onClick below; a row left out here would never
        // respond.
        ViewController.setListener(bmv_current_user,this);
        ViewController.setListener(twdap_my_evaluations,this);
        ViewController.setListener(twdap_my_favorites,this);
        ViewController.setListener(twdap_balance,this);
        ViewController.setListener(twdap_fapiaos,this);
        ViewController.setListener(twdap_member_card,this);
        ViewController.setListener(twdap_bank_card,this);
        ViewController.setListener(twdap_set_password,this);
        ViewController.setListener(twdap_bind_email,this);
        ViewController.setListener(twdap_bind_phone,this);
        ViewController.setListener(twdap_orders,this);
        ViewController.setListener(twdap_used_rooms,this);
        ViewController.setListener(twdap_notifications,this);
        ViewController.setListener(twdap_about,this);
        ViewController.setListener(twdap_settings,this);
	}

    protected void updateViews() {
        // Guests get a placeholder name, zero balances and temporary member card text, and no
        // cached data is read and no update check is made.
        if (isGuestUser()) {
            bmv_current_user.setName(resources.getString(R.string.str_guest_user));
            bmv_current_user.setDesc("");
            updateBalance(0.0f);
            updateInvoiceBalance(0.0f);

            twdap_member_card.setDesc(resources.getString(R.string.str_temporary));
        } else {
            updateCurrentUser(sandboxPreferences.getUserBasicAccount());
            updateBalance(sandboxPreferences.getBalance());
            updateInvoiceBalance(sandboxPreferences.getInvoiceBalance());

            // Feeds the last saved member card reply through the same method as a live reply, so
            // cached and fresh data render the same way.
            processGetMemberCardResponse(MemberCardPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).getMemberCardResponse());

            // Starts the update check; the JSONArray onSuccess handles the reply tagged
            // TAG_CHECK_UPDATES and refreshes the settings badge.
            UpdateRequest.checkUpdates(activity, this, AppUtils.getAppCanonicalVersionName(), "sandbox");

            // update setting icon
            updateSettingsUI();
        }
    }

    /**
     * Writes into the balance row's name, not its description, via the str_balance_with_format
     * template; callers pass 0 for guests, the cached value on resume and the fresh value from a
     * reply.
     */
    protected void updateBalance(float balance){
        twdap_balance.setName(resources.getString(R.string.str_balance_with_format, StringUtil.getTwoDecimalPositionFormattedString(balance)));
    }

    /**
     * The invoice balance goes into the invoices row's description through the str_fapiaos_desc
     * template.
     */
    protected void updateInvoiceBalance(float invoiceBalance){
        twdap_fapiaos.setDesc(resources.getString(R.string.str_fapiaos_desc, StringUtil.getTwoDecimalPositionFormattedString(invoiceBalance)));
    }

    /**
     * A null account clears the header and resets both binding rows to their prompts. Otherwise
     * the avatar URL comes from the session's REST user id, not from the model, and an empty email
     * or phone falls back to prompt text. Example: with an empty email and a set phone, the header
     * shows the no-email text, the email row shows its prompt and the phone row shows the number.
     */
    protected void updateCurrentUser(UserAccountModel userBasicAccount) {

        if (userBasicAccount == null) {
            bmv_current_user.setUserAvatarUrl(null);
            bmv_current_user.setName("");
            bmv_current_user.setDesc("");
            twdap_bind_email.setDesc(R.string.str_set_email_desc);
            twdap_bind_phone.setDesc(R.string.str_bind_phone_desc);
        } else {
            bmv_current_user.setUserAvatarUrl(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));
            bmv_current_user.setName(userBasicAccount.getName());

            String email = userBasicAccount.getEmail();
            if (TextUtils.isEmpty(email)) {
                twdap_bind_email.setDesc(R.string.str_set_email_desc);
                bmv_current_user.setDesc(R.string.str_no_email_binded);
            } else {
                twdap_bind_email.setDesc(email);
                bmv_current_user.setDesc(email);
            }

            String phone = userBasicAccount.getPhone();
            if (TextUtils.isEmpty(phone)) {
                twdap_bind_phone.setDesc(R.string.str_bind_phone_desc);
            } else {
                twdap_bind_phone.setDesc(phone);
            }
        }
    }

    /**
     * Only a parsed card whose status is authed gets the bound description; a null parse result
     * and any other status both get the not-bound text.
     */
    protected void processGetMemberCardResponse(JSONObject response) {
        MemberCardModel memberCard = MemberCardParser.parseMemberCard(response);

        if (memberCard == null) {
            twdap_member_card.setDesc(R.string.str_member_card_not_binded_desc);
        } else {
            if (memberCard.getStatus() != MemberCardModel.MemberCardStatus.authed) {
                twdap_member_card.setDesc(R.string.str_member_card_not_binded_desc);
            } else {
                twdap_member_card.setDesc(R.string.str_member_card_desc);
            }
        }
    }

	/**
	 * Four separate requests, all answered through the JSONObject onSuccess, where each tag
	 * updates only its own store and row.
	 */
	protected void refreshData() {
        if (!isGuestUser()) { // not guestuser
            UserAccountRequests.getUserBalance(activity, this);
            UserAccountRequests.getUserInvoiceBalance(activity, this);
            UserAccountRequests.getMemberCard(activity, this);
            UserAccountRequests.getUserBasicAccount(activity, this);
        }
	}

	@Override
	public void onClick(View v) {
		// Every path must reach onClickEventExit to close this enter call: guarded branches call
		// it before returning, and the rest fall through to the call at the end.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.bmv_current_user:
            // Most rows repeat this guest check and show a login alert instead of navigating.
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
			DetailActivityNoCollapsing.openWithFragment(activity,FragmentUserProfile.class.getName(),null,true);
			break;
        case R.id.twdap_balance:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // The balance page is a web view at a URL built by UserAccountRequests.
            NavigationController.goToWebView(context,R.string.title_webview,UserAccountRequests.getUserBalanceWebPageUrl());
            break;
        case R.id.twdap_orders:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            DetailActivityNoCollapsing.openWithFragment(activity,FragmentMyOrders.class.getName(),null,true);
            break;
        case R.id.twdap_used_rooms:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            DetailActivityNoCollapsing.openWithFragment(context, FragmentMyRoomOrders.class.getName(), null, true);
            break;
        case R.id.twdap_my_favorites:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentFavoritesHome.class.getName(), FragmentFavoritesHome.makeArguments(), true);
            break;
        case R.id.twdap_my_evaluations:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            DetailActivityNoCollapsing.openWithFragment(activity, FragmentMyEvaluationsList.class.getName(), FragmentMyEvaluationsList.makeArguments(), true);
            break;
        case R.id.twdap_notifications:
            if (isGuestUser()) {
                showLoginAlert();
                // Uses break rather than return, so the shared exit call at the end still runs,
                // exactly once.
                break;
            }

            // The stored unread count is cleared before announcements open, so the badge reads
            // zero on the next resume.
            sandboxPreferences.resetAnnouncementsCount();
            DetailActivityNoCollapsing.openWithFragment(context, FragmentAnnouncements.class.getName(),null, true);

            break;
        case R.id.twdap_fapiaos:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // Three checks run in turn: the feature config exists, its URL is non-empty, and it is
            // ready. The first one that fails shows the not-available toast and stops. Only when
            // all three pass does the invoice web page open with the feature's URL.
            FeaturesModel invoiceModel = sandboxPreferences.getInvoiceFeature();
            if (invoiceModel == null) {
                displayFeatureNotAvailableError();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            String url = invoiceModel.getUrl();
            if (TextUtils.isEmpty(url)) {
                displayFeatureNotAvailableError();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (!invoiceModel.isReady()) {
                displayFeatureNotAvailableError();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            DetailActivityNoCollapsing.openWithFragment(activity,
                    FragmentWebView.class.getName(),
                    FragmentWebView.makeArguments(url, getString(R.string.str_fapiaos), false, null),
                    true);

            break;
        case R.id.twdap_member_card:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // When isAuthUser() is false, the not-bound card page opens instead of the member card
            // page.
            if (!isAuthUser()) {
                DetailActivityNoCollapsing.openWithFragment(context, FragmentNotBindedCard.class.getName(),
                        FragmentNotBindedCard.makeArguments(R.string.str_member_card),
                        true);

                break;
            }

            DetailActivityNoCollapsing.openWithFragment(context, FragmentMemberCard.class.getName(), FragmentMemberCard.makeArguments(), true);

            break;
        case R.id.twdap_bank_card:
            // This row has no guest check; the card manager opens for any user.
            handleOnBankCardClick();
            break;
        case R.id.twdap_change_password:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            DetailActivityNoCollapsing.openWithFragment(activity,FragmentChangePasswordStepOne.class.getName(),null, true);
            break;
        case R.id.twdap_bind_email:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            DetailActivityNoCollapsing.openWithFragment(activity,FragmentBindEmail.class.getName(),null, true);
            break;
        case R.id.twdap_bind_phone:
            if (isGuestUser()) {
                showLoginAlert();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            DetailActivityNoCollapsing.openWithFragment(activity,FragmentBindPhone.class.getName(),null, true);
            break;
        case R.id.twdap_about:
            // About and settings have no guest check either; the about URL is built from the app's
            // canonical version name.
            NavigationController.goToWebView(context,R.string.title_about, ServerRequest.getAboutUrl(AppUtils.getAppCanonicalVersionName()));
            break;
        case R.id.twdap_settings:
            DetailActivityNoCollapsing.openWithFragment(activity,FragmentSettings.class.getName(),null, true);
            break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

    private void handleOnBankCardClick() {
        // Opens the card manager with the customer JSON from the payment handler and passes the
        // handler itself as the last argument.
        PingppOne.openCardManager(activity, sandboxPaymentHandler.getCustomerJson(), sandboxPaymentHandler);
    }

    private void displayFeatureNotAvailableError() {
        ToastUtil.showToastShort(activity, R.string.sb_error_feature_not_available);
    }

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		// Compares the parsed app list against the preferences, stores whether an update exists,
		// then refreshes the settings badge from that stored flag.
		if ("TAG_CHECK_UPDATES".equals(tag)) {
            sandboxPreferences.setIsUpdateAvailable(
                    UpdateController.isUpdateAvailable(AppParser.parseApps(response),sandboxPreferences));

            updateSettingsUI();
        }
	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		if ("TAG_GET_USER_BALANCE".equals(tag)) {
            // The server's double is narrowed to float before it is cached and shown; the invoice
            // branch reads the same "balance" key from its own reply.
            float balance = (float) JsonUtils.getDouble(response, "balance");
            sandboxPreferences.saveBalance(balance);

            updateBalance(balance);
        } else if ("TAG_GET_USER_INVOICE_BALANCE".equals(tag)) {
            float invoiceBalance = (float) JsonUtils.getDouble(response, "balance");
            sandboxPreferences.saveInvoiceBalance(invoiceBalance);

            updateInvoiceBalance(invoiceBalance);
        } else if ("get_member_card".equals(tag)) {
            // The raw reply is cached so updateViews can rebuild the member card row on the next
            // resume without waiting for the network.
            MemberCardPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveMemberCardResponse(response);

            processGetMemberCardResponse(response);
        } else if ("TAG_GET_USER_BASIC_ACCOUNT".equals(tag)) {
            // The raw JSON is saved before parsing; updateViews later reads it back through
            // getUserBasicAccount.
            sandboxPreferences.saveUserBasicAccount(response);

            UserAccountModel userBasicAccount = UserAccountParser.parseUserBasicAccount(response);
            updateCurrentUser(userBasicAccount);
		}
	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}

    private void updateAnnouncementCount() {
        // Skips guests, and skips the case where findViews hasn't bound the row yet, since both
        // handleMessage and onResume call this.
        if (!isGuestUser() && twdap_notifications != null) {
            twdap_notifications.setNotificationCount(getAnnouncementsCount());
        }
    }

    public int getAnnouncementsCount() {
        // Returns 0 while the preferences haven't been set up.
        return sandboxPreferences == null ? 0 : sandboxPreferences.getAnnouncementsCount();
    }

    private void updateSettingsUI() {
        if (twdap_settings != null) {
            // Market builds never show the update badge; other builds show a count of 1 when the
            // stored flag says an update is available, and 0 otherwise.
            if (BuildUtils.isMarketBuild()) {
                twdap_settings.setNotificationCount(0);
            } else {
                if (sandboxPreferences.isUpdateAvailable()) {
                    twdap_settings.setNotificationCount(1);
                } else {
                    twdap_settings.setNotificationCount(0);
                }
            }
        }
    }
}

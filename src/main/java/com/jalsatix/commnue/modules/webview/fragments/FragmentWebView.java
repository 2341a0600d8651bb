/*
 * Hosts a web page in the app and connects it to native features: the page's address gets a
 * language parameter, and cookies for the login token, guest flag, app version and any caller
 * cookies are written before loads. Pages call two JavaScript bridges: "sandboxObject" starts
 * payments, opens native screens, shares, picks pictures, toggles favorites and controls the back
 * key, while "http_headers" returns request headers only to the app's own hosts. A payment bridge
 * call sends a request with this fragment as listener, onSuccess sorts the reply by tag and
 * launches the payment screen, and onActivityResult reports the outcome by current_payment_code
 * and may load a success page. Bridge methods run off the UI thread and write fields (payment
 * code, order id, success URL, pending picture callback) that the UI-thread callbacks read later.
 * findViews must create wb_main before onActivityCreated and onResume load any URL.
 */
package com.jalsatix.commnue.modules.webview.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.AuthController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.akario.model.contentdata.ProductTipData;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.ShareModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MLog;
import com.caltevan.utils.RequestHeaderUtils;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PingppOne;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.callbacks.LoginInterface;
import com.jalsatix.commnue.controllers.DownloadController;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.controllers.WechatController;
import com.jalsatix.commnue.modules.accountManager.handlers.SandboxPaymentHandler;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingsHome;
import com.jalsatix.commnue.modules.buildings.models.CustomerServiceModel;
import com.jalsatix.commnue.modules.buildings.parsers.BuildingCustomerServiceParser;
import com.jalsatix.commnue.modules.buildings.requests.GetBuildingCustomerServiceRequest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.chat.bean.TypePaymentAgent;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.favorites.FavoriteView;
import com.jalsatix.commnue.modules.favorites.presenters.BasicFavoritePresenter;
import com.jalsatix.commnue.modules.favorites.presenters.FavoritePresenter;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.modules.menus.models.CookieInfo;
import com.jalsatix.commnue.modules.paycode.requests.PayCodeRequest;
import com.jalsatix.commnue.modules.paymentagent.fragment.FragmentPaymentAgentUserList;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentBeansRecordList;
import com.jalsatix.commnue.modules.share.adapters.ShareGridAdapter;
import com.jalsatix.commnue.modules.webview.model.PayInfoModel;
import com.jalsatix.commnue.modules.webview.views.KeyboardLayout;
import com.jalsatix.commnue.modules.webview.views.SandboxWebView;
import com.jalsatix.commnue.network.OssUploadController;
import com.jalsatix.commnue.network.networkUtils.LanguageController;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.PaymentRequest;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;
import com.jalsatix.commnue.network.serverRequests.UserAccountRequests;
import com.jalsatix.commnue.ui.activities.DetailActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.activities.MenuActivityNoCollapsing;
import com.jalsatix.commnue.utils.ActivityUtils;
import com.jalsatix.commnue.utils.AppUtils;
import com.jalsatix.commnue.utils.CollectionUtils;
import com.jalsatix.commnue.utils.SandboxToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.Base64;

/**
 * Generic Web View.
 */
@NBSInstrumented
public class FragmentWebView extends FragmentMedia
    implements KeyboardLayout.SoftKeyboardVisibilityChangeListener,
        SandboxWebView.WebLoadCallBackLisnter,
        IWXAPIEventHandler,
        SandboxPaymentHandler.OnPaymentSuccess,
        FavoriteView,
        OssUploadController.OssUploadResultListener
{
    public static final String          CURRENT_URL = "current_url";
    public static final String          DEFAULT_COOKIES = "default_cookies";
    public static final String          DEFAULT_TITLE = "default_title";
    /**
     * Argument sentinel compared against defaultTitle, not the URL: when the title argument equals
     * this value, setURLContent returns URLs without adding a lang parameter.
     */
    public static final String          DONOT_USE_LANGUAGE = "DONOT_USE_LANGUAGE";
    private static final String         TAG = FragmentWebView.class.getSimpleName();
    private static final String         KEY_TITLE = "title";
    private static final String         KEY_IMAGE_URL = "imgurl";
    private static final String         KEY_DESCRIPTION = "description";
    private static final String         KEY_URL = "url";
    private static final String         APP_VERSION = "APP_VERSION";
    private static final String         LANG = "lang";
    /**
     * Payment type codes. current_payment_code holds one of them (0 until one is chosen), it is
     * passed as the request code when the payment screen starts, and
     * showPaymentSuccessMessageByType branches on it.
     */
    private static final int            VIP_PAYMENT_CODE = 1;
    private static final int            ORDER_PAYMENT_CODE = 2;
    private static final int            RECHARGE_PAYMENT_CODE = 3;
    private static final int            FOOD_PAYMENT_CODE = 4;
    private static final int            NEW_FOOD_PAYMENT_CODE = 5;
    private static final int            GLOBAL_PAYMENT_CODE = 6;
    /**
     * Share platform ids matched in the share dialog's click handler; compileSharePlatformsList
     * adds entries only for SHARE_TO_CHAT and SHARE_TO_MOMENTS, so SHARE_TO_WEIBO never appears in
     * the grid.
     */
    private static final int            SHARE_TO_CHAT = 1;
    private static final int            SHARE_TO_MOMENTS = 2;
    private static final String         TAG_CHECK_CODE_MY_PASSOWRD_STATUS = "TAG_CHECK_CODE_MY_PASSOWRD_STATUS";
    /**
     * Built once when the class loads from the mobile web root; %d takes order_id, so order 42
     * gives a root-relative path of /order?orderid=42&ptype=success.
     */
    private static final String         ORDER_SUCCESS_URL = InstanceModel.getMobileWeb() + "/order?orderid=%d&ptype=success";



    private static final String ISO8859_1 = "ISO8859_1";
    private static final String UTF_8     = "UTF-8";
    private               MenuItem addFavorite;
    private               MenuItem removeFavorite;
    private               MenuItem shareMenu;
    private final static int SHARE_TO_WEIBO = 3;

    private KeyboardLayout kl_main;
    private SandboxWebView wb_main;
    private MenuItem       closeMenu;

    /**
     * Filled by the global and password payment bridge calls; success_url is loaded or opened
     * after a successful payment, and success_message is shown when the global payment has no
     * success URL.
     */
    private String success_url     = "", success_message = "";
    private int current_payment_code = 0;
    /**
     * Set by the order, coffee and shop-order bridge calls before their request is sent, so the
     * success step can build the order's result URL.
     */
    private int order_id = 0;
    /**
     * Recharge amount kept from the bridge call; it is formatted into the recharge success
     * message.
     */
    private int price = 0;
    /**
     * URL last loaded through updateURLContent; saved in onSaveInstanceState and restored in
     * onActivityCreated, so a recreated fragment reopens the same page rather than defaultUrl.
     */
    private String mURL = "";
    /**
     * First URL from the arguments, with lang added; used as the home page by navigateToHomePage,
     * backToMain, parsePaymentTypeByUrl and the login dialog.
     */
    private String defaultUrl = "";
    private String defaultTitle = null;
    private boolean isGuestUser = false;

    /**
     * True when the caller passed the message flag; setEventsCookies adds the msgflag cookie while
     * it holds, and the page can clear it through onHideNotificationFlag.
     */
    private boolean haveNotification = false;
    private boolean navigateToHome = false;
    private Map<String, String> map = new HashMap<>();

    /**
     * Extra cookies from the arguments, written by setDefaultCookies after the built-in cookies on
     * every sync.
     */
    private List<CookieInfo> cookies;
    private String version = "";
    /**
     * Both cookie managers are created lazily on the first sync and then reused.
     */
    private CookieSyncManager cookieSyncManager = null;
    private CookieManager cookieManager = null;
    /**
     * Set in onPause and cleared in onResume; the asynchronous title callback in refreshTitle
     * checks it so a late result does not change the title while paused.
     */
    private boolean isPause = false;

    private SandboxPaymentHandler sandboxPaymentHandler;


    private List<ShareModel> sharePlatforms = new ArrayList<>();


    /**
     * Whether the page asked for the share menu item; onCreateOptionsMenu reads it when building
     * the menu, and onBackPressed resets it.
     */
    private boolean needShare = false;
    /**
     * Image URL of the last share object together with its downloaded bitmap bm; if the next share
     * object names the same URL and bm is set, the download is skipped.
     */
    private String shareImageUrl = "";
    private String shareUrl;
    private String shareTitle;
    private Bitmap bm = null;
    private String description;
    /**
     * When true the back key closes the whole activity instead of walking the page history; only
     * the page sets it, through the backToClose bridge calls.
     */
    private boolean backToClose = false;

    private FavoritePresenter favoritePresenter;
    private ProductTipData productTipData = null;
    private String targetType;
    /**
     * Name of the page's JavaScript function that receives the uploaded picture URL; set by
     * getPicture and cleared after the callback runs.
     */
    private String pictureCallback;
    /**
     * Payment-agent data parsed from the global payment request's extra object; when present after
     * a successful payment, gotoAgentPayChat opens a chat and clears it.
     */
    private JSONObject payAgentJsonObject = null;
    /**
     * Pending password payment from the passwordPayment bridge call; the validation popup and the
     * set-password result both submit it as a balance payment, and a successful balance payment
     * clears it.
     */
    private PayInfoModel payInfoModel = null;

    /**
     * A null haveNotification is stored as false; cookies may be null, in which case
     * setDefaultCookies adds no extra cookies.
     */
    public static Bundle makeArguments(String currentUrl, String title, Boolean
            haveNotification, ArrayList<CookieInfo> cookies) {
        Bundle bundle = new Bundle();
        bundle.putString(CURRENT_URL, currentUrl);
        bundle.putString(DEFAULT_TITLE, title);
        bundle.putBoolean(MSGFLAG, haveNotification != null ? haveNotification : false);
        bundle.putSerializable(DEFAULT_COOKIES, cookies);
        return bundle;
    }

    public static FragmentWebView makeFragment(String currentUrl,
                                               String title,
                                               Boolean haveNotification,
                                               ArrayList<CookieInfo> cookies) {
        FragmentWebView fragment = new FragmentWebView();
        fragment.setArguments(makeArguments(currentUrl, title, haveNotification, cookies));
        return fragment;
    }

    /**
     * Passed to the login alert. A redirect to login steps the session's guest login state, and
     * onResume takes state 2 on a non-guest user as a return from login and reloads the page with
     * the user's cookies; cancelling resets the state.
     */
    LoginInterface loginInterface = new LoginInterface() {

        @Override
        public void onRedirectToLogin() {
            CurrentSession.incrementGuestUUserLoginState();
        }

        @Override
        public void onCancelLogin() {
            CurrentSession.clearGuestUserLoginState();
        }
    };

    /**
     * Receives the share image download started by onReceiveShareJson: the wait dialog shows on
     * start, and on a finished bitmap it is cached in bm before the share dialog opens. Progress
     * and file-path results are ignored.
     */
    DownloadInterface shareImageDownloadInterface = new DownloadInterface() {

        @Override
        public void onDownloadStarted() {
            showWaitDialog();
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFinish(String path) {

        }

        @Override
        public void onDownloadFinish(Bitmap downloadedBitmap) {
           bm = downloadedBitmap;
           hideWaitDialog();
            showShareDialog();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Reads the arguments before anything loads; defaultUrl is built here, so the first page
     * already carries the lang parameter. The payment handler is created with this fragment as its
     * success listener and gets its own onCreate and onResume calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        isGuestUser = isGuestUser();
        final Bundle args = getArguments();
        favoritePresenter = new BasicFavoritePresenter(context, this);
        if (args != null) {
            cookies = (List<CookieInfo>) args.getSerializable(DEFAULT_COOKIES);
            defaultTitle = args.getString(DEFAULT_TITLE);
            // defaultTitle must be read first: setURLContent checks it for the DONOT_USE_LANGUAGE
            // sentinel.
            defaultUrl = setURLContent(args.getString(CURRENT_URL));
            mURL = defaultUrl;
            haveNotification = args.getBoolean(MSGFLAG, false);
        }

        MLog.d(TAG, mURL);
        if (cookies != null) {
            MLog.d(TAG, "cookies : " + cookies.toString());
        }

        sandboxPaymentHandler=new SandboxPaymentHandler(activity );
        sandboxPaymentHandler.setOnPaymentSuccess(this);
        sandboxPaymentHandler.onCreate();
    }

    private static final String CANCEL = "cancel";
    private static final String INVALID = "invalid";
    private static final String PAY_RESULT = "pay_result";
    private static final String ERROR_MSG = "error_msg";
    private static final String FAIL = "fail";
    private static final String SUCCESS = "success";
    private static final String NOT_INSTALLED = "not_installed";
    private static final String NOT_FOUND = "not_found";
    private static final String WECHAT = "wx_app";
    private static final String UNION_PAY = "union";
    private static final String ALIPAY = "alipay";
    private static final String FOOD = "food";

    /**
     * Chooses the payment code from the page URL: an exact match with the VIP page gives VIP, an
     * exact match with the balance page gives RECHARGE, any URL containing "food" gives FOOD, and
     * all others give ORDER. An empty URL leaves the code unchanged. onResume calls it with
     * defaultUrl, so a code set by a bridge call (GLOBAL or NEW_FOOD) is replaced on the next
     * resume.
     */
    private void parsePaymentTypeByUrl(String url){
        if(! TextUtils.isEmpty(url)){
            if(UserAccountRequests.getVipWebPageUrl().equals(url)) current_payment_code = VIP_PAYMENT_CODE;
            else if(UserAccountRequests.getUserBalanceWebPageUrl().equals(url)) current_payment_code = RECHARGE_PAYMENT_CODE;
            else if(url.contains(FOOD)) current_payment_code = FOOD_PAYMENT_CODE;
            else current_payment_code = ORDER_PAYMENT_CODE;
        }
    }

    private Menu menu;
    private MenuInflater menuInflater;

    /**
     * The menu is built only when hosted by DetailActivity; other hosts leave the item fields
     * null, so the visibility toggles elsewhere do nothing. menu and inflater are kept so
     * onBackPressed can rebuild the menu after hiding the share item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        menuInflater = inflater;
        if (activity instanceof DetailActivity) {
            if (menu != null) {
                menu.clear();
            }
            inflater.inflate(R.menu.webview_with_share_detail, menu);
            addFavorite = menu != null ? menu.findItem(R.id.action_add_favorite) : null;
            removeFavorite = menu != null ? menu.findItem(R.id.action_remove_favorite) : null;
            shareMenu = menu != null?menu.findItem(R.id.action_share):null;
            if (shareMenu != null) {
                shareMenu.setVisible(needShare);
            }
            closeMenu = menu!=null?menu.findItem(R.id.action_close_webview):null;

        }
    }

    private void closeWebView() {
        activity.finish();
    }

    /**
     * Favorite, share and close items are handled here and reported as consumed; any other item
     * goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success;

        switch (item.getItemId()) {
            case R.id.action_add_favorite:
                addFavorite();
                success = true;
                break;
            case R.id.action_remove_favorite:
                removeFavorite();
                success = true;
                break;
            case R.id.action_share:
                getShareObject();
                success = true;
                break;
            case R.id.action_close_webview:
                closeWebView();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }


    /**
     * A saved URL replaces the default one, and an empty result loads nothing; wb_main already
     * exists because findViews runs during view creation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mURL = savedInstanceState.getString(CURRENT_URL, "");
        }

        if (!TextUtils.isEmpty(mURL)) {
            updateURLContent(mURL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(CURRENT_URL, mURL);
    }

    /**
     * Appends lang with the app's current language when the URL has no lang parameter; a URL that
     * already has one, or any URL while defaultTitle is the sentinel, is returned unchanged. URL
     * must not be null because Uri.parse rejects null.
     */
    public String setURLContent(String URL) {
        if (!DONOT_USE_LANGUAGE.equals(defaultTitle)) {

            Uri uri = Uri.parse(URL);
            String lang = uri.getQueryParameter(LANG);

            if (TextUtils.isEmpty(lang)) {
                uri = uri.buildUpon().appendQueryParameter(LANG, LanguageController.getStrLanguage(context)).build();

                URL = uri.toString();
            }
        }

        return URL;
    }

    /**
     * Normalizes the URL with setURLContent, records it as mURL and loads it with the header map;
     * wb_main must already be set by findViews.
     */
    public void updateURLContent(String URL) {
        mURL = setURLContent(URL);
        wb_main.loadUrl(mURL, map);
    }

    /**
     * Registers the "http_headers" bridge. getHeader runs on the bridge thread and reads pageUrl,
     * which is volatile because onPageStarted writes it on the UI thread.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void addHeaders(){
        if(wb_main !=null) {
            wb_main.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public String getHeader(String header_name) {
                    // Only a page of the app's own servers gets the headers (they carry the login).
                    if (!isAppHost(pageUrl)) {
                        return null;
                    }
                    // The headers are rebuilt on every call, so a page sees the current login
                    // values; a name with no header returns null.
                    Map<String, String> map = RequestHeaderUtils.createDefaultHeaders(context);
                    return map.get(header_name);
                }
            }, HTTP_HEADERS);
        }
    }

    /**
     * JavaScript name of the header bridge object.
     */
    private static final String HTTP_HEADERS = "http_headers";

    /**
     * The page shown, set when it starts loading; read by the header bridge on the page's thread.
     */
    private volatile String pageUrl;

    /**
     * True when the address is on a host of the app's own servers (InstanceModel's roots).
     */
    private static boolean isAppHost(String url) {
        // Compares hosts case-insensitively and ignores scheme, port and path. A page on a
        // subdomain of a root host does not match, a root whose host parses to null matches
        // nothing, and a null or empty URL gives false.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host != null) {
            for (String root : new String[]{InstanceModel.getMobileWeb(), InstanceModel.getmOrder(), InstanceModel.getInvoice(),
                    InstanceModel.getmUlr(), InstanceModel.getCrm(), InstanceModel.getRESTApiUrl()}) {
                if (host.equalsIgnoreCase(Uri.parse(root).getHost())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restores the title (three spaces when there is none) and recomputes the payment code. After
     * a login from a guest session (state 2) the current page is reloaded with the user's cookies,
     * the header bridge is added again and the state is reset; a guest gets the guest cookie and a
     * reload on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if (!TextUtils.isEmpty(defaultTitle))
            setTitle(defaultTitle);
        else
            setTitle("   ");
        parsePaymentTypeByUrl(defaultUrl);
        isGuestUser = isGuestUser();
        if (!isGuestUser && CurrentSession.getGuestUUserLoginState() == 2) {
            String url = wb_main.getUrl();
            synCookies(url);
            wb_main.loadUrl(url);
            addHeaders();
            CurrentSession.clearGuestUserLoginState();
        } else if (isGuestUser) {
            String url = wb_main.getUrl();
            synGuestUserCookies(url);
            wb_main.loadUrl(url);
        }
        sandboxPaymentHandler.onResume();
        onWebViewResume();
    }



    /**
     * Sets up the web view: JavaScript, DOM storage and geolocation on, no cache, pages may open
     * windows, and UTF-8 as the default text encoding. Both bridges and the page client are
     * attached here, before any URL is loaded.
     */
    @Override
    protected void findViews(View view) {
        kl_main = (KeyboardLayout) view.findViewById(R.id.kl_main);
        wb_main = (SandboxWebView) view.findViewById(R.id.wb_main);
        wb_main.setWebLoadCallBackLister(this);
        compileSharePlatformsList();
        WebSettings webSettings = wb_main.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName(UTF_8);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb_main.setWebViewClient(new MyWebViewClient());
        wb_main.setWebChromeClient(new WebChromeClient());
        wb_main.addJavascriptInterface(new IJavascriptHandler(), SANDBOX_OBJECT);
        addHeaders();
    }

    /**
     * Fills the share grid with two entries; their ids are the SHARE_TO_ constants matched in
     * showShareDialog.
     */
    private void compileSharePlatformsList() {
        ShareModel weChat = new ShareModel(SHARE_TO_CHAT, R.drawable.ic_wechat, R.string.str_wechat);
        sharePlatforms.add(weChat);
        ShareModel moments = new ShareModel(SHARE_TO_MOMENTS, R.drawable.ic_moments, R.string.str_moments);
        sharePlatforms.add(moments);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        kl_main.setOnSoftKeyboardVisibilityChangeListener(this);
    }

    /**
     * Writes cookies for the URL and persists them: URLs containing "event" anywhere also get the
     * notification flag. Lollipop and later flush the CookieManager, and older versions sync
     * through CookieSyncManager. An empty URL does nothing.
     */
    private void synCookies(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (cookieSyncManager == null) {
                cookieSyncManager = getCookieSyncManager();
            }

            if (cookieManager == null) {
                cookieManager = getCookieManager();
            }
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(wb_main, true);
            }
            if(url.contains("event")){
                setEventsCookies(url, cookieManager);
            } else{
                setDefaultCookies(url, cookieManager);
            }

            String c = cookieManager.getCookie(url);
            MLog.d("test", "cookies=" + c);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                cookieManager.flush();
            } else {
                cookieSyncManager.sync();
            }
        }
    }

    /**
     * Guest variant of synCookies: only the isGuestUser cookie is written before persisting, so no
     * token, version or caller cookies are set.
     */
    private void synGuestUserCookies(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (cookieSyncManager == null) {
                cookieSyncManager = getCookieSyncManager();
            }

            if (cookieManager == null) {
                cookieManager = getCookieManager();
            }

            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(wb_main, true);
            }
            setGuestUserFlagCookie(cookieManager, url);
            String c = cookieManager.getCookie(url);
            MLog.d("test", "cookies=" + c);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                cookieManager.flush();
            }else {
                cookieSyncManager.sync();
            }
        }
    }



    private static final String MSGFLAG = "msgflag";

    /**
     * Writes the default cookies, then adds msgflag="true" only while haveNotification holds.
     */
    private void setEventsCookies(String url,  CookieManager cookieManager){
        setDefaultCookies(url, cookieManager);
        if (!TextUtils.isEmpty(url) && cookieManager != null) {
            if (haveNotification) {
                cookieManager.setCookie(url, MSGFLAG + "=\"" + true + "\"");
            }
        }

    }

    /**
     * Always writes the flag, as isGuestUser="true" or isGuestUser="false", so a page never keeps
     * a stale value after a login.
     */
    private void setGuestUserFlagCookie(CookieManager cookieManager, String url) {
        if (!TextUtils.isEmpty(url) && cookieManager != null) {
            String IS_GUEST_USER = "isGuestUser";
            if (isGuestUser) {
                cookieManager.setCookie(url, IS_GUEST_USER + "=\"" + true + "\"");
            } else {
                cookieManager.setCookie(url, IS_GUEST_USER + "=\"" + false + "\"");
            }
        }
    }



    /**
     * Writes cookies in this order: token, guest flag, APP_VERSION, theme, then the caller's
     * cookies. Each is written as name="value", so a CookieInfo with key k and value v becomes
     * k="v". Because a later cookie with the same name replaces an earlier one, caller cookies can
     * override the built-in ones.
     */
    private void setDefaultCookies(String url, CookieManager cookieManager) {
        if (!TextUtils.isEmpty(url) && cookieManager != null) {
            setAuthCookie(cookieManager, url);
            setGuestUserFlagCookie(cookieManager, url);

            cookieManager.setCookie(url, APP_VERSION + "=\"" + getVersion() + "\"");
            cookieManager.setCookie(url, "theme=\"blue\"");
            if (!CollectionUtils.isEmpty(cookies)) {
                for (int i=0;i<cookies.size();i++) {
                    CookieInfo cookie = cookies.get(i);
                    cookieManager.setCookie(url, cookie.getKey() + "=\"" + cookie.getValue() + "\"");
                }
            }
        }
    }

    /**
     * A guest gets an empty sb_token. A signed-in user gets the basic-auth value only on app
     * hosts, so the token is never written for other hosts.
     */
    private void setAuthCookie(CookieManager cookieManager, String url) {
        if (cookieManager != null) {
            String SB_TOKEN = "sb_token";
            if(isGuestUser) {
                cookieManager.setCookie(url, SB_TOKEN + "=\"\"");
            }else if (isAppHost(url)) {
                cookieManager.setCookie(url, SB_TOKEN + "=\"" + AuthController.getBasicAuth(activity) + "\"");
            }
        }
    }

    /**
     * Reads the version name once and caches it; the value is logged on every call.
     */
    private String getVersion() {
        if (TextUtils.isEmpty(version)) {
            version = AppUtils.getAppCanonicalVersionName();
        }

        MLog.i(TAG, "App Version: " + version);

        return version;
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
    }

    /**
     * Sorts replies by tag. Global payment replies are charges: the payment screen starts, and the
     * String object, if any, is parsed as payment-agent data (null when the JSON is invalid). A
     * balance payment reply opens success_url in a new web screen. The password-status reply opens
     * the fingerprint or passcode popup. Any other tag, such as the VIP, order, recharge, food or
     * shop-order payments, is treated as a charge and launches the payment screen.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if (GetBuildingCustomerServiceRequest.TAG_GET_SERVICE_INFO.equals(tag)) {
            getCustomerServiceChatMode(response);
        } else if (PaymentRequest.TAG_GLOBAL_PAYMENT.equals(tag)) {
            goToPaymentPage(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), current_payment_code);
            if(object!=null && object instanceof String) {
                try {
                    payAgentJsonObject = new JSONObject((String) object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    payAgentJsonObject=null;
                }
            }
        } else if (PaymentRequest.TAG_BALANCE_PAYMENT.equals(tag)) {
            hideWaitDialog();
            // A successful balance payment opens the success URL as a new web screen and then
            // drops the pending payment so it cannot be submitted again.
            DetailActivityNoCollapsing.openWithFragment(
                    activity ,
                    FragmentWebView.class.getName() ,
                    FragmentWebView.makeArguments(success_url , null , false , null) ,
                    true);
            if(object!=null){
                ToastUtil.showToastShort(activity, (String) object);

            }
            payInfoModel =null;
        } else if (TAG_CHECK_CODE_MY_PASSOWRD_STATUS.equals(tag)) {
            final boolean hasPassword = JsonUtils.getBoolean(response, "has_payment_password");
            // On a correct fingerprint or passcode the pending payment is sent as a balance
            // payment; if the stored payload is not valid JSON, the request goes out with a null
            // payload. An incorrect entry does nothing here.
            SandboxFingerPrintAndPassCodeAlertPopup.OnPayValidResultLitener onPayValidResultLitener =
                    new SandboxFingerPrintAndPassCodeAlertPopup.OnPayValidResultLitener() {
                @Override
                public void validCorrect() {
                    if(payInfoModel!=null) {
                        JSONObject payloadJsonObject=null;
                        try {
                            payloadJsonObject = new JSONObject(payInfoModel.getPayloadJsonContent());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showWaitDialog(R.string.sb_pay_code_set_passcode_paying);
                        PaymentRequest.balancePayment(context, FragmentWebView.this, payInfoModel.getApiPath(), payloadJsonObject, null);
                    }
                }

                @Override
                public void validIncorrect() {

                }
            };
            showFingerPrintAndPassCodeAlertPopup(onPayValidResultLitener, hasPassword);
        } else {
            goToPaymentPage(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), current_payment_code);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * Hides any wait dialog left by a payment or upload, after the base class has handled the
     * error.
     */
    @Override
    public void onError(String tag, Object object, int statusCode, VolleyError error) {
        super.onError(tag, object, statusCode, error);
        hideWaitDialog();
    }

    /**
     * Opens the customer-service group chat only when the parsed group id is positive; otherwise
     * nothing happens.
     */
    private void getCustomerServiceChatMode(final JSONObject response) {

        CustomerServiceModel customerServiceModel = BuildingCustomerServiceParser.parseCustomerService(response);

        int customerServiceId = customerServiceModel.getGroupId();

        if (customerServiceId > 0) {
            ChatController.openJMessageChat(activity, null, customerServiceId, customerServiceModel.getName());
        }
    }

    /**
     * Starts the app's payment entry activity, named in the app's own package, with the charge
     * JSON as an extra. The payment type is only the request code; onActivityResult branches on
     * current_payment_code. Empty JSON shows and starts nothing.
     */
    private void goToPaymentPage(final String json, int type_code) {

        if (!TextUtils.isEmpty(json)) {

            SnackUtils.showSnackToast(parentView, R.string.str_loading_payment, true);

            Intent intent = new Intent();
            String packageName = activity.getPackageName();
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);
            startActivityForResult(intent, type_code);
        }
    }

    /**
     * Handles two results. RESULT_OK carries the payment outcome in pay_result: "success" reports
     * by type and may open the agent chat, "fail" and "cancel" show snacks, and a result
     * containing "invalid" with an error message shows that error rewritten. A set-password result
     * with a pending payment submits it with the passcode success message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra(PAY_RESULT);
                String error = data.getStringExtra(ERROR_MSG);

                if (SUCCESS.equals(result)) {
                    showPaymentSuccessMessageByType();
                    if(this.payAgentJsonObject!=null){
                        gotoAgentPayChat();
                    }
                } else if (FAIL.equals(result)) {
                    SnackUtils.showSnackToast(parentView, R.string.str_payment_failed, true);
                } else if (CANCEL.equals(result)) {
                    SnackUtils.showSnackToast(parentView, R.string.str_payment_cancelled, true);
                } else {
                    if (!TextUtils.isEmpty(result) && result.contains(INVALID)) {
                        if (!TextUtils.isEmpty(error)) {
                            SnackUtils.showSnackToast(parentView, constructErrorMessage(error), true);
                        }
                    }
                }
            }
        }
        else if(resultCode==SandboxFingerPrintAndPassCodeAlertPopup.RESULT_CODE_SET_PASSWORD
                &&requestCode==SandboxFingerPrintAndPassCodeAlertPopup.REQUEST_CODE_SET_PASSWORD &&
                payInfoModel!=null){
            JSONObject payloadJsonObject= null;
            try {
                payloadJsonObject = new JSONObject(payInfoModel.getPayloadJsonContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PaymentRequest.balancePayment(context, FragmentWebView.this, payInfoModel.getApiPath(), payloadJsonObject, GetResourceUtil.getString(activity , R.string.sb_pay_code_set_passcode_success_and_pay_success));
        }
    }

    /**
     * Reads the agent's id, name, price and URL, then clears payAgentJsonObject so the chat opens
     * only once per payment. The chat gets a payment-agent card with pay_status "true".
     */
    private void gotoAgentPayChat() {
        String xmpp_id = JsonUtils.getString(payAgentJsonObject,"owner_id");
        String xmpp_name = JsonUtils.getString(payAgentJsonObject,"owner_username");
        String price = JsonUtils.getString(payAgentJsonObject,"price");
        String url = JsonUtils.getString(payAgentJsonObject,"url");

        payAgentJsonObject =null;

        TypePaymentAgent typePaymentAgent = new TypePaymentAgent();
        typePaymentAgent.setPay_status(String.valueOf(true));
        typePaymentAgent.setUrl(url);
        typePaymentAgent.setPrice(price);

        ChatController.openJMessageChat(activity,xmpp_name,0L,"",typePaymentAgent);
    }

    /**
     * Only "not installed" or "not found" errors are rewritten, into the plugin message with the
     * channel name. For example, an error containing not_installed and wx_app gets the WeChat
     * name, one with neither channel gets the generic plugin name, and all other errors are
     * returned unchanged.
     */
    private String constructErrorMessage(String error) {
        if (TextUtils.isEmpty(error)) {
            error = "";
        } else {
            boolean isNotInstalledError = false;
            if (error.contains(NOT_INSTALLED) || error.contains(NOT_FOUND)) {
                isNotInstalledError = true;
            }

            if (isNotInstalledError) {
                String base_error = getString(R.string.str_payment_plugin_not_installed);
                if (error.contains(WECHAT)) {
                    error = String.format(base_error, getString(R.string.str_wechat));
                } else if (error.contains(UNION_PAY)) {
                    error = String.format(base_error, getString(R.string.str_union_pay));
                } else if (error.contains(ALIPAY)) {
                    error = String.format(base_error, getString(R.string.str_alipay));
                } else {
                    error = String.format(base_error, getString(R.string.str_plugin));
                }
            }
        }
        return error;
    }

    /**
     * VIP shows a message only. RECHARGE first reloads the home page and then shows the amount.
     * ORDER, FOOD and NEW_FOOD show the order message and load their success page. GLOBAL loads
     * success_url, or shows success_message when the URL is empty. Code 0 shows nothing.
     */
    private void showPaymentSuccessMessageByType() {
        if (VIP_PAYMENT_CODE == current_payment_code) {
            SnackUtils.showSnackToast(parentView, R.string.str_vip_payment_success, true);
        } else if (RECHARGE_PAYMENT_CODE == current_payment_code) {
            navigateToHomePage();
            SnackUtils.showSnackToast(parentView, getString(R.string.str_recharge_payment_success, price), true);
        } else if (ORDER_PAYMENT_CODE == current_payment_code) {
            SnackUtils.showSnackToast(parentView, R.string.str_order_payment_success, true);
            // update URL
            String url = String.format(Locale.ENGLISH, ORDER_SUCCESS_URL, order_id);
            updateURLContent(url);
        } else if (FOOD_PAYMENT_CODE == current_payment_code) {
            SnackUtils.showSnackToast(parentView, R.string.str_order_payment_success, true);
            //update url
            String url = ServerRequest.getFoodPaymentSuccessUrl(sandboxPreferences.getFoodURL());
            updateURLContent(url);
        } else if (NEW_FOOD_PAYMENT_CODE == current_payment_code) {
            SnackUtils.showSnackToast(parentView, R.string.str_order_payment_success, true);
            String url = ServerRequest.getNewFoodPaymentSuccessUrl(sandboxPreferences.getFoodURL(), order_id);
            updateURLContent(url);
        } else if (GLOBAL_PAYMENT_CODE == current_payment_code) {
            if(!TextUtils.isEmpty(success_url)){
                updateURLContent(success_url);
            }else {
                SnackUtils.showSnackToast(parentView, success_message, true);
            }
        }
    }


    /**
     * Sets navigateToHome so that onPageFinished clears the history and cache and hides the wait
     * dialog once the home page has loaded.
     */
    private void navigateToHomePage() {
        showWaitDialog();
        navigateToHome = true;
        wb_main.loadUrl(defaultUrl);
        setTitle(defaultTitle);
    }

    /**
     * Returns the stored location as {"lat":…, "long":…, "coord_type":…}; if a put fails, the
     * error is logged and the fields written so far are returned.
     */
    private String locationJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            SandboxSharedPreferences sandboxSharedPreferences =
                    SandboxSharedPreferences.getInstance(activity);
            jsonObject.put(LATITUDE, sandboxSharedPreferences.getLocationModel().getLatitude());
            jsonObject.put(LONGITUDE, sandboxSharedPreferences.getLocationModel().getLongitude());
            jsonObject.put(COORD_TYPE, sandboxSharedPreferences.getLocationModel().getLocationType());
        } catch (JSONException e) {
            MLog.e(TAG, e);
        }

        return jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
    }

    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "long";
    private static final String COORD_TYPE = "coord_type";

    /**
     * Both keyboard callbacks route to onWebViewResume, which has no body here.
     */
    @Override
    public void onSoftKeyboardShow() {
        onWebViewResume();
    }

    @Override
    public void onSoftKeyboardHide() {
        onWebViewResume();
    }

    /**
     * Called by SandboxWebView with a URL: the title is refreshed and cookies for that URL are
     * written and persisted.
     */
    @Override
    public void onWebViewLoad(final String loadUrl) {

        refreshTitle(wb_main);
        synCookies(loadUrl);
    }

    /**
     * Stores the new intent on the activity and passes it to the app's WeChat API with this
     * fragment as handler; onReq and onResp take no action.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(activity!=null) {
            activity.setIntent(intent);
        }
        SandboxApp app = SandboxApp.getInstance();
        if (app != null) {
            IWXAPI api = app.getWeChatAPI();

            if (api != null) {
                api.handleIntent(intent, this);
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * Result from the payment handler. Only code 2 carries a JSON result. An "error" object shows
     * its message, a "success" object shows its message and loads success_url, and otherwise
     * {"paid":true} alone loads success_url. Invalid JSON is only printed, and other codes are
     * just logged.
     */
    @Override
    public void onPaymentSuccess(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            int code = bundle.getInt("code");
            // code 2 carries the payment result json
            if (code == 2) {
                String result = data.getStringExtra("result");
                try {
                    JSONObject resultJson = new JSONObject(result);

                    // first : error message
                    JSONObject errorObject = JsonUtils.getJsonObject(resultJson, "error");
                    JSONObject successObject = JsonUtils.getJsonObject(resultJson, "success");

                    if (errorObject != null) {
                        String errorMessage = JsonUtils.getString(errorObject, "message");
                        SnackUtils.showErrorSnackBar(activity, rootView, errorMessage, R.string.str_network_error);
                    } else if (successObject != null) {
                        String successMessage = JsonUtils.getString(successObject, "message");

                        if (!TextUtils.isEmpty(successMessage)) {
                            SnackUtils.showSnackToast(rootView, successMessage, false);
                        }
                        wb_main.loadUrl(success_url);
                    } else {
                        boolean paid = resultJson.optBoolean("paid", false);

                        if (paid) {
                            wb_main.loadUrl(success_url);
                        }
                    }

                    PingppLog.d("result::" + result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                PingppLog.d(bundle.getString("result") + "  " + code);
            }
        }
    }

    /**
     * Uses the type requested by the last getPicture call for this file, then clears it so the
     * type is not reused.
     */
    @Override
    protected void addNewFileAttachment(String path, String mediaType) {
        showWaitDialog();
        sendFile(path, mediaType, targetType, null, null);
        targetType = null;
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {
        // Do nothing
    }

    /**
     * Runs the page's callback with the uploaded URL on the UI thread, because the web view must
     * be used there; the callback name is then cleared.
     */
    @Override
    public void uploadSuccess(final String url, String path) {
        Log.e(TAG, "url : " + url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onImageSelected(pictureCallback, url);
                pictureCallback = null;
                hideWaitDialog();
            }
        });
    }

    @Override
    public void uploadFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onUploadFailed("", null);
            }
        });
    }

    /**
     * Uploads the finished file to the image store only when a page asked for a picture; the
     * result comes back through uploadSuccess or uploadFailed.
     */
    @Override
    protected void onUploadFinished(FileModel fileModel) {
        if (pictureCallback != null) {
            OssUploadController.asyncUploadImage(activity.getApplicationContext(), "Commnue/Web", fileModel.getFilePath(), this);
        }
    }

    @Override
    protected void onUploadFailed(String error, FileModel fileModel) {
        super.onUploadFailed(error, fileModel);
        hideWaitDialog();
    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    /**
     * Calls the page function by URL, so callback "onPic" with URL u runs javascript:onPic('u');
     * the URL is placed in single quotes without escaping.
     */
    private void onImageSelected(String callbackName, String uri) {
        wb_main.loadUrl("javascript:" + callbackName + "('" + uri + "')");
    }

    private void onWebViewResume() {
    }


    /**
     * Page client: records the page URL, refuses certificate errors, answers HTTP auth from stored
     * credentials and decides where links open.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Feeds the header bridge's host check; it is set before the page's scripts can call
            // getHeader.
            pageUrl = url;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page does not open.
            handler.cancel();
        }

        /**
         * Uses credentials the web view stored for this host and realm when the handler permits
         * it; without both a name and a password, the default handling runs, which cancels the
         * request.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

            String userName = null;
            String userPass = null;

            if (handler.useHttpAuthUsernamePassword() && view != null) {
                String[] haup = view.getHttpAuthUsernamePassword(host, realm);
                if (haup != null && haup.length == 2) {
                    userName = haup[0];
                    userPass = haup[1];
                }
            }

            if (userName != null && userPass != null) {
                handler.proceed(userName, userPass);
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        private static final String TEL = "tel";
        /**
         * Each navigation first clears the favorite state, because favorites belong to one page.
         * tel: links open the dialer and are consumed. Loading the current URL again uses the
         * default handling. In MainActivity any other link opens in a new detail web screen,
         * keeping the home page; elsewhere it loads in place with the header map.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean res = true;
            String currentUrl = wb_main.getUrl();
            Uri uri = Uri.parse(url);
            clearFavoriteData();
            if(TextUtils.equals(uri.getScheme(), TEL)){
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
            }
            else if(TextUtils.equals(currentUrl, url)){
                res = super.shouldOverrideUrlLoading(view, url);
            } else{

                if (activity instanceof MainActivity) {
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), makeArguments(url, null, false, null), true);
                }
                else {
                    view.loadUrl(url, map);
                    res = false;
                }
            }
            return res;
        }

        /**
         * Finishes a navigateToHomePage reload by dropping the history and cache and the wait
         * dialog, and refreshes the title for every page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (navigateToHome) {
                wb_main.clearHistory();
                wb_main.clearCache(true);
                navigateToHome = false;
                hideWaitDialog();
            }

            refreshTitle(view);
        }
    }


    /**
     * Returns true when the back key was handled. backToClose closes the screen. Otherwise a
     * visible share item is hidden by rebuilding the menu, and the history moves back one entry
     * when the current index is above 0: at index 2 it goes back and returns true, at index 0 it
     * returns false and the host handles the key.
     */
    @Override
    public boolean onBackPressed() {
        boolean res = false;
        if (wb_main != null) {
            if (backToClose) {
                closeWebView();
                res = true;
            } else {
                if(needShare){
                    needShare = false;
                    onCreateOptionsMenu(menu, menuInflater);
                }
                WebBackForwardList webBackForwardList = wb_main.copyBackForwardList();
                int count = webBackForwardList.getCurrentIndex();
                if (count > 0) {
                    wb_main.goBack();
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Sets the share item's visibility on the UI thread; run is called directly from the bridge
     * thread, which only posts the change.
     */
    class optionsMenuTask implements Runnable {
        boolean show = false;
        optionsMenuTask(boolean show) {
            this.show = show;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareMenu != null) {
                        shareMenu.setVisible(show);
                    }
                }
            });
        }
    }

    /**
     * Name under which IJavascriptHandler is exposed to pages.
     */
    private static final String SANDBOX_OBJECT = "sandboxObject";

    /**
     * JavaScript bridge exposed to pages as "sandboxObject".
     */
    @NBSInstrumented
    final class IJavascriptHandler {

        /**
         * A missing or non-numeric id is swallowed and leaves 0, and the business detail screen
         * still opens with id 0.
         */
        @JavascriptInterface
        public void openBusinessById(String id) {
            int sid = 0;
            try {
                sid = Integer.valueOf(id);
            } catch (Exception e) {
            }
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentBussinessDetail.class.getName(), FragmentBussinessDetail
                    .makeArguments(sid), false);
        }

        /**
         * An empty message gives a dialog with only the Done button.
         */
        @JavascriptInterface
        public void showMessage(String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context , R.style.SandboxDialogBox);
            if (!TextUtils.isEmpty(message)) {
                builder .setMessage(message);
            }

            builder.setPositiveButton(R.string.str_done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }

        @JavascriptInterface
        public String getCurrentLocationOfUser() {
            return locationJson();
        }

        @JavascriptInterface
        public void goBackToOrderList() {
            ActivityUtils.getInstance().backToMainActivityOrderListFragment(getActivity());
        }

        /**
         * The VIP, order, recharge and coffee calls do not set current_payment_code; it comes from
         * the page URL through parsePaymentTypeByUrl in onResume.
         */
        @JavascriptInterface
        public void onVipPayment(String channel, int price, int product_id) {
            PaymentRequest.vip(context, FragmentWebView.this, channel, price, product_id);
        }

        @JavascriptInterface
        public void onOrderPayment(String channel, int order_id) {
            FragmentWebView.this.order_id = order_id;
            PaymentRequest.order(context, FragmentWebView.this, channel, order_id);
        }

        @JavascriptInterface
        public void onRechargePayment(String channel, int price) {
            FragmentWebView.this.price = price;
            PaymentRequest.recharge(context, FragmentWebView.this, channel, price);
        }

        @JavascriptInterface
        public void onCoffeePayment(String subject, String order_no, String amount, String channel) {
            // order_no must be a decimal integer; otherwise Integer.valueOf throws before the
            // request is sent.
            FragmentWebView.this.order_id = Integer.valueOf(order_no);
            PaymentRequest.food(context, FragmentWebView.this, subject, order_no, channel, amount);
        }

        /**
         * Records the flag for later menu rebuilds and updates the share item now.
         */
        @JavascriptInterface
        public void needShare(final boolean show){
            needShare = show;
            new optionsMenuTask(needShare).run();
        }

        /**
         * price is already a String; String.valueOf turns null into "null".
         */
        @JavascriptInterface
        public void openAgentPay(String id, String price) {
            DetailActivityNoCollapsing.openWithFragment(activity , FragmentPaymentAgentUserList.class.getName() , FragmentPaymentAgentUserList.makeArguments(id,String.valueOf(price)) , true);
        }

        /**
         * Six-argument form: jsonStr is passed through to the payment request. The five-argument
         * overload below passes null. The bridge tells the two apart by argument count.
         */
        @JavascriptInterface
        public void onGlobalPayment(int productId, String subJect, String url, String successUrl,String success_message, String jsonStr) {
            current_payment_code = GLOBAL_PAYMENT_CODE;
            success_url = successUrl;
            FragmentWebView.this.success_message = success_message;
            PaymentRequest.globalPayment(context, FragmentWebView.this, url, subJect, jsonStr);
        }

        /**
         * Stores the pending payment and asks the server about the user's payment password. The
         * model is later submitted by the validation popup or after the password is set; the
         * success URL and message are also kept in the fields for the success step.
         */
        @JavascriptInterface
        public void passwordPayment(String payloadJsonContent , String apiPath , String successUrl , String message){
            success_url = successUrl;
            success_message = message;
            payInfoModel = new PayInfoModel();
            payInfoModel.setPayloadJsonContent(payloadJsonContent);
            payInfoModel.setApiPath(apiPath);
            payInfoModel.setSuccessUrl(successUrl);
            payInfoModel.setMessage(message);
            PayCodeRequest.checkCodeMyPayCodeStatus(activity ,FragmentWebView.this ,  payInfoModel);
        }

        @JavascriptInterface
        public void onGlobalPayment(int productId, String subJect, String url, String successUrl,String success_message) {
            current_payment_code = GLOBAL_PAYMENT_CODE;
            success_url = successUrl;
            FragmentWebView.this.success_message = success_message;
            PaymentRequest.globalPayment(context, FragmentWebView.this, url, subJect, null);
        }

        private static final String ORDER_NO = "order_no";
        private static final String AMOUNT = "amount";

        @JavascriptInterface
        public void onQuickPayment(String orderNo, String amount, String channel, String api_url, String success_url, String success_message) {
            Log.i(TAG, "OnQuickPayment, params are:\n" +
                    "OrderNo: " + orderNo + "," + "\n" +
                    "Amount: " + amount + "," + "\n" +
                    "Channel: " + channel + "," + "\n" +
                    "Api Url: " + api_url + "," + "\n" +
                    "Success Url: " + success_url + "," + "\n" +
                    "Success Message: " + success_message + "," + "\n");

            if (!TextUtils.isEmpty(success_message)){
                showMessage(success_message);
            } else {
                JSONObject bill = new JSONObject();
                try {
                    bill.put(ORDER_NO, orderNo);
                    bill.put(AMOUNT, (int)(Float.valueOf(amount) * 100));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PingppOne.showPaymentChannels(getFragmentManager(),
                        bill instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(bill) : bill.toString(),
                        sandboxPaymentHandler.getCustomerJson(),
                        api_url,
                        sandboxPaymentHandler);
            }
        }

        @JavascriptInterface
        public void onShare(final String url) {
            // Temporary value: getShareObject reads the page's share object, and
            // onReceiveShareJson then overwrites shareUrl with its url field.
            shareUrl = url;
            // The bridge runs on its own thread; the web view is asked on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getShareObject();
                }
            });
        }

        @JavascriptInterface
        public void onShopOrderPayment(final String id, String channel) {
            // id must be a decimal integer. The code is set to NEW_FOOD so the success step loads
            // the new food success page for this order.
            order_id = Integer.valueOf(id);
            current_payment_code = NEW_FOOD_PAYMENT_CODE;
            PaymentRequest.shopOrder(context, FragmentWebView.this, id, channel);
        }

        @JavascriptInterface
        public void onHideNotificationFlag() {
            // The flag is cleared only when the notification store exists; after that, event URLs
            // no longer get the msgflag cookie.
            if (eventsNotificationDB != null) {
                eventsNotificationDB.clearDB();
                haveNotification = false;
            }
        }

        @JavascriptInterface
        public void showLoginDialog() {
            // The alert uses loginInterface, so onResume can reload the page with user cookies
            // after login, and defaultUrl as the page to return to.
            baseActivity.showLoginAlert(context, loginInterface, defaultUrl);
        }

        /**
         * No-argument form always sets closing; the boolean overload can also turn it off.
         */
        @JavascriptInterface
        public void backToClose() {
            backToClose = true;
        }

        @JavascriptInterface
        public void backToClose(boolean bt) {
            backToClose = bt;
        }

        /**
         * Only url and title are used; the other arguments are ignored. The new web screen starts
         * before this one closes when closeCurrent is set.
         */
        @JavascriptInterface
        public void openURL(String url, String id, String type, String title, String description, String headerImage,boolean closeCurrent) {
            final Intent intent = DetailActivityNoCollapsing.makeIntent(activity, FragmentWebView.class.getName(), makeArguments(url, title, false, null), true);
            startActivity(intent);
            if(closeCurrent) {
                closeWebView();
            }
        }

        /**
         * A guest sees the login alert. Otherwise a positive building id requests the building's
         * customer service, whose reply opens the chat through getCustomerServiceChatMode.
         */
        @JavascriptInterface
        public void openCustomerService(String jsonString) {
            if (isGuestUser()) {
                showLoginAlert();
            } else {
                productTipData = new ProductTipData(jsonString);
                if (productTipData != null && productTipData.getBuildingId() > 0)
                    GetBuildingCustomerServiceRequest.getGetBuildingCustomerServiceInfo(activity, FragmentWebView.this, productTipData.getBuildingId());
            }
        }

        /**
         * Stores the request and opens the picture source picker. targetType is used and cleared
         * by addNewFileAttachment; pictureCallback gates the upload in onUploadFinished and is
         * cleared after uploadSuccess calls the page.
         */
        @JavascriptInterface
        public void getPicture(String callbackName, String type) {
            targetType = type;
            pictureCallback = callbackName;
            pictureSourcePickerDialog().show();
        }

        @JavascriptInterface
        public void backToMain() {
            // Inside MainActivity the home page reloads on the UI thread and the history is
            // cleared; any other host closes this screen.
            if (activity instanceof MainActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wb_main.loadUrl(defaultUrl);
                        wb_main.clearHistory();
                    }
                });
            }
            else
                closeWebView();
        }

        @JavascriptInterface
        public void showShareDialog(final String shareUrl, final String shareTitle, final String description, String imageBase64) {
            // The base64 image becomes the share bitmap; bytes that are not an image make
            // decodeByteArray return null, and the dialog opens without an image.
            byte[] imageData = Base64.decode(imageBase64);
            final Bitmap bm = NBSBitmapFactoryInstrumentation.decodeByteArray(imageData, 0, imageData.length);
            FragmentWebView.this.showShareDialog(shareUrl, shareTitle, description, bm);
        }

        @JavascriptInterface
        public void showFavorite(boolean show, String objectName, int objectId) {
            // Showing asks the favorite presenter for this object's status, and the answer sets
            // the items in onFavoriteChecked. Hiding clears both items on the UI thread.
            if (show) {
                checkFavoriteStatus(objectName, objectId);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addFavorite != null) {
                            addFavorite.setVisible(false);
                        }

                        if (removeFavorite != null) {
                            removeFavorite.setVisible(false);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void openMemberProfile(final int userId) {
            // Only the id is known, so it is set as both the profile id and the user id.
            UserProfileModel userProfileModel = new UserProfileModel();
            userProfileModel.setId(userId);
            userProfileModel.setUser_id(userId);
            MemberController.openMemberProfile(activity, userProfileModel, null);
        }


        @JavascriptInterface
        public void openBuildingDetail(int buildingId){
            BuildingModel buildingModel = new BuildingModel();
            buildingModel.setId(buildingId);
            Intent intent = DetailActivityNoCollapsing.makeIntent(activity
                    ,FragmentBuildingDetail.class.getName()
                    , FragmentBuildingDetail.makeArguments(buildingModel)
                    ,true);
            startActivity(intent);
        }
        @JavascriptInterface
        public void openBuildingList(int[] data) {
                // Copies the ids into an ArrayList<Integer>, the type the building list arguments
                // take.
                ArrayList<Integer> list=new ArrayList<>();
                for(int i=0;i<data.length;i++){
                    list.add(data[i]);
                }
                MenuActivityNoCollapsing.openWithFragmentWithNewMenu(
                        activity ,
                        FragmentBuildingsHome.class.getName() ,
                        FragmentBuildingsHome.makeArguments(list) ,
                        true ,
                        R.menu.main_with_just_map);
        }
        @JavascriptInterface
        public void openBeanRecord(){
            DetailActivityNoCollapsing.openWithFragment(activity,
                    FragmentBeansRecordList.class.getName(),
                    null,
                    true);
        }
    }

    /**
     * Runs window.getShareObject() in the page on KitKat and later; below that nothing happens.
     * The result arrives JSON-encoded, so every backslash and the outer quotes are removed. A
     * returned string "{\"url\":…}" becomes {"url":…}. Backslashes inside values are lost too, and
     * an undefined result "null" becomes "ul", which then fails to parse.
     */
    private void getShareObject() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String json = "(function() { return window.getShareObject(); })();";
            wb_main.evaluateJavascript(json, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    String jsonString = value.replace("\\", "");
                    jsonString = jsonString.substring(1, jsonString.length() - 1);

                    if (!TextUtils.isEmpty(jsonString)) {
                        onReceiveShareJson(jsonString);
                    } else {
                        SnackUtils.showSnackToast(parentView, R.string.str_network_error, false);
                    }
                }
            });
        }
    }

    /**
     * Reads url, title, description and imgurl. The image is downloaded only when its URL differs
     * from the last one or no bitmap is cached, and the download listener opens the dialog.
     * Invalid JSON is only logged.
     */
    private void onReceiveShareJson(String json) {
        if (TextUtils.isEmpty(json)) {
            SnackUtils.showSnackToast(parentView, R.string.str_network_error, true);
        } else {
            try {
                JSONObject object = new JSONObject(json);

                shareUrl = JsonUtils.getString(object, KEY_URL);
                shareTitle = JsonUtils.getString(object, KEY_TITLE);
                description = JsonUtils.getString(object, KEY_DESCRIPTION);

                // skip downloading when the image url is unchanged and the bitmap is already loaded
                String imgUrl = JsonUtils.getString(object, KEY_IMAGE_URL);
                if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.equals(imgUrl) && bm != null) {
                    hideWaitDialog();
                    showShareDialog();
                } else {
                    shareImageUrl = imgUrl;

                    String fileName = "shareImage";
                    String type = ".jpg";
                    //Download Image
                    DownloadController.DownloadFileFromURL url = new DownloadController.DownloadFileFromURL(shareImageDownloadInterface, fileName, type);
                    url.execute(imgUrl);
                }
            } catch (JSONException e) {
                MLog.d(TAG, "Share json format is incorrect");
            }
        }
    }

    protected void showShareDialog() {
        showShareDialog(shareUrl, shareTitle, description, bm);
    }

    /**
     * Shows the platform grid. A tap shares the link, title, description converted from HTML to
     * plain text, and bitmap to the chosen platform. Any tap, even on an unknown id, closes the
     * popup; Cancel closes it too.
     */
    protected void showShareDialog(final String shareUrl, final String shareTitle,
                                   final String description_html, final Bitmap bm) {

        //show dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(context , R.style.SandboxDialogBox);
        dialog.setView(R.layout.layout_share_grid);
        final AlertDialog popup = dialog.create();
        popup.show();
        GridView gv_share = (GridView) popup.findViewById(R.id.gv_share);
        TextView tv_cancel = (TextView) popup.findViewById(R.id.tv_cancel);

        // set popup listeners and so on
        if (gv_share != null && tv_cancel != null) {
            ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context, sharePlatforms);
            gv_share.setAdapter(shareGridAdapter);
            gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position check keeps a tap beyond the list from reading past
                    // sharePlatforms.
                    if (position < sharePlatforms.size()) {
                        ShareModel model = sharePlatforms.get(position);

                        if (model == null) {
                            return;
                        }

                        switch (model.getId()) {
                            case SHARE_TO_CHAT:
                                WechatController.shareLinkToWeChatContacts(shareUrl, shareTitle,
                                        Html.fromHtml(description_html).toString(), bm);
                                break;
                            case SHARE_TO_MOMENTS:
                                WechatController.shareLinkToWeChatMoments(shareUrl, shareTitle,
                                        Html.fromHtml(description_html).toString(), bm);
                                break;
                            default:
                                break;
                        }
                    }
                    popup.dismiss();
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void refreshTitle(WebView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String javascript = "(function() { " +
                    "var titles = document.getElementsByTagName(\"title\");" +
                    "if (titles == null || titles.length != 1) return \"\";" +
                    "return titles[0].textContent; " +
                    "})();";

            wb_main.evaluateJavascript(javascript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!isPause) {
                        String htmlTitleString = value.replace("\"", "");

                        if (htmlTitleString != null && htmlTitleString.length() > 0) {
                            setTitle(convert(htmlTitleString));
                        }
                    }
                }
            });
        } else {
            String title = view == null ? "" : view.getTitle();

            if (title != null && title.length() > 0) {
                setTitle(title);
            }
        }
    }

    public String convert(String utfString){
        StringBuilder sb = new StringBuilder();
        int i = -1;
        int pos = 0;

        while((i=utfString.indexOf("\\u", pos)) != -1){
            sb.append(utfString.substring(pos, i));
            if(i+5 < utfString.length()){
                pos = i+6;
                sb.append((char)Integer.parseInt(utfString.substring(i+2, i+6), 16));
            } else {
                // incomplete escape at the end: keep it as it is
                pos = i;
                break;
            }
        }
        sb.append(utfString.substring(pos));

        String res = sb.toString();

        return StringUtil.isNull(res) ? utfString:res;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * The menu is switched at once and then checked again with the server, so the items follow the
     * server's state.
     */
    @Override
    public void onFavoriteDeleted() {
        updateFavoriteMenu(false);
        // Go to API to double check data
        favoritePresenter.checkFavorite();
        SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(GetResourceUtil.getString(activity, R.string.sb_user_favorites_remove_success), null);
    }

    /**
     * Same order as removal: an immediate menu switch, a server check, then the success toast with
     * its tip.
     */
    @Override
    public void onFavoriteAdded() {
        updateFavoriteMenu(true);
        favoritePresenter.checkFavorite();
        SandboxToastUtil.getInstance(activity)
                .showSandboxSimpleToast(GetResourceUtil.getString(activity, R.string.sb_user_favorites_add_success),
                        GetResourceUtil.getString(activity, R.string.sb_user_favorites_add_success_tip));
    }

    @Override
    public void onFavoriteChecked(boolean isFavorited) {
        updateFavoriteMenu(isFavorited);
    }

    /**
     * Called on every navigation: the presenter forgets the object (id -1) and both items are
     * hidden until a page calls showFavorite again.
     */
    private void clearFavoriteData() {
        favoritePresenter.setObject(null);
        favoritePresenter.setObjectId(-1);
        if (addFavorite != null) {
            addFavorite.setVisible(false);
        }

        if (removeFavorite != null) {
            removeFavorite.setVisible(false);
        }
    }

    private void addFavorite() {
        favoritePresenter.addFavorite();
    }

    private void removeFavorite() {
        favoritePresenter.removeFavorite();
    }

    /**
     * The presenter needs the object name and id before checkFavorite; the later add and remove
     * calls use the same pair.
     */
    private void checkFavoriteStatus(String object, int objectId) {
        favoritePresenter.setObject(object);
        favoritePresenter.setObjectId(objectId);
        favoritePresenter.checkFavorite();
    }

    /**
     * Exactly one item is visible: add when not a favorite, remove when it is; a menu that was
     * never built is skipped.
     */
    private void updateFavoriteMenu(boolean isFavorited) {
        if (addFavorite != null) {
            addFavorite.setVisible(!isFavorited);
        }

        if (removeFavorite != null) {
            removeFavorite.setVisible(isFavorited);
        }
    }
}

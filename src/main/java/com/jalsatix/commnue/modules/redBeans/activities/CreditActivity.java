package com.jalsatix.commnue.modules.redBeans.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The beans mall (Duiba) page: a web view under a toolbar with a back arrow, the page title and a
 * share button. The page's script reaches the app through the bridge "duiba_app" (login, copyCode,
 * localRefresh); these, and the share button, go to the static creditsListener when one is set. Every link the page follows is decided by shouldOverrideUrlByDuiba.
 *
 * The toolbar and share listeners, the bridge and the web view's two clients are the nested classes
 * at the end of this class.
 */
public class CreditActivity extends BaseActivity {

    /**
     * Intent extra: the mall page to open.
     */
    public static final String PARAM_URL = "url";

    /**
     * Name of the JavaScript bridge object the page calls.
     */
    private static final String JS_BRIDGE_NAME = "duiba_app";

    /**
     * Marks a link to open in a new mall page.
     */
    private static final String DUIBA_NEW_OPEN = "dbnewopen";

    /**
     * Marks a link that closes this mall page.
     */
    private static final String DUIBA_BACK = "dbback";

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    static CreditsListener creditsListener;

    WebView mWebView;
    /**
     * Share data of the page shown: its address and title (the mall gives no thumbnail or
     * subtitle).
     */
    String shareUrl;
    String shareThumbnail;
    String shareTitle;
    String shareSubtitle;

    private View tv_share;

    @Override
    protected int getLayoutId() {
        return R.layout.modui1_activity_credit;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
        }
        tv_share = findViewById(R.id.tv_credit_share);
        tv_share.setOnClickListener(new ShareClickListener(this));
        // Sharing needs someone to share through.
        ViewController.setVisible(creditsListener != null, tv_share);

        mWebView = (WebView) findViewById(R.id.wv_credit);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JsBridge(this), JS_BRIDGE_NAME);
        mWebView.setWebChromeClient(new TitleChromeClient(this));
        mWebView.setWebViewClient(new DuibaWebViewClient(this));

        String url = getIntent().getStringExtra(PARAM_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        shareUrl = url;
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JS_BRIDGE_NAME);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * Back goes through the page's history first, then closes the mall.
     */
    void onBackClick() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    void onReceivedTitle(WebView view, String title) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            shareTitle = title;
        }
    }

    /**
     * Always answers true: this method loads or hands off every link itself. "tel:" dials, a link
     * marked dbnewopen opens in a new mall page, one marked dbback closes this page, https
     * links on the mall's own host load here, and other links go to whatever app handles them.
     */
    boolean shouldOverrideUrlByDuiba(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if ("tel".equals(scheme)) {
            startOutside(new Intent(Intent.ACTION_DIAL, uri));
        } else if (url.contains(DUIBA_NEW_OPEN)) {
            Intent intent = new Intent(this, CreditActivity.class);
            intent.putExtra(PARAM_URL, url.replace(DUIBA_NEW_OPEN, "none"));
            startActivity(intent);
        } else if (url.contains(DUIBA_BACK)) {
            finish();
        } else if ("https".equals(scheme) && isMallHost(uri)) {
            shareUrl = url;
            view.loadUrl(url);
        } else {
            startOutside(new Intent(Intent.ACTION_VIEW, uri));
        }
        return true;
    }

    private boolean isMallHost(Uri uri) {
        String start = getIntent().getStringExtra(PARAM_URL);
        String host = TextUtils.isEmpty(start) ? null : Uri.parse(start).getHost();
        return host != null && host.equalsIgnoreCase(uri.getHost());
    }

    private void startOutside(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the device handles it; the page stays as it is.
        }
    }

    /**
     * Back button listener. The trace enter and exit calls bracket onBackClick.
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final CreditActivity creditActivity;

        BackClickListener(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.creditActivity.onBackClick();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Share button listener. It passes the web view and the share fields to the static
     * creditsListener, and does nothing when none is set.
     */
    @NBSInstrumented
    static class ShareClickListener implements View.OnClickListener {
        final CreditActivity creditActivity;

        ShareClickListener(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (CreditActivity.creditsListener != null) {
                CreditActivity.creditsListener.onShareClick(this.creditActivity.mWebView, this.creditActivity.shareUrl, this.creditActivity.shareThumbnail, this.creditActivity.shareTitle, this.creditActivity.shareSubtitle);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    // JavaScript bridge for the credits page; each call is posted to the web view's thread.
    static class JsBridge {
        final CreditActivity creditActivity;

        JsBridge(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        /**
         * Page script calls these methods off the main thread, which is why each one posts its work to
         * the view.
         */
        @JavascriptInterface
        public void login() {
            // With no listener set, the call is dropped and nothing is posted.
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new LoginClick(this));
            }
        }

        @JavascriptInterface
        public void copyCode(String code) {
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new CopyCode(this, code));
            }
        }

        @JavascriptInterface
        public void localRefresh(String credits) {
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new LocalRefresh(this, credits));
            }
        }

        /**
         * Reports the web view's current URL to the listener for login.
         */
        static class LoginClick implements Runnable {
            final JsBridge jsInterface;

            LoginClick(JsBridge jsInterface) {
                this.jsInterface = jsInterface;
            }

            public void run() {
                CreditActivity.creditsListener.onLoginClick(this.jsInterface.creditActivity.mWebView, this.jsInterface.creditActivity.mWebView.getUrl());
            }
        }

        /**
         * Hands the code string from the page to the listener.
         */
        static class CopyCode implements Runnable {
            final JsBridge jsInterface;
            final String code;

            CopyCode(JsBridge jsInterface, String code) {
                this.jsInterface = jsInterface;
                this.code = code;
            }

            public void run() {
                CreditActivity.creditsListener.onCopyCode(this.jsInterface.creditActivity.mWebView, this.code);
            }
        }

        /**
         * Passes the credits string from the page to the listener.
         */
        static class LocalRefresh implements Runnable {
            final JsBridge jsInterface;
            final String credits;

            LocalRefresh(JsBridge jsInterface, String credits) {
                this.jsInterface = jsInterface;
                this.credits = credits;
            }

            public void run() {
                CreditActivity.creditsListener.onLocalRefresh(this.jsInterface.creditActivity.mWebView, this.credits);
            }
        }
    }

    /**
     * Forwards each received page title to the activity's onReceivedTitle.
     */
    static class TitleChromeClient extends WebChromeClient {
        final CreditActivity creditActivity;

        TitleChromeClient(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        public void onReceivedTitle(WebView view, String title) {
            this.creditActivity.onReceivedTitle(view, title);
        }
    }

    static class DuibaWebViewClient extends WebViewClient {
        final CreditActivity creditActivity;

        DuibaWebViewClient(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        /**
         * Returning true stops the web view from loading the URL itself, so shouldOverrideUrlByDuiba
         * decides every navigation.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return this.creditActivity.shouldOverrideUrlByDuiba(view, url);
        }
    }
}

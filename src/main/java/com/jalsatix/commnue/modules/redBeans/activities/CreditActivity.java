package com.jalsatix.commnue.modules.redBeans.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.activities.BaseActivity;

/**
 * The beans mall (Duiba) page: a web view under a toolbar with a back arrow, the page title and a
 * share button. The page's script reaches the app through the bridge "duiba_app" (login, copyCode,
 * localRefresh); these, and the share button, go to the static creditsListener when one is set. Every link the page follows is decided by shouldOverrideUrlByDuiba.
 *
 * The listeners live in the package-private classes CreditActivity$1 .. $5, so this class must not
 * declare anonymous or inner classes of its own: the compiler would give them the same names.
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
            toolbar.setNavigationOnClickListener(new CreditActivity$1(this));
        }
        tv_share = findViewById(R.id.tv_credit_share);
        tv_share.setOnClickListener(new CreditActivity$2(this));
        // Sharing needs someone to share through.
        ViewController.setVisible(creditsListener != null, tv_share);

        mWebView = (WebView) findViewById(R.id.wv_credit);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new CreditActivity$3(this), JS_BRIDGE_NAME);
        mWebView.setWebChromeClient(new CreditActivity$4(this));
        mWebView.setWebViewClient(new CreditActivity$5(this));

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
}

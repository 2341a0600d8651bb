/*
 * Shows an HTML string, passed in through the fragment arguments, inside a WebView. onCreate reads
 * the string from the argument bundle and findViews looks up the WebView. Each onResume pushes the
 * stored string through updateHtmlContent, which callers can also use directly to swap in new
 * content. The network and message callbacks are left empty.
 */
package com.jalsatix.commnue.modules.webview.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：
 * 显示静态HTML内容的WebView Fragment
 */

public class FragmentStaticContentWebView extends BaseFragment {
    private static final String HTML_STRING = "html_string";

    private WebView webView;
    private String htmlString;

    public static Bundle makeArguments(String htmlString) {
        Bundle args = new Bundle();
        args.putString(HTML_STRING, htmlString);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments htmlString stays null, and updateHtmlContent then loads nothing.
        Bundle args = getArguments();
        if (args != null) {
            this.htmlString = args.getString(HTML_STRING);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means content stored by updateHtmlContent before the WebView
        // was found is still shown once it exists.
        updateHtmlContent(htmlString);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    public void onSuccess(String url, Object tag, JSONArray response) {

    }

    @Override
    public void onSuccess(String url, Object tag, JSONObject response) {

    }

    @Override
    public void onSuccess(String url, Object tag, String response) {

    }

    public void updateHtmlContent(String htmlString) {
        // The value is stored before the null checks, so a call made too early is shown on the
        // next onResume. A null value clears what onResume will load but leaves the page already
        // shown.
        this.htmlString = htmlString;
        if (webView != null && htmlString != null) {
            // Entities are decoded and tags dropped, so "&lt;b&gt;Hi&lt;/b&gt;" becomes
            // "<b>Hi</b>", which the WebView then renders as markup.
            String content = Html.fromHtml(htmlString).toString();
            // The base and history URLs are null, and the decoded text is loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);
        }
    }
}

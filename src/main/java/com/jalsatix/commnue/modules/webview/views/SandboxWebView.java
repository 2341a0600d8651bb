/*
 * WebView subclass that reports its current URL to an optional listener each time it is
 * invalidated. Callers register the listener with setWebLoadCallBackLister; with none set,
 * invalidate behaves as in WebView.
 */
package com.jalsatix.commnue.modules.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 功能描述：
 * 自定义WebView
 */

public class SandboxWebView extends WebView {

    protected WebLoadCallBackLisnter webLoadCallBackLister;

    public SandboxWebView(Context context) {
        super(context);
    }

    public SandboxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SandboxWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (webLoadCallBackLister != null) {
            // This runs after the base invalidate, on the calling thread. It can fire many times
            // for one page, because every redraw request triggers it, and getUrl may be null
            // before anything has loaded.
            webLoadCallBackLister.onWebViewLoad(getUrl());
        }
    }

    public void setWebLoadCallBackLister(WebLoadCallBackLisnter webLoadCallBackLister) {
        this.webLoadCallBackLister = webLoadCallBackLister;
    }

    public interface WebLoadCallBackLisnter {
        void onWebViewLoad(String url);
    }
}

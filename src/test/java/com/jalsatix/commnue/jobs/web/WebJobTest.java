package com.jalsatix.commnue.jobs.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sandbox.host.Host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job tests of the in-app web view. Robolectric's WebView runs no script, so a test plays the page: it calls the
 * JavaScript bridge the app registers on the view ("sandboxObject", "http_headers") as the page's script would.
 */
public abstract class WebJobTest extends JobTest {

    /** Opens a page of stubs/server in the app's web view, as the app opens its pages. */
    protected Activity openPage(String path) {
        return open(FragmentWebView.class, FragmentWebView.makeArguments(server.getBaseUrl() + path, null, false, null));
    }

    protected WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.wb_main);
    }

    /** The view starts showing the address (Robolectric's WebView loads nothing, so the test says so). */
    protected void pageStarts(Activity page, String url) {
        shadowOf(webView(page)).getWebViewClient().onPageStarted(webView(page), url, null);
    }

    /** The user follows a link of the page to the address, and it starts loading in the same view. */
    protected void followLink(Activity page, String url) {
        shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), url);
        pageStarts(page, url);
    }

    /** What the page's script gets from window.sandboxObject.method(args...). */
    protected Object callBridge(Activity page, String method, Object... args) {
        return call(page, "sandboxObject", method, args);
    }

    protected Object call(Activity page, String object, String method, Object... args) {
        Object bridge = shadowOf(webView(page)).getJavascriptInterface(object);
        for (Method candidate : bridge.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterTypes().length == args.length
                    && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                candidate.setAccessible(true);
                try {
                    Object result = candidate.invoke(bridge, args);
                    Host.settle(200);
                    return result;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        fail("the page has no " + object + "." + method + " with " + args.length + " arguments");
        return null;
    }
}

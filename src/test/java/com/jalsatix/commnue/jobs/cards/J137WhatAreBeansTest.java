/*
 * Reaches the bean record list through the main screen's my-center tab. It then checks that the
 * what-are-beans link opens a web view on the server's /beans page, titled with the beans title
 * resource.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

@Config(qualifiers = "h2000dp")
public class J137WhatAreBeansTest extends JobTest {

    @Test
    public void whatAreBeansOpensTheBeansPageOfTheWebSite() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_my_center);
        click(main, R.id.linear_beans);
        Activity beans = next(main);
        // The balance of 30 marks the record list as loaded before its link is clicked.
        waitForText(beans, "30");

        click(beans, R.id.tv_what_beans);

        FragmentWebView web = fragment(next(beans), FragmentWebView.class);
        assertEquals(server.getBaseUrl() + "/beans", web.getArguments().getString(FragmentWebView.CURRENT_URL));
        // The expected title is resolved from the app's resources, so the check holds under any
        // locale.
        assertEquals(beans.getString(R.string.sb_beans_title), web.getArguments().getString(FragmentWebView.DEFAULT_TITLE));
    }
}

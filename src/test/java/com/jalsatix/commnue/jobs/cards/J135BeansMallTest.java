/*
 * Opens alice's bean record list directly and checks that the mall button starts a web view on
 * exactly the login address the test server returns for her, with the no-language marker passed in
 * the title argument.
 */
package com.jalsatix.commnue.jobs.cards;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentBeansRecordList;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The mall button asks the server for alice's mall login page and opens it without a language parameter. */
public class J135BeansMallTest extends JobTest {

    @Test
    public void theMallOpensTheLoginPageTheServerGives() {
        signIn(ALICE, "secret1");
        Activity beans = open(FragmentBeansRecordList.class, null);
        waitForText(beans, "30");

        click(beans, R.id.tv_duiba);

        FragmentWebView web = fragment(next(beans), FragmentWebView.class);
        // uid=1 is alice's id in the store. The URL must match what the server built, unchanged by
        // the app.
        assertEquals(server.getBaseUrl() + "/mobile/duiba?uid=1", web.getArguments().getString(FragmentWebView.CURRENT_URL));
        assertEquals(FragmentWebView.DONOT_USE_LANGUAGE, web.getArguments().getString(FragmentWebView.DEFAULT_TITLE));
    }
}

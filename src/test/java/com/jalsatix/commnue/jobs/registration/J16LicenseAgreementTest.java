/*
 * Checks that the agreement link on registration step two opens a web page loading the server's
 * protocol page, and that the loaded URL really answers with HTML.
 */
package com.jalsatix.commnue.jobs.registration;

import android.app.Activity;
import android.webkit.WebView;

import com.caltevan.akario.model.InstanceModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.registration.fragments.FragmentRegistrationStepTwoBase;
import com.jalsatix.commnue.modules.registration.fragments.FragmentStandardRegistrationStepTwo;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J16LicenseAgreementTest extends JobTest {

    @Test
    public void theAgreementLinkOpensTheLicencePageOfTheServer() throws Exception {
        Activity stepTwo = open(FragmentStandardRegistrationStepTwo.class,
                FragmentRegistrationStepTwoBase.makeArguments("13900000007", "86", "123456"));
        click(stepTwo, R.id.tv_agree);

        Activity page = next(stepTwo);
        assertNotNull(fragment(page, FragmentWebView.class));
        waitForText(page, page.getString(R.string.title_license_agreement));
        // Robolectric's WebView shadow records the last URL it was asked to load.
        String url = shadowOf((WebView) page.findViewById(R.id.wb_main)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(InstanceModel.getMobileWeb() + "/protocol"));

        // Fetches the URL directly to prove the server answers it with status 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<html"));
        }
    }
}

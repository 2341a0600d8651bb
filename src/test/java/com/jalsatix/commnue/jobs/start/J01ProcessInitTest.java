/*
 * Checks what the application sets up on creation. It registers itself as the instance, sets the
 * static context and location service, and has a WeChat API that reports WeChat as absent. It also
 * saves the canonical version name in the XMPP preferences.
 */
package com.jalsatix.commnue.jobs.start;

import com.caltevan.utils.BstXMPPPreferences;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class J01ProcessInitTest extends JobTest {

    @Test
    public void theApplicationSetsUpItsSingletonsAndRemembersItsVersion() {
        SandboxApp app = (SandboxApp) RuntimeEnvironment.getApplication();

        assertSame(app, SandboxApp.getInstance());
        assertNotNull(SandboxApp.context);
        assertNotNull(SandboxApp.locationService);
        // Later WeChat tests rely on this: the sandbox has no WeChat app.
        assertFalse(app.getWeChatAPI().isWXAppInstalled());
        assertEquals(AppUtils.getAppCanonicalVersionName(), BstXMPPPreferences.getInstance(app).getAppVersion());
    }
}

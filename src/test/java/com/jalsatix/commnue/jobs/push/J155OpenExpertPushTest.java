/*
 * Checks that tapping the notification of a push whose extras say type "expert" leads to the
 * expert appointments: the tap starts the main activity again, and that activity then opens a
 * detail activity whose intent names the appointments fragment class.
 */
package com.jalsatix.commnue.jobs.push;

import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterOrderHome;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;

public class J155OpenExpertPushTest extends PushJobTest {

    @Test
    public void openingAnExpertPushShowsTheExpertAppointments() throws Exception {
        signIn(ALICE, "secret1");
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));

        open(push("{\"type\":\"expert\",\"title\":\"New appointment\"}"));

        // The intent the tap started is launched by hand so the main activity runs and moves on to
        // its next screen.
        Intent intent = Host.nextStarted(null);
        assertEquals(NewMainActivity.class.getName(), intent.getComponent().getClassName());
        Activity main = Host.launch(intent);
        Activity appointments = next(main);
        assertEquals(FragmentMasterOrderHome.class.getName(),
                appointments.getIntent().getStringExtra("detail_fragment_class"));
    }
}

/*
 * Sends a location message end to end. The device fix comes from three "sandbox.location.*"
 * properties, and action 2 of the chat starts the map picker. The test launches that picker
 * itself, waits until its action button is enabled, clicks it, and hands the picker's result back
 * to the chat by hand. The @After method clears all three properties.
 */
package com.jalsatix.commnue.jobs.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.activity.MyMapPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.model.Message;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class J63LocationMessageTest extends ChatJobTest {

    @After
    public void forgetFix() {
        System.clearProperty("sandbox.location.lat");
        System.clearProperty("sandbox.location.lng");
        System.clearProperty("sandbox.location.address");
    }

    @Test
    public void thePickedPlaceIsSentAsALocationMessage() {
        // the device's location fix
        System.setProperty("sandbox.location.lat", "31.2304");
        System.setProperty("sandbox.location.lng", "121.4737");
        System.setProperty("sandbox.location.address", "88 Century Avenue");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity chat = openServiceChat();

        chatAction(chat, 2);
        // Host.nextStarted returns the intent the chat tried to start. The picker is launched from
        // it, and the same intent is later used to pair the result with the request.
        Intent pick = Host.nextStarted(chat);
        assertEquals(MyMapPickerActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Host.launch(pick);
        // Polled, because the picker enables its action button some time after launch.
        waitFor(() -> picker.findViewById(R.id.bt_map_action).isEnabled());
        click(picker, R.id.bt_map_action);
        // Robolectric does not pass one activity's result to another on its own. The picker's
        // result code and data are therefore delivered to the chat explicitly.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        waitForText(chat, "88 Century Avenue");
        Message sent = JMessageClient.getSingleConversation("service").getLatestMessage();
        // The 1e-6 tolerance compares the sent latitude with the 31.2304 set above.
        assertEquals(31.2304, ((LocationContent) sent.getContent()).getLatitude().doubleValue(), 1e-6);
    }
}

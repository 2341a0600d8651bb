/*
 * Drives the chat keyboard's hold-to-talk button and checks that a voice message reaches the
 * "service" conversation. The test points the keyboard at a prepared recording through the
 * "sj.keyboard.voice" system property and grants the microphone permission. It then presses the
 * button, advances the main looper three seconds, and releases it. Last, it checks the bubble text
 * and the stored message's duration and status. The @After method clears the property so later
 * tests in the same JVM do not pick up this recording.
 */
package com.jalsatix.commnue.jobs.chat;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalsatix.commnue.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.RecordVoiceButton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class J61VoiceMessageTest extends ChatJobTest {

    @After
    public void forgetRecording() {
        System.clearProperty("sj.keyboard.voice");
    }

    @Test
    public void holdingTheTalkButtonSendsAVoiceMessage() throws IOException {
        // the microphone's recording
        File recording = File.createTempFile("voice", ".amr");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            // The file holds only the six-byte AMR header and no audio frames. The duration
            // checked below matches the three seconds the looper is advanced while the button is
            // held.
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        }
        System.setProperty("sj.keyboard.voice", recording.getPath());
        // Granted before the chat opens, so the permission is already in place when the talk
        // button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = openServiceChat();
        XhsEmoticonsKeyBoard bar = (XhsEmoticonsKeyBoard) chat.findViewById(R.id.ek_bar);

        // Switches the bar from text input to the voice button; getBtnVoice is used only after
        // this click.
        bar.getBtnVoiceOrText().performClick();
        RecordVoiceButton talk = bar.getBtnVoice();
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Three seconds of looper time pass between press and release; the "3″" label and the
        // duration of 3 asserted below follow from this figure.
        shadowOf(chat.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

        waitForText(chat, "Voice message, 3\u2033");
        Message sent = JMessageClient.getSingleConversation("service").getLatestMessage();
        assertEquals(3, ((VoiceContent) sent.getContent()).getDuration());
        assertEquals(MessageStatus.send_success, sent.getStatus());
    }
}

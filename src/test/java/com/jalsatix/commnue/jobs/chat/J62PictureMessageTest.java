/*
 * Checks the chat's gallery action. With a PNG supplied through the "imgsel.images" property and
 * storage permission granted, action 0 sends an image message to the "service" conversation.
 * Without the permission, a permission toast appears and no message is stored. The @After method
 * clears the property after each test.
 */
package com.jalsatix.commnue.jobs.chat;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drawn as the start command's host draws (Robolectric's native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J62PictureMessageTest extends ChatJobTest {

    @After
    public void forgetGallery() {
        System.clearProperty("imgsel.images");
    }

    @Test
    public void aPictureFromTheGalleryIsSent() throws IOException {
        // the picture the user picks in the gallery
        File picture = File.createTempFile("desk", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 60x40 ARGB bitmap encoded as PNG gives the picker a real, decodable image.
            // PNG is lossless, so the quality value of 100 has no effect.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("imgsel.images", picture.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chat = openServiceChat();

        chatAction(chat, 0);

        // "[Photo]" is the text shown for an image message. The send status is polled afterwards
        // because the upload can finish after the bubble appears.
        waitForText(chat, "[Photo]");
        Message sent = JMessageClient.getSingleConversation("service").getLatestMessage();
        assertEquals(ContentType.image, sent.getContentType());
        // waitFor rather than assertEquals, because the send completes asynchronously.
        waitFor(() -> sent.getStatus() == MessageStatus.send_success);
    }

    @Test
    public void withoutStoragePermissionTheGalleryDoesNotOpen() {
        // The property is set so that only the missing permission stops the send.
        System.setProperty("imgsel.images", "/nowhere.png");
        Activity chat = openServiceChat();

        chatAction(chat, 0);

        assertEquals("请在应用管理中打开“读写存储”访问权限！", ShadowToast.getTextOfLatestToast());
        // The conversation's latest message must still be null, because the denied path sends
        // nothing.
        assertEquals(null, JMessageClient.getSingleConversation("service").getLatestMessage());
    }
}

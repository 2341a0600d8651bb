/*
 * Grants the camera permission and names a photo for the picker's camera button in a system
 * property. It then picks that photo on the new-post screen and calls sendFile directly. Polling
 * the fake file server checks that the upload landed at the expected path.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.Manifest;
import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentCreateFeed;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class J158MediaPickerAndUploadTest extends JobTest {

    @After
    public void noPhoto() {
        // Runs after every test, so the camera photo does not leak into later tests.
        System.clearProperty("imgsel.camera");
    }

    @Test
    public void aCameraPhotoIsPickedAndAFileIsUploadedToTheFileServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File photo = J100CreatePostTest.galleryPicture("snap.png");
        System.setProperty("imgsel.camera", photo.getPath());
        signIn(ALICE, "secret1");
        Activity create = open(FragmentCreateFeed.class, null);

        click(create, R.id.btn_add);
        dialogTexts();
        J100CreatePostTest.touchPickerButton(R.id.bt_camera);
        waitForText(create, "snap.png");

        FragmentCreateFeed screen = fragment(create, FragmentCreateFeed.class);
        // The expected URL below repeats the arguments person, 1 and avatar from this call.
        screen.sendFile(photo.getPath(), "image/png", "person", null, "1", "avatar");
        assertNotNull(screen.getUploadTask(photo.getPath()));
        URL avatar = new URL(server.getBaseUrl() + "/files/cn/person/1/avatar_large.jpg");
        // waitFor keeps polling while status returns -1 on a connection error or a non-200 code
        // until the file shows up.
        waitFor(() -> status(avatar) == 200);
    }

    /**
     * Gives the HTTP status, or -1 when the connection throws, so waitFor's condition never
     * throws.
     */
    private static int status(URL url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int status = connection.getResponseCode();
            connection.disconnect();
            return status;
        } catch (java.io.IOException e) {
            return -1;
        }
    }
}

/*
 * Checks the getPicture bridge. The page asks for a picture with the callback name onPicture, the
 * app shows a source dialog, and the gallery button picks the file named by the imgsel.images
 * property. The uploaded file's address comes back through a javascript:onPicture('...') load, and
 * the test fetches it to compare its size with the local file. The @After hook clears the property
 * so later tests do not get this pick.
 */
package com.jalsatix.commnue.jobs.web;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.jalsatix.commnue.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J148PagePictureUploadTest extends WebJobTest {

    @After
    public void noGalleryPick() {
        System.clearProperty("imgsel.images");
    }

    @Test
    public void aPictureChosenForThePageIsUploadedAndItsAddressHandedBack() throws Exception {
        signIn(ALICE, "secret1");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "desk.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes an 8 by 8 PNG so that a real file with a known length exists.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery picks this file.
        System.setProperty("imgsel.images", picture.getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity page = openPage("/mobile/home");

        callBridge(page, "getPicture", "onPicture", "avatar");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // An ACTION_DOWN touch is dispatched on the gallery button instead of a click.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        String prefix = "javascript:onPicture('";
        waitFor(() -> String.valueOf(shadowOf(webView(page)).getLastLoadedUrl()).startsWith(prefix));
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        // The address must end in /Commnue/Web/1/desk.png' and keep the original file name.
        assertTrue(url, url.endsWith("/Commnue/Web/1/desk.png')"));
        // Removes the prefix and the trailing 2 characters, the quote and the parenthesis, leaving
        // the bare address.
        String address = url.substring(prefix.length(), url.length() - 2);
        HttpURLConnection stored = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, stored.getResponseCode());
        // An equal length shows that the whole file was stored.
        assertEquals(picture.length(), stored.getContentLengthLong());
    }
}

/*
 * Tests the real-name check by other documents for BOB. From the ID card form he switches to
 * FragmentAuthenticationOther, fills in name, passport number and country, and adds two photos.
 * pickPhoto writes a 40 by 40 PNG to a temp file and names it in the imgsel.images system
 * property. It then opens the slot's picker dialog, taps its gallery button and waits for the
 * picture to fill the slot. The submit button stays disabled after one photo and is enabled after
 * the second. The stored identity must become a pending passport review with both photo paths
 * filled. forgetGallery clears the property after each test.
 */
package com.jalsatix.commnue.jobs.cards;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationOther;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationResult;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bob has no Chinese ID card: he sends his passport and two photos for review. */
public class J132AuthenticateWithOtherDocumentsTest extends JobTest {

    @After
    public void forgetGallery() {
        // System properties are global to the JVM, so leaving this one set would carry the picture
        // into any later test that picks from the gallery.
        System.clearProperty("imgsel.images");
    }

    /** Taps a photo slot, picks a new picture from the gallery and waits until its upload fills the slot. */
    private void pickPhoto(Activity form, int slot) throws IOException {
        File picture = File.createTempFile("passport", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A fully opaque-capable 40 by 40 bitmap compressed at quality 100 is enough to give
            // the pick a real, readable PNG.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the tap, so that the pick which follows finds this picture.
        System.setProperty("imgsel.images", picture.getPath());
        click(form, slot);
        // The gallery button gets a raw ACTION_DOWN event rather than performClick; obtain is
        // given zero times and coordinates.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A drawable on the slot marks that the picture has been set, so the next step waits for
        // the upload to finish.
        waitFor(() -> ((ImageView) form.findViewById(slot)).getDrawable() != null);
    }

    @Test
    public void aPassportWithPhotosIsSentForReview() throws IOException {
        signIn(BOB, "secret2");
        Activity identity = open(FragmentAuthenticationIdentity.class, FragmentAuthenticationIdentity.makeArguments());
        click(identity, R.id.tv_other_authentication);
        Activity form = next(identity);
        // Switching to the other-documents form finishes the ID card form.
        assertTrue(identity.isFinishing());
        assertNotNull(fragment(form, FragmentAuthenticationOther.class));

        type(form, R.id.et_name, "Bob Li");
        type(form, R.id.et_identity, "E12345678");
        type(form, R.id.et_eng_country, "Canada");
        // Granted before the first photo is picked, so that no permission request comes between
        // the tap and the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickPhoto(form, R.id.iv_holding_picture);
        assertFalse(form.findViewById(R.id.tv_authentication).isEnabled());
        pickPhoto(form, R.id.iv_front_picture);
        assertTrue(form.findViewById(R.id.tv_authentication).isEnabled());

        click(form, R.id.tv_authentication);

        Activity result = next(form);
        assertNotNull(fragment(result, FragmentAuthenticationResult.class));
        // The pending panel, rather than a success or failure message, shows that the documents
        // await review.
        assertTrue(result.findViewById(R.id.relative_authentication_pending).isShown());
        JsonObject sent = server.getStore().userById(2).getAsJsonObject("identity");
        assertEquals("pending", sent.get("status").getAsString());
        assertEquals("passport", sent.get("type").getAsString());
        // The form sends the path of each uploaded picture as its photo.
        assertFalse(sent.toString(), sent.get("front_photo").getAsString().isEmpty());
        assertFalse(sent.get("holding_photo").getAsString().isEmpty());
    }
}

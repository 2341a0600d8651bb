/*
 * Drives the QR scanner end to end. The test opens it from the user's center, raises its preview
 * surface by hand, points the sandbox camera at a generated QR bitmap, and polls until the scanner
 * starts an activity. An invite link on the instance's own mobile web address opens that member's
 * profile. A link to any other site, including one with the same invite path, opens the web view.
 * The frame source is shared between tests, so it is cleared after each one.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caltevan.akario.model.InstanceModel;
import com.caltevan.models.MemberModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.members.fragments.FragmentMember;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


import sandbox.camera.FrameSource;
import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drawn as the start command's host draws (Robolectric's native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class J82ScanQRCodeTest extends JobTest {

    /**
     * Renders the text as a 300×300 QR code, copying each cell of the BitMatrix into one pixel,
     * black where the cell is set and white where it is not.
     */
    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Points the camera at nothing after each test, so a later scanner cannot decode the code left
     * behind by this one.
     */
    @After
    public void lookAway() {
        FrameSource.pointAt(null);
    }

    /** Opens the scanner, brings its preview up and holds a QR code of the text in front of the camera. */
    private Intent scan(String text) throws Exception {
        // The scanner is reached the way a user reaches it, from the center screen's "Scan" entry.
        Activity scanner = fromMyCenter("Scan");
        // The device's part: the preview surface comes up.
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Each callback registered on the fake holder is told the surface was created and then
        // changed to 480×640, in that order, which is what a real surface reports when it appears.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 640);
        }

        // From here on, the frames the camera delivers show the QR code for the text.
        FrameSource.pointAt(qrCode(text));

        // Time passes while the camera delivers its frames.
        Intent[] opened = new Intent[1];
        // The single-slot array lets the lambda hand back the first intent the scanner starts, and
        // the poll ends as soon as one exists.
        waitFor(() -> (opened[0] = Host.nextStarted(scanner)) != null);
        return opened[0];
    }

    @Test
    public void aMembersInviteCodeOpensThatMembersProfile() throws Exception {
        signIn(ALICE, "secret1");

        // The invite URL is built on the instance's own mobile web base. The id of 2 means the
        // profile should be bob's.
        Activity profile = Host.launch(scan(InstanceModel.getMobileWeb() + "/invite?id=2"));

        MemberModel member = (MemberModel) fragment(profile, FragmentMember.class).getArguments()
                .getSerializable(FragmentMember.MEMBER);
        assertEquals(2, member.getProfile().getUser_id());
    }

    @Test
    public void anyOtherLinkOpensTheWebView() throws Exception {
        signIn(ALICE, "secret1");

        // A link that is not an invite is not handled by the app itself, so it goes to the generic
        // detail screen holding the web view.
        Intent page = scan("https://example.com/open-day");

        // The started intent names its fragment class in the "detail_fragment_class" extra.
        assertEquals(FragmentWebView.class.getName(), page.getStringExtra("detail_fragment_class"));
    }

    @Test
    public void anotherSitesInviteLinkOpensTheWebView() throws Exception {
        signIn(ALICE, "secret1");

        // The path and id match an invite, but the host differs from the instance's, so the link
        // is treated as an ordinary web page.
        Intent page = scan("https://example.com/invite?id=2");

        assertEquals(FragmentWebView.class.getName(), page.getStringExtra("detail_fragment_class"));
    }
}

/*
 * Shows my QR code from the drawer header of the older main screen and checks its content by
 * reading the image back. After the click, the latest dialog's view tree is searched depth first
 * for a bitmap, which is decoded with the ZXing QR reader. The text must be the invite link on the
 * server's base URL, and the app's own QR typing must class it as a member code.
 */
package com.jalsatix.commnue.jobs.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.QRController;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer header's QR icon shows my QR code: my invite link, which the scanner reads as me. */
public class J29ShowMyQRCodeTest extends JobTest {

    @Test
    public void theQRIconShowsMyInviteLinkAsAQRCode() throws Exception {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The icon is only usable once the drawer header is filled, so both its presence and
        // isShown are required before the click.
        waitFor(() -> main.findViewById(R.id.iv_qr_icon) != null && main.findViewById(R.id.iv_qr_icon).isShown());

        click(main, R.id.iv_qr_icon);

        assertTrue(dialogTexts().contains(main.getString(R.string.str_my_qr_code)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String link = decode(imageIn(dialog.getWindow().getDecorView()));
        assertEquals(server.getBaseUrl() + "/invite?id=1", link);
        assertEquals(QRController.TYPE_MEMBER, QRController.getQRType(link));
    }

    /**
     * Searches depth first, taking children in index order, and returns the first ImageView whose
     * drawable is a BitmapDrawable. Other drawables are skipped, and null comes back when no such
     * view exists.
     */
    private static Bitmap imageIn(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap found = imageIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Copies the bitmap into an int array with one ARGB value per pixel, row by row. For example,
     * 200 by 200 pixels give 40000 entries, with the stride equal to the width so that rows sit
     * end to end.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the pixels into grey levels, and HybridBinarizer then makes the
        // black and white matrix that the reader decodes.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader the image holds only the code with nothing around it. A
        // code that cannot be found or read makes decode throw, which is why the method declares
        // Exception.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}

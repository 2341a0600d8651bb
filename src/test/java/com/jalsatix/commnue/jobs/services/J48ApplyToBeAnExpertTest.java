/*
 * Walks the expert application form reached from the user center. The user's verified identity
 * fills and locks the name and id card rows, and a generated PNG is picked as the photo through
 * the gallery dialog. The test then types the text rows and reads the agreement, which enables
 * submit. One test submits and reopens the form to see the stored application; the other submits a
 * malformed email and checks that nothing is stored. The @After method resets the gallery property
 * and the static agreement flag so that a later test does not inherit them.
 */
package com.jalsatix.commnue.jobs.services;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterApply;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J48ApplyToBeAnExpertTest extends JobTest {

    // Rows of the form: titles, name, gender, id card, title, phone, email, title, photo, fields, region,
    // identity, introduction, description.
    private static final int PHONE = 5;
    private static final int EMAIL = 6;
    private static final int PHOTO = 8;
    /**
     * Indices are child positions under ll_root, counted from 0 in the row order listed above;
     * IDENTITY + 1 and IDENTITY + 2 reach the introduction and description rows.
     */
    private static final int IDENTITY = 11;

    @After
    public void forgetGallery() {
        // fillForm sets this property to the temp picture's path before the gallery is opened;
        // clearing it keeps the path out of later tests.
        System.clearProperty("imgsel.images");
        // The flag is static, so it lives on between tests; resetting it restores the unread
        // agreement.
        FragmentMasterApply.isProtocolLooked = false;
    }

    /** Alice has passed the real-name check, which the form takes her name and id card from. */
    private void aliceAuthenticated() {
        JsonObject identity = new JsonObject();
        identity.addProperty("status", "authed");
        identity.addProperty("name", "Alice Chen");
        identity.addProperty("credential_no", "11010519491231002X");
        // The identity is attached to user 1, the id whose expert rows the tests below read after
        // signing in as ALICE.
        server.getStore().userById(1).add("identity", identity);
    }

    private EditText row(Activity form, int index) {
        // Each form row is a child of ll_root holding an et_input; if the row has no et_input,
        // this returns null.
        return (EditText) ((ViewGroup) form.findViewById(R.id.ll_root)).getChildAt(index).findViewById(R.id.et_input);
    }

    /** Fills the form as a person does: photo from the gallery, contact and profile texts, the agreement read. */
    private Activity fillForm(String email) throws IOException {
        // The identity must be in the store before sign-in and form load, because the form takes
        // its name and id card rows from it.
        aliceAuthenticated();
        signIn(ALICE, "secret1");
        Activity form = fromMyCenter("Become an expert");
        assertNotNull(fragment(form, FragmentMasterApply.class));
        // Row 1 is the name row; its filled value shows that the identity has loaded.
        waitFor(() -> "Alice Chen".equals(row(form, 1).getText().toString()));
        assertFalse("the id card row is filled and locked", row(form, 3).isEnabled());

        // A real 40 by 40 PNG is written to a temp file, so the picked image is a file that can be
        // decoded and sent.
        File picture = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("imgsel.images", picture.getPath());
        // Reading the gallery file needs storage permission, which is granted on the application
        // shadow before the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((ViewGroup) form.findViewById(R.id.ll_root)).getChildAt(PHOTO).findViewById(R.id.iv_preview).performClick();
        // The gallery button of the photo dialog is driven by dispatching a synthetic ACTION_DOWN
        // MotionEvent at (0, 0).
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The delete button on the photo row becoming visible is taken as the sign that the picked
        // image is attached.
        waitFor(() -> ((ViewGroup) form.findViewById(R.id.ll_root)).getChildAt(PHOTO)
                .findViewById(R.id.btn_delete_image).isShown());

        row(form, PHONE).setText("13800000001");
        row(form, EMAIL).setText(email);
        row(form, IDENTITY).setText("Designer");
        row(form, IDENTITY + 1).setText("Brand design for start-ups");
        row(form, IDENTITY + 2).setText("Logos, type and colour.");
        // All rows are filled, yet submit stays disabled until the agreement has been read.
        assertFalse("no submit before the agreement is read", form.findViewById(R.id.bt_submit).isEnabled());

        // tv_protocol opens the agreement in a new activity.
        click(form, R.id.tv_protocol);
        Activity protocol = next(form);
        waitForText(protocol, "I have read it");
        clickText(protocol, "I have read it");
        assertTrue(protocol.isFinishing());
        backTo(form);
        assertTrue(form.findViewById(R.id.bt_submit).isEnabled());
        return form;
    }

    @Test
    public void anApplicationIsSentForReviewAndShowsAsMyExpertInfo() throws IOException {
        Activity form = fillForm("alice@example.com");
        click(form, R.id.bt_submit);

        // The gallery dialog from fillForm stays the latest dialog until the result dialog
        // replaces it, so the test waits until the latest dialog is showing and carries the
        // success text.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts().contains("你的申请已提交，请等候管理员审核。"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog closes the form.
        assertTrue(form.isFinishing());
        // Exactly one application row exists for user 1, and it is still pending review.
        List<JsonObject> mine = server.getStore().where("experts", "user_id", 1);
        assertEquals(1, mine.size());
        assertEquals("pending", mine.get(0).get("status").getAsString());
        // The photo field holds a server URL under /files/, so the picked image was uploaded
        // rather than kept as a local path.
        assertTrue(mine.get(0).get("photo").getAsString().startsWith(server.getBaseUrl() + "/files/"));

        // The same fragment is opened with argument false, and here it shows the stored
        // application's values.
        Activity info = open(FragmentMasterApply.class, FragmentMasterApply.makeArguments(false));
        waitFor(() -> "Designer".equals(row(info, IDENTITY).getText().toString()));
        assertEquals("alice@example.com", row(info, EMAIL).getText().toString());
        // Row 3 is the id card row, carried over from the identity into the stored application.
        assertEquals("11010519491231002X", row(info, 3).getText().toString());
    }

    @Test
    public void anInvalidEmailIsRefused() throws IOException {
        // An address with nothing after the @ is used so the email check fails at submit.
        Activity form = fillForm("alice@");
        click(form, R.id.bt_submit);

        // The refusal is a custom toast, so its text is read from tv_toast_title in the toast's
        // view.
        TextView title = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_title);
        assertEquals("邮箱信息错误  请重新编写", title.getText().toString());
        // Nothing is written to the experts collection when the email is refused.
        assertTrue(server.getStore().where("experts", "user_id", 1).isEmpty());
    }
}

/*
 * The seeded expert edits her profile from the edit menu of the appointments screen. The form
 * loads the stored price and identity, and a negative price leaves the stored price unchanged. A
 * valid price and a new identity are then saved, confirmed by a dialog, and written to the store
 * while the field list keeps its value.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterEdit;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterOrderHome;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J49EditMyExpertProfileTest extends JobTest {

    // Rows of the form: title, fields, region, price, identity, introduction, description.
    private static final int PRICE = 3;
    private static final int IDENTITY = 4;

    /**
     * Rows are found by child index under ll_root, counted from 0 in the order listed above; each
     * must hold an et_input, or this returns null.
     */
    private EditText row(Activity form, int index) {
        return (EditText) ((ViewGroup) form.findViewById(R.id.ll_root)).getChildAt(index).findViewById(R.id.et_input);
    }

    @Test
    public void theExpertChangesHerPriceAndIdentityFromHerAppointments() {
        signIn("10000", "service");
        Activity orders = fromMyCenter("I am an expert");
        assertNotNull(fragment(orders, FragmentMasterOrderHome.class));
        // clickMenuItem returns whether the item was handled, so the assert also shows the edit
        // action is on the menu.
        assertTrue(shadowOf(orders).clickMenuItem(R.id.action_edit));

        Activity form = next(orders);
        assertNotNull(fragment(form, FragmentMasterEdit.class));
        // The stored price of 300 is shown with two decimals, as 300.00; waiting for it shows the
        // profile has loaded.
        waitFor(() -> "300.00".equals(row(form, PRICE).getText().toString()));
        assertTrue(texts(form).contains("姓名 : Dana Li"));
        assertEquals("Lawyer", row(form, IDENTITY).getText().toString());

        row(form, PRICE).setText("-1");
        click(form, R.id.bt_submit);
        // Right after -1 is submitted, the stored base_price is still 300.
        assertEquals(300, server.getStore().find("experts", 1).get("base_price").getAsInt());

        row(form, PRICE).setText("350");
        row(form, IDENTITY).setText("Senior lawyer");
        click(form, R.id.bt_submit);
        // Only the valid submit brings up the success dialog.
        waitFor(() -> dialogTexts().contains("信息更新成功!"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Confirming the dialog closes the form.
        assertTrue(form.isFinishing());
        JsonObject dana = server.getStore().find("experts", 1);
        assertEquals(350, dana.get("base_price").getAsInt());
        assertEquals("Senior lawyer", dana.get("identity").getAsString());
        // field_ids is compared as JSON text; the form's field row was not changed, so it keeps
        // its single entry 2.
        assertEquals("[2]", dana.get("field_ids").toString());
    }
}

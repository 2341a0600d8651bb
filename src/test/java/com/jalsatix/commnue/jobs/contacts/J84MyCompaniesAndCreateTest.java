/*
 * Checks company creation from the "My companies" screen of a user who has none. The banner opens
 * a dialog, and a confirmed name becomes a company on the server with bob as its creator. An empty
 * name leaves a warning hint in the field and creates nothing.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentMyCompanyControllerList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class J84MyCompaniesAndCreateTest extends JobTest {

    /**
     * Opens the create dialog from the banner and returns its name field. The banner must already
     * be on screen.
     */
    private EditText createDialogName(Activity mine) {
        click(mine, R.id.tv_no_company_created_banner);
        dialogTexts();
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_company_name);
    }

    @Test
    public void withoutACompanyTheBannerCreatesOne() {
        signIn(BOB, "secret2");
        Activity mine = fromMyCenter("My companies");
        // The banner appears only once the list has loaded and found that bob has no company, so
        // the test polls for it.
        waitFor(() -> mine.findViewById(R.id.tv_no_company_created_banner) != null);

        createDialogName(mine).setText("Bob Studio");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        waitForText(mine, "Bob Studio");
        // The creator id of 2 is bob, the signed-in user who confirmed the dialog.
        assertEquals(2, server.getStore().where("companies", "name", "Bob Studio").get(0).get("creator_id").getAsInt());
    }

    @Test
    public void anEmptyNameIsRefusedWithAHint() {
        signIn(BOB, "secret2");
        Activity mine = open(FragmentMyCompanyControllerList.class, null);
        waitFor(() -> mine.findViewById(R.id.tv_no_company_created_banner) != null);

        EditText name = createDialogName(mine);
        // The field is left empty, so confirming must be refused.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The warning is shown as the field's hint, not as an error or toast.
        assertEquals(mine.getString(R.string.str_empty_company_name_warning), name.getHint().toString());
        // Two is the number of companies seeded before the test, so no new one was added.
        assertEquals(2, server.getStore().where("companies", row -> true).size());
    }
}

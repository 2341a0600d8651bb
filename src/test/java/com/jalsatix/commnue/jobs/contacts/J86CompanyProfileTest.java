/*
 * Checks the company profile screen. For company 1 it shows the description, the name, the
 * industry "Design" and the members section. A company that bob has just created opens with the
 * owner's options menu. The second test creates the company through the "My companies" banner and
 * waits for the cached profile and company in the user's preferences before it opens the company.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompanyProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J86CompanyProfileTest extends JobTest {

    @Test
    public void theProfileShowsTheCompanyItsIndustriesAndMembers() {
        signIn(BOB, "secret2");
        Activity profile = open(FragmentCompanyProfile.class, FragmentCompanyProfile.makeArguments(1));

        waitForText(profile, "Space operator and business services");
        // The full list of texts is passed as the failure message, so a failed check shows what
        // the screen really held.
        assertTrue(texts(profile).toString(), texts(profile).contains("Garden Services Ltd"));
        assertTrue(texts(profile).toString(), texts(profile).contains("Design"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_company_members_title).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bgv_company_members).getVisibility());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aCompanyJustCreatedOpensWithTheOwnerMenu() {
        signIn(BOB, "secret2");
        // The preferences are per user, keyed on the signed-in user name, so they are read after
        // signing in.
        SandboxPreferences preferences = SandboxPreferences.getInstance(RuntimeEnvironment.getApplication(),
                CurrentSession.getCurrentUserUsername());
        Activity mine = fromMyCenter("My companies");
        // Waits until bob's own profile is cached under his REST user id before the company is
        // created.
        waitFor(() -> preferences.getProfileById(mine, String.valueOf(CurrentSession.getCurrentRestUserId())) != null);
        waitFor(() -> mine.findViewById(R.id.tv_no_company_created_banner) != null);
        click(mine, R.id.tv_no_company_created_banner);
        dialogTexts();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_company_name)).setText("Bob Studio");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForText(mine, "Bob Studio");
        // The new company must be stored as bob's own in preferences before its profile is opened,
        // since that is when the owner menu is decided.
        waitFor(() -> preferences.getMyCompany(mine) != null);

        clickText(mine, "Bob Studio");
        Activity company = next(mine);
        // The menu is built asynchronously, so the test polls until it exists and carries the item
        // with id Menu.FIRST + 1.
        waitFor(() -> shadowOf(company).getOptionsMenu() != null
                && shadowOf(company).getOptionsMenu().findItem(Menu.FIRST + 1) != null);
    }
}

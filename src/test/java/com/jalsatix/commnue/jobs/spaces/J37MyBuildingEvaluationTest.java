/*
 * Checks the three outcomes of the write-a-review entry on building 1's reviews tab, which depend
 * on who is signed in. A user who may review is sent to the evaluation web page. A user who has
 * already reviewed gets a dialog and then their own evaluation. A guest never sees the entry.
 * openReviews is the shared path: open the building, switch to its reviews tab and wait until the
 * list has loaded.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentEvaluationDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J37MyBuildingEvaluationTest extends SpacesJobTest {

    private Activity openReviews() {
        Activity detail = openBuilding(1, "Garden Tower");
        clickText(detail, "Reviews");
        waitForText(detail, "Bright and quiet");
        return detail;
    }

    @Test
    public void aUserWhoMayEvaluateGetsTheEvaluationForm() {
        // Signing in comes before opening the reviews, because the tab shows the entry according
        // to who is signed in, as the guest case shows.
        signIn(ALICE, "secret1");
        Activity detail = openReviews();

        waitForText(detail, "Write a review");
        clickText(detail, "Write a review");

        String url = nextWebUrl(detail);
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/evaluate?type=building&buildingid=1&lang="));
    }

    @Test
    public void aUserWhoHasEvaluatedIsShownTheirEvaluation() {
        signIn(BOB, "secret2");
        Activity detail = openReviews();

        waitForText(detail, "Write a review");
        clickText(detail, "Write a review");
        assertTrue(dialogTexts().contains("Already reviewed"));
        // Confirming the dialog is what starts the screen with the user's own evaluation.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        Activity mine = next(detail);
        assertNotNull(fragment(mine, FragmentEvaluationDetail.class));
        waitForText(mine, "Bright and quiet");
    }

    @Test
    public void aGuestIsNotOfferedTheForm() {
        Activity detail = openReviews();

        // With nobody signed in, the add-evaluation view is GONE and not just disabled.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_add_evaluation).getVisibility());
    }
}

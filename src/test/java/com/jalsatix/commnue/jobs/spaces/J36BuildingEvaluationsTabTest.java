/*
 * Opens building 1's reviews tab and waits for its first review to load, then follows the
 * review-count link to a screen that hosts the full evaluations list fragment.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingEvaluationsList;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J36BuildingEvaluationsTabTest extends SpacesJobTest {

    @Test
    public void theTabListsTheBuildingsEvaluationsAndOpensThemAll() {
        Activity detail = openBuilding(1, "Garden Tower");
        clickText(detail, "Reviews");

        // Waiting for one review before reading all texts keeps the contains check from running
        // before the list is filled.
        waitForText(detail, "Bright and quiet");
        assertTrue(texts(detail).contains("Good coffee, slow lifts"));

        clickText(detail, "2 reviews");
        Activity all = next(detail);
        assertNotNull(fragment(all, FragmentBuildingEvaluationsList.class));
        waitForText(all, "Good coffee, slow lifts");
    }
}

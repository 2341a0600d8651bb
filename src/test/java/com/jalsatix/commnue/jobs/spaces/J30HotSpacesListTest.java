package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentCommunitiesHome;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class J30HotSpacesListTest extends SpacesJobTest {

    @Test
    public void theListShowsTheSpacesAndOpensOne() {
        signIn(ALICE, "secret1");
        Activity home = open(FragmentCommunitiesHome.class, null);
        waitForText(home, "Harbour Centre");

        clickText(home, "Harbour Centre");

        Activity detail = next(home);
        assertNotNull(fragment(detail, FragmentBuildingDetail.class));
        waitForText(detail, "8 Harbour Street, Huangpu");
    }
}

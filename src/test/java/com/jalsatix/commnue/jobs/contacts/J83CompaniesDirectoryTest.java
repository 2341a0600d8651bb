/*
 * Checks the companies directory. Its nearby page lists companies, and tapping a card opens that
 * company's profile with its description. Its search page finds a company by name. The first test
 * reaches the directory from the center screen, and the second opens it directly and switches the
 * pager to the search page before typing a query.
 */
package com.jalsatix.commnue.jobs.contacts;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompaniesDirectory;
import com.jalsatix.commnue.modules.companies.fragments.FragmentCompanyProfile;
import com.jalsatix.commnue.modules.companies.fragments.FragmentSearchCompanyList;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The tall screen keeps the company cards within the laid-out area, so their texts can be found
 * and clicked.
 */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class J83CompaniesDirectoryTest extends JobTest {

    @Test
    public void nearbyCompaniesAreListedAndARowOpensTheProfile() {
        signIn(ALICE, "secret1");
        Activity directory = fromMyCenter("Companies");
        waitForText(directory, "Garden Services Ltd");
        // No quit button on cards that are not banned, and no search box off the search page.
        assertFalse(texts(directory).contains("Quit"));
        assertEquals(View.GONE, directory.findViewById(R.id.sv_search).getVisibility());

        clickText(directory, "Garden Services Ltd");

        // The screen started by the tap must hold a company profile fragment, and that fragment's
        // description text must load.
        Activity profile = next(directory);
        assertNotNull(fragment(profile, FragmentCompanyProfile.class));
        waitForText(profile, "Space operator and business services");
    }

    @Test
    public void theSearchPageFindsCompaniesByName() {
        signIn(ALICE, "secret1");
        // Opened directly, without the center screen, because only the pager inside the directory
        // matters here.
        Activity directory = open(FragmentCompaniesDirectory.class, null);
        FragmentCompaniesDirectory home = fragment(directory, FragmentCompaniesDirectory.class);
        ((ViewPager) directory.findViewById(R.id.vp_companies)).setCurrentItem(2);
        // Gives the pager switch time to create the search page before the child fragments are
        // scanned.
        Host.settle(300);
        Fragment search = null;
        // The search page is picked out by type, because the order of the child fragments is not
        // relied on.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof FragmentSearchCompanyList) {
                search = page;
            }
        }
        ((SearchView) search.getView().findViewById(R.id.sv_search)).setQuery("Harbour", true);

        // The lambda needs an effectively final reference and search is reassigned in the loop, so
        // it is copied to page first.
        Fragment page = search;
        // Passing true to setQuery submits the query, and the test waits for the result to show
        // among the page's visible texts.
        waitFor(() -> Host.visibleTexts(page.getView()).contains("Harbour Legal"));
    }
}

/*
 * Verifies that favouriting a service on its detail page records it on the server, and that the
 * favourites screen then lists it under the service tab and opens its detail. tab() looks through
 * the child fragments of the FragmentFavoritesHome in the activity and returns the first one of
 * the wanted type. If there is none, it fails the test. Before paging, the test waits for the
 * building tab's content so the screen has loaded. It then switches the pager to the services page
 * and checks that only the favoured service appears there.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.favorites.fragments.FragmentFavoriteBuildingList;
import com.jalsatix.commnue.modules.favorites.fragments.FragmentFavoriteBussinessList;
import com.jalsatix.commnue.modules.favorites.fragments.FragmentFavoritesHome;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class J122MyFavoritesTest extends JobTest {

    /**
     * The pager's page fragments are children of FragmentFavoritesHome, so they are found through
     * its child fragment manager and not the activity's. A tab that has not been created yet fails
     * here with an AssertionError naming the class.
     */
    private Fragment tab(Activity favorites, Class<?> type) {
        for (Fragment f : fragment(favorites, FragmentFavoritesHome.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void aServiceFavouredOnItsPageShowsInTheServiceTabAndOpensIt() {
        signIn(ALICE, "secret1");
        Activity service = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(2));
        waitForText(service, "Contract review");
        click(service, R.id.ll_favorite);
        // Waiting for the favourites row in the server store makes sure the toggle reached the
        // backend before the favourites screen opens. Checking only the screen could race the
        // request.
        waitFor(() -> server.getStore().first("favorites", "object", "service", "object_id", 2) != null);

        Activity favorites = open(FragmentFavoritesHome.class, FragmentFavoritesHome.makeArguments());
        Fragment buildings = tab(favorites, FragmentFavoriteBuildingList.class);
        waitFor(() -> Host.visibleTexts(buildings.getView()).contains("Garden Tower"));
        // Tabs: spaces, events, services, experts.
        ((ViewPager) favorites.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Setting item 2 selects the services page, and the settle lets the pager create and
        // attach that page before tab() looks for it.
        Host.settle(200);
        Fragment services = tab(favorites, FragmentFavoriteBussinessList.class);
        waitFor(() -> Host.visibleTexts(services.getView()).contains("Contract review"));
        // A service that was not favoured here must not appear, which shows the list is limited to
        // favourites.
        assertFalse(Host.visibleTexts(services.getView()).contains("Company registration"));

        clickText(favorites, "Contract review");
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Host.nextStarted(favorites)) != null);
        assertEquals(FragmentBussinessDetail.class.getName(), page[0].getStringExtra("detail_fragment_class"));
    }
}

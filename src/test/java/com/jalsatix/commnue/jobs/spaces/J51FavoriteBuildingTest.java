/*
 * Signs in user 1 and toggles building 2 as a favorite through the detail toolbar menu. After each
 * step it checks both which menu item is visible and the matching rows in the test server's
 * favorites table.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.jalsatix.commnue.R;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J51FavoriteBuildingTest extends SpacesJobTest {

    /**
     * Counts the favorites rows for user 1 whose object is building and whose object id is 2, so a
     * duplicate add would give 2, not 1.
     */
    private int favorites() {
        return server.getStore().where("favorites", row -> row.get("user_id").getAsInt() == 1
                && "building".equals(row.get("object").getAsString()) && row.get("object_id").getAsInt() == 2).size();
    }

    @Test
    public void aBuildingIsFavoritedAndUnfavoritedFromItsMenu() {
        signIn(ALICE, "secret1");
        Activity detail = openBuilding(2, "Harbour Centre");
        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        // Waiting until remove is hidden means the starting favorite state has been applied before
        // the add item is checked.
        waitFor(() -> !menu.findItem(R.id.action_remove_favorite).isVisible());
        assertTrue(menu.findItem(R.id.action_add_favorite).isVisible());

        menu.performIdentifierAction(R.id.action_add_favorite, 0);
        waitFor(() -> menu.findItem(R.id.action_remove_favorite).isVisible());
        assertEquals(1, favorites());
        assertTrue(!menu.findItem(R.id.action_add_favorite).isVisible());

        menu.performIdentifierAction(R.id.action_remove_favorite, 0);
        waitFor(() -> menu.findItem(R.id.action_add_favorite).isVisible());
        // The add item can show again before the delete reaches the store, so a short settle comes
        // before the count.
        Host.settle(200);
        assertEquals(0, favorites());
    }
}

/*
 * Runs the building search screen. The first test picks a city in a picker activity and then a
 * facility filter; the second types a query and fires the IME search action. Each waits for a
 * building to drop off the list before checking which buildings remain.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalsatix.commnue.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J31BuildingSearchTest extends SpacesJobTest {

    @Test
    public void buildingsAreSearchedByCityAndFilter() {
        signIn(ALICE, "secret1");
        Activity search = openSearch();
        waitForText(search, "Chaoyang Hub");
        assertTrue(texts(search).containsAll(java.util.Arrays.asList("Garden Tower", "Harbour Centre")));

        click(search, R.id.tv_modui2_search_city);
        Activity picker = next(search);
        clickRow(picker, "Shanghai");
        // returnResult hands the picker's result back to the search activity, which then reloads
        // for the chosen city.
        returnResult(search, picker);
        waitFor(() -> !texts(search).contains("Chaoyang Hub"));
        assertTrue(texts(search).containsAll(java.util.Arrays.asList("Shanghai", "Garden Tower", "Harbour Centre")));

        // Opening the Facilities filter and choosing Parking narrows the list further, within the
        // chosen city.
        clickText(search, "Facilities");
        clickText(search, "Parking");
        waitFor(() -> !texts(search).contains("Harbour Centre"));
        assertTrue(texts(search).contains("Garden Tower"));
        assertFalse(texts(search).contains("Chaoyang Hub"));
    }

    @Test
    public void theSearchTextNarrowsTheList() {
        // There is no sign-in in this test, yet the search list still loads.
        Activity search = openSearch();
        waitForText(search, "Chaoyang Hub");

        EditText query = (EditText) search.findViewById(R.id.et_modui2_search_query);
        query.setText("Harbour");
        // The search is fired through onEditorAction with IME_ACTION_SEARCH, as the keyboard's
        // search key would do.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        waitFor(() -> !texts(search).contains("Chaoyang Hub"));
        assertTrue(texts(search).contains("Harbour Centre"));
        assertFalse(texts(search).contains("Garden Tower"));
    }
}

/*
 * Drives the city picker opened from the building search. Picking a row returns the city to the
 * search, which then reloads for that city. Sliding along the letter index selects the first city
 * under a letter. Tapping a section header picks nothing. openPicker taps the search's city label
 * and waits until the list shows a known city before it returns the picker.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevan.models.CityModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.cityselecter.bean.SortModel;
import com.jalsatix.commnue.modules.cityselecter.widget.SideBar;

import org.junit.Test;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class J38CityPickerTest extends SpacesJobTest {

    private Activity openPicker(Activity search) {
        click(search, R.id.tv_modui2_search_city);
        Activity picker = next(search);
        waitForText(picker, "Hong Kong");
        return picker;
    }

    @Test
    public void aPickedCityIsReturnedAndSearchedIn() {
        Activity search = openSearch();
        waitForText(search, "Chaoyang Hub");
        Activity picker = openPicker(search);

        clickRow(picker, "Beijing");

        // The picker sets result code 5 and puts the picked CityModel under the extra named city.
        assertEquals(5, shadowOf(picker).getResultCode());
        assertEquals("Beijing", ((CityModel) shadowOf(picker).getResultIntent().getSerializableExtra("city")).getName());
        // The search sees the choice only once the result is passed back. It then drops rows
        // outside the picked city, which the next line waits for.
        returnResult(search, picker);
        waitFor(() -> !texts(search).contains("Garden Tower"));
        assertEquals("Beijing", ((TextView) search.findViewById(R.id.tv_modui2_search_city)).getText().toString());
    }

    @Test
    public void aLetterOfTheIndexSelectsItsFirstCity() {
        Activity picker = openPicker(openSearch());
        ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
        SideBar index = (SideBar) picker.findViewById(R.id.sidrbar);
        TextView shown = (TextView) picker.findViewById(R.id.dialog);

        // Moves a finger down the index until it touches "H".
        for (int y = 0; y < index.getHeight() && !"H".contentEquals(shown.getText()); y++) {
            // Each event is one pixel lower, at x 5. The loop ends at the bottom of the index or
            // as soon as the letter popup reads H, so it never slides past that letter.
            index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 5, y, 0));
        }
        // Gives the list time to apply the selection before the selected item is read.
        Host.settle(100);

        assertEquals("Hong Kong", ((SortModel) cities.getItemAtPosition(cities.getSelectedItemPosition())).getName());
    }

    @Test
    public void tappingTheHeaderBesideItsRowsPicksNoCity() {
        Activity picker = openPicker(openSearch());
        ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
        // Position 0 is the first child, which here is the header above its rows. Since the picker
        // is not finishing, no city was returned.
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        assertFalse(picker.isFinishing());
    }
}

/*
 * Taps the map icon on building 2's detail and checks that the map picker screen opens and shows
 * the building's coordinates as text.
 */
package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.activity.MyMapPickerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J39PlaceOnMapTest extends SpacesJobTest {

    @Test
    public void theMapIconShowsTheBuildingsPlace() {
        Activity detail = openBuilding(2, "Harbour Centre");

        click(detail, R.id.iv_address_map);

        Activity map = next(detail);
        assertEquals(MyMapPickerActivity.class, map.getClass());
        // Passing the texts as the message shows what the screen did display if the check fails.
        assertTrue(texts(map).toString(), texts(map).contains("31.231700, 121.484600"));
    }
}

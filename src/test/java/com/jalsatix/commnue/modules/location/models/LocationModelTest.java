/*
 * Checks that a LocationModel written out with toString and read back through the String
 * constructor keeps all seven values. Also checks that empty or unparseable text gives an empty
 * city code and name and latitude 0.
 */
package com.jalsatix.commnue.modules.location.models;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationModelTest {

    @Test
    public void savedTextReadsBackTheSameFix() {
        LocationModel saved = new LocationModel("广东省", "020", 113.26, 23.13, "天河路 1 号", "广州市", 161);

        LocationModel read = new LocationModel(saved.toString());

        assertEquals("广东省", read.getProvince());
        assertEquals("020", read.getCityCode());
        // Doubles are compared with a 1e-9 tolerance, so a rounding difference in the last digit
        // of the text form does not fail the check.
        assertEquals(113.26, read.getLongitude(), 1e-9);
        assertEquals(23.13, read.getLatitude(), 1e-9);
        assertEquals("天河路 1 号", read.getAddress());
        assertEquals("广州市", read.getCityName());
        assertEquals(161, read.getLocationType());
    }

    @Test
    public void nothingSavedOrBadTextGivesAnUnknownLocationWithEmptyTexts() {
        for (String text : new String[]{"", "not json"}) {
            LocationModel read = new LocationModel(text);
            assertEquals("", read.getCityCode());
            assertEquals("", read.getCityName());
            assertEquals(0, read.getLatitude(), 0);
        }
    }
}

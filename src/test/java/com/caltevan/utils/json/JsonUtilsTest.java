/*
 * Checks the lenient JSON getters. A missing key, a JSON null, a value of the wrong type or a null
 * container each yields a default instead of an exception: an empty string, 0, NaN, false or null.
 * This lets parsers read partial server replies.
 */
package com.caltevan.utils.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void missingKeysGiveDefaults() throws Exception {
        JSONObject object = new JSONObject("{\"name\":null,\"star\":\"x\"}");

        assertEquals("", JsonUtils.getString(object, "absent"));
        // A JSON null reads as an empty string, not as the text null.
        assertEquals("", JsonUtils.getString(object, "name"));
        assertEquals(0, JsonUtils.getInt(object, "absent"));
        // NaN lets LocationsParser fall back from evaluation_star to evaluation.
        assertTrue(Double.isNaN(JsonUtils.getDouble(object, "absent")));
        // A string where a number is expected also gives NaN.
        assertTrue(Double.isNaN(JsonUtils.getDouble(object, "star")));
        assertFalse(JsonUtils.getBoolean(object, "absent"));
        assertNull(JsonUtils.getJsonObject(object, "absent"));
        assertNull(JsonUtils.getJsonArray(object, "absent"));
    }

    @Test
    public void nullContainersGiveDefaults() {
        assertEquals("", JsonUtils.getString(null, "a"));
        assertEquals(0, JsonUtils.getInt(null, "a"));
        assertTrue(Double.isNaN(JsonUtils.getDouble(null, "a")));
        assertNull(JsonUtils.getJsonArray(null, "a"));
        // A null array is accepted as well as a null object.
        assertNull(JsonUtils.getJSONObjectFromArray(0, null));
    }

    @Test
    public void arrayElementsThatAreNotObjectsGiveNull() throws Exception {
        JSONArray array = new JSONArray("[{\"id\":3}, 5]");

        assertNotNull(JsonUtils.getJSONObjectFromArray(0, array));
        assertEquals(3, JsonUtils.getInt(JsonUtils.getJSONObjectFromArray(0, array), "id"));
        // Index 1 holds the number 5, not an object, and index 2 is past the end of the
        // two-element array; both give null.
        assertNull(JsonUtils.getJSONObjectFromArray(1, array));
        assertNull(JsonUtils.getJSONObjectFromArray(2, array));
    }
}

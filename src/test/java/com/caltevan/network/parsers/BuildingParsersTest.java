/*
 * Feeds LocationsParser.parseBuilding hand-written JSON and checks each sub-list it builds, via
 * the tag, attachment, phone, service, room-type and customer-service parsers. Array entries that
 * are not JSON objects are dropped. Missing arrays give empty lists that can still be added to.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.BuildingServiceModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The sub-lists of a building reply, read by the tag, attachment, phone, service, room-type and
 * customer-service parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingParsersTest {

    @Test
    public void buildingReadsItsSubListsAndSkipsEntriesThatAreNotObjects() throws Exception {
        BuildingModel building = LocationsParser.parseBuilding(new JSONObject("{\"id\":2,\"name\":\"Tower\","
                + "\"building_tags\":[{\"id\":1,\"name\":\"Wifi\",\"icon\":\"i.png\",\"icon_with_bg\":\"ib.png\"}, \"x\"],"
                + "\"building_attachments\":[{\"id\":5,\"content\":\"http://x/b.jpg\",\"filename\":\"b.jpg\"}],"
                + "\"phones\":[{\"id\":1,\"name\":\"Desk\",\"phone\":\"123\"}, null],"
                + "\"building_services\":[{\"id\":3,\"name\":\"Coffee\",\"icon\":\"c.png\"}],"
                + "\"building_room_types\":[{\"id\":4,\"description\":\"Office\",\"quick_booking_url\":\"http://x/book\"}],"
                + "\"customer_services\":[{\"id\":8,\"name\":\"Cs\"},{\"id\":9}]}"));

        // The string entry "x" in building_tags is dropped, leaving one tag; icon_with_bg is read
        // into getIconWithBg.
        assertEquals("ib.png", building.getTagList().get(0).getIconWithBg());
        assertEquals(1, building.getTagList().size());
        assertEquals("http://x/b.jpg", building.getBuildingAttachments().get(0).getContent());
        // The null entry in phones is dropped.
        assertEquals(1, building.getPhones().size());
        assertEquals("Coffee", building.getBuildingServices().get(0).getName());
        assertEquals("http://x/book", building.getBuildingRoomTypes().get(0).getQuickBookingUrl());
        // A customer-service entry with only an id is still kept, so both entries count.
        assertEquals(2, building.getCustomerServiceUsers().size());
    }

    @Test
    public void missingSubListsAreEmptyMutableLists() throws Exception {
        // With no sub-list keys, each list is empty rather than null.
        BuildingModel building = LocationsParser.parseBuilding(new JSONObject("{\"id\":2}"));
        assertEquals(0, building.getTagList().size());
        assertEquals(0, building.getBuildingAttachments().size());
        assertEquals(0, building.getCustomerServiceUsers().size());

        // parseArray(null) returns an empty list that accepts add.
        List<BuildingServiceModel> services = new BuildingServiceParser().parseArray((JSONArray) null);
        services.add(new BuildingServiceModel());
        assertEquals(1, services.size());
    }
}

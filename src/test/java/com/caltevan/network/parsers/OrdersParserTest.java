/*
 * Checks OrdersParser's mapping of order status, prices and the nested product, room, attachments
 * and building, including what it returns for missing values and for null input.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.OrderModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrdersParserTest {

    @Test
    public void missingOrUnknownStatusIsUnpaid() throws Exception {
        // Order 1 is paid. Order 2 has an unknown status and order 3 has none; both must read as
        // unpaid.
        List<OrderModel> orders = OrdersParser.parseOrders(new JSONArray(
                "[{\"id\":1,\"status\":\"paid\"},{\"id\":2,\"status\":\"refunding\"},{\"id\":3}]"));

        assertEquals(OrderModel.OrderStatus.paid, orders.get(0).getStatus());
        assertEquals(OrderModel.OrderStatus.unpaid, orders.get(1).getStatus());
        assertEquals(OrderModel.OrderStatus.unpaid, orders.get(2).getStatus());
    }

    @Test
    public void readsPricesAndTheNestedProductRoomAndBuilding() throws Exception {
        OrderModel order = OrdersParser.parseOrder(new JSONObject("{\"id\":9,\"order_number\":\"A1\",\"price\":120,"
                + "\"product\":{\"id\":4,\"base_price\":\"35.5\",\"unit_price\":\"hour\","
                + "\"room\":{\"name\":\"Room 1\",\"area\":20,\"attachments\":[{\"content\":\"http://x/a.jpg\"}]}}}"));

        // A delta of 0 demands exact equality of the doubles.
        assertEquals(120, order.getPrice(), 0);
        // No discount price: 0, which the order row reads as "no discount" (not NaN).
        assertEquals(0, order.getDiscount_price(), 0);
        // base_price arrives as the string "35.5" and is read as a double; unit_price stays text.
        assertEquals(35.5, order.getProduct().getBase_price(), 0);
        assertEquals("hour", order.getProduct().getUnit_price());
        assertEquals("http://x/a.jpg", order.getProduct().getRoom().getAttachments().get(0).getContent());
        // The reply has no building in the room, yet the parser supplies a non-null one.
        assertNotNull(order.getProduct().getRoom().getBuilding());
        // Null input gives a null order.
        assertNull(OrdersParser.parseOrder(null));
    }
}

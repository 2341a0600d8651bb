/*
 * Checks the order history screen that the main screen opens when asked with GO_TO_ORDER_LIST.
 * Orders fall under the tab of their status, a tapped order opens its detail page, and a pull to
 * refresh during a search keeps showing only matching orders. A helper switches the pager to a tab
 * and finds the order list fragment whose status argument matches it, so each test reads the texts
 * of just that list.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.orders.fragments.FragmentOrderList;
import com.jalsatix.commnue.modules.orders.fragments.OrderHistoryFragment;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J119OrderHistoryByStatusTest extends JobTest {

    /** The list of the tab at position (all, unpaid, paid, completed, cancelled), once it is shown. */
    private Fragment tab(Activity main, int position) {
        // The history fragment must already be attached, which is why callers settle after the
        // launch before calling this.
        OrderHistoryFragment history = fragment(main, OrderHistoryFragment.class);
        ((ViewPager) history.getView().findViewById(R.id.vp_main)).setCurrentItem(position);
        // The pause lets the pager create the page just selected, so its list fragment can be
        // found below.
        Host.settle(200);
        // The position indexes this array, so 0 gives null for the all tab and 2 gives "paid". A
        // position above 4 throws ArrayIndexOutOfBoundsException.
        String status = new String[]{null, "unpaid", "paid", "completed", "cancelled"}[position];
        for (Fragment list : history.getChildFragmentManager().getFragments()) {
            String own = list.getArguments() == null ? null : list.getArguments().getString(FragmentOrderList.PARAM_STATUS);
            // A null status matches only a list with no status argument, and a missing arguments
            // bundle counts as no status. The first matching fragment wins.
            if (list instanceof FragmentOrderList && (status == null ? own == null : status.equals(own))) {
                return list;
            }
        }
        // Reached when the selected page's fragment is not yet among the child fragments.
        throw new AssertionError("no tab " + position);
    }

    @Test
    public void aBookedOrderShowsUnderItsStatusAndOpensItsDetail() {
        // The booking page of the order web made an unpaid order of the office for Alice.
        JsonObject booking = new JsonObject();
        booking.addProperty("user_id", 1);
        booking.addProperty("product_id", 3);
        booking.addProperty("order_number", "203006010001");
        booking.addProperty("price", 8000);
        booking.addProperty("discount_price", 8000);
        booking.addProperty("start_date", "2030-07-01 00:00:00");
        booking.addProperty("end_date", "2030-07-31 23:59:59");
        booking.addProperty("status", "unpaid");
        // The store hands back the inserted row with its new id, which the detail URL checked at
        // the end must carry.
        int id = server.getStore().insert("orders", booking).get("id").getAsInt();
        signIn(ALICE, "secret1");

        // The app's way to the order list: the main screen asked to go to it (JS goBackToOrderList).
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.GO_TO_ORDER_LIST, true));
        // Gives the main screen time to act on the extra and bring up the history fragment before
        // tab looks it up.
        Host.settle(300);

        Fragment unpaid = tab(main, 1);
        waitFor(() -> Host.visibleTexts(unpaid.getView()).contains("203006010001"));
        assertTrue(Host.visibleTexts(unpaid.getView()).contains("Office 301"));
        Fragment paid = tab(main, 2);
        waitFor(() -> Host.visibleTexts(paid.getView()).contains("202405010001"));
        // The new order must stay out of the paid list, which shows that each list filters by its
        // status.
        assertFalse(Host.visibleTexts(paid.getView()).contains("203006010001"));

        // tab is called again to switch back to the unpaid page and read its texts after the pager
        // has moved away.
        List<String> unpaidTexts = Host.visibleTexts(tab(main, 1).getView());
        assertTrue(unpaidTexts.contains("203006010001"));
        assertTrue(unpaidTexts.toString(), unpaidTexts.toString().contains("2030-07-31"));
        clickText(main, "203006010001");
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Host.nextStarted(main)) != null);
        // This detail URL has no /mobile part, and it ends in the id returned by the store.
        assertEquals(server.getBaseUrl() + "/order?ptype=order&orderid=" + id,
                page[0].getBundleExtra("detail_fragment_args").getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void aRefreshWhileSearchingKeepsShowingOnlyTheMatchingOrders() {
        signIn(ALICE, "secret1");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.GO_TO_ORDER_LIST, true));
        Host.settle(300);
        Fragment all = tab(main, 0);
        waitFor(() -> Host.visibleTexts(all.getView()).contains("202405020001"));

        ((SearchView) all.getView().findViewById(R.id.sv_search)).setQuery("20240501", false);
        // The query is set without submitting it, and the pause lets the list filter its rows.
        Host.settle(200);
        assertFalse(Host.visibleTexts(all.getView()).contains("202405020001"));
        // Pull to refresh: the first page comes again while the search is still typed.
        ((SwipeRefreshLayout.OnRefreshListener) all).onRefresh();
        // onRefresh is called directly because the list fragment itself is the refresh listener,
        // and the pause lets the first page load again.
        Host.settle(500);
        List<String> shown = Host.visibleTexts(all.getView());
        assertTrue(shown.toString(), shown.contains("202405010001"));
        assertFalse(shown.toString(), shown.contains("202405020001"));
    }
}

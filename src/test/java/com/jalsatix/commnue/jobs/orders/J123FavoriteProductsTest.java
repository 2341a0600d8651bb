/*
 * Checks that removing a favourite product by long press asks for confirmation first. Cancelling
 * leaves the server row in place, and confirming deletes it and removes the item from the list.
 * The test seeds a favourites row straight into the server store before signing in, so the list
 * has something to show. longPressText finds the TextView with exactly the given text by a
 * depth-first walk, climbs to the nearest long-clickable ancestor and long-presses it. favoured()
 * reads the row back from the store to judge the outcome.
 */
package com.jalsatix.commnue.jobs.orders;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.favorites.fragments.FragmentFavoriteProductList;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J123FavoriteProductsTest extends JobTest {

    /**
     * Returns null once no favourites row for product 1 remains, which is how the test detects the
     * deletion.
     */
    private JsonObject favoured() {
        return server.getStore().first("favorites", "object", "product", "object_id", 1);
    }

    @Test
    public void removingAFavouriteProductAsksFirst() {
        // Alice favoured the meeting room on its booking page (from a web page).
        JsonObject row = new JsonObject();
        // user_id 1 ties the row to the account signed in below; with another id the list would
        // have nothing to show.
        row.addProperty("user_id", 1);
        row.addProperty("object", "product");
        row.addProperty("object_id", 1);
        row.addProperty("creation_date", "2024-05-09 10:00:00");
        server.getStore().insert("favorites", row);
        signIn(ALICE, "secret1");
        Activity list = open(FragmentFavoriteProductList.class, FragmentFavoriteProductList.makeArguments());
        waitForText(list, "Meeting room A");

        longPressText(list, "Meeting room A");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Delete"));
        // The negative button cancels, and the row must survive it.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull("cancelling keeps it", favoured());

        longPressText(list, "Meeting room A");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Deletion is asynchronous, so the test polls the store first and then the list until the
        // text disappears.
        waitFor(() -> favoured() == null);
        waitFor(() -> !texts(list).contains("Meeting room A"));
    }

    private void longPressText(Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        // Starting from the matched text, the loop climbs parent by parent to the first
        // long-clickable view, which is where the long-press handler runs.
        while (!view.isLongClickable()) {
            view = (android.view.View) view.getParent();
        }
        view.performLongClick();
        sandbox.host.Host.settle(200);
    }

    private static android.view.View find(android.view.View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches by its
        // plain characters.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        // Children are searched in order and the first match wins, so with duplicate texts the
        // earliest one in the tree is returned. Null means there was no match anywhere below this
        // view.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

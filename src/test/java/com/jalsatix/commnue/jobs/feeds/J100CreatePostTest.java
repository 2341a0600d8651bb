/*
 * Drives the new-post screen from the feeds home: a PNG written to app storage is named in a
 * system property before the picker opens, the post is published, and then the fake server's
 * store, the stored attachment URL and the building list are each checked. The empty-post test
 * publishes nothing and checks both the refusal message and the store's feed count. galleryPicture
 * and touchPickerButton are package-level, so the media picker test reuses them.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentBuildingFeedList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J100CreatePostTest extends JobTest {

    /** A picture in the phone's gallery. */
    static File galleryPicture(String name) throws Exception {
        // The file goes in the app's files directory, so no storage setup is needed; its name is
        // the text that waitForText later looks for on the screen.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // A 40 by 30 pixel bitmap filled with blue, which is enough to make a valid PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect here, because PNG is lossless and Android ignores
            // the quality hint for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Touches a button of the picture source dialog (it reacts to touches, not clicks). */
    static void touchPickerButton(int id) {
        dialogTouch(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void dialogTouch(android.view.View button) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, x and y are 0, and no ACTION_UP follows, so the
        // button gets a press and never a release.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Runs after every test, so a later test's picker does not find this picture.
     */
    @After
    public void emptyGallery() {
        System.clearProperty("imgsel.images");
    }

    private Activity newPost() {
        // The add button on the home screen starts the new-post screen, and next returns that
        // started activity.
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        click(home, R.id.fab_add);
        return next(home);
    }

    @Test
    public void aPostWithTextAndAPictureIsPublishedAndListedFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The path is set before the new-post screen opens and is cleared again in emptyGallery.
        System.setProperty("imgsel.images", galleryPicture("open-day.png").getPath());
        signIn(ALICE, "secret1");
        Activity create = newPost();

        type(create, R.id.et_bigger, "Open day photos");
        click(create, R.id.btn_add);
        dialogTexts();
        touchPickerButton(R.id.bt_gallery);
        waitForText(create, "open-day.png");
        // Menu.FIRST is the menu item that publishes; anEmptyPostIsRefused clicks the same item.
        shadowOf(create).clickMenuItem(Menu.FIRST);

        // The store is only queried once the screen is finishing, which happens after the publish
        // completes.
        waitFor(create::isFinishing);
        JsonObject post = server.getStore().where("feeds", "content", "Open day photos").get(0);
        String picture = post.getAsJsonArray("attachments").get(0).getAsJsonObject().get("content").getAsString();
        // The attachment's content field holds the uploaded file's URL, so a 200 response shows
        // that the picture reached the file server.
        HttpURLConnection stored = (HttpURLConnection) new URL(picture).openConnection();
        assertEquals(200, stored.getResponseCode());

        // A fresh home screen, so its lists are loaded after the post exists.
        Activity home = open(FragmentFeedsHome.class, FragmentFeedsHome.makeArguments());
        FragmentBuildingFeedList building = FeedRows.page(home, FragmentBuildingFeedList.class);
        waitFor(() -> FeedRows.row(building, "Open day photos") != null);
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView)
                building.getView().findViewById(R.id.rv_items);
        // row() would find the post at any position, so adapter position 0 is scrolled to and
        // checked on its own to prove the post is listed first.
        rows.scrollToPosition(0);
        sandbox.host.Host.settle(50);
        assertTrue(sandbox.host.Host.visibleTexts(rows.findViewHolderForAdapterPosition(0).itemView)
                .contains("Open day photos"));
    }

    @Test
    public void anEmptyPostIsRefused() {
        signIn(ALICE, "secret1");
        Activity create = newPost();

        shadowOf(create).clickMenuItem(Menu.FIRST);

        waitForText(create, create.getString(R.string.modui1_feed_empty));
        // The count matches the two feeds that someoneElsesPostOffersNoDelete also counts, so the
        // refused post never reached the server.
        assertEquals(2, server.getStore().where("feeds", row -> true).size());
    }
}

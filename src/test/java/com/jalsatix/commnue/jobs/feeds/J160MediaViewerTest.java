/*
 * Covers both media screens. The picture viewer shows the file name and loads the image into
 * vt_pic. The video activity hands param_url to its VideoView, and without that extra it finishes
 * at once and shows a toast.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.VideoView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.media.activities.PlayVideoActivity;
import com.jalsatix.commnue.modules.media.fragments.FragmentShowMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import sandbox.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J160MediaViewerTest extends JobTest {

    @Test
    public void aPictureIsShownUnderItsFileName() {
        signIn(ALICE, "secret1");
        // The second argument is null and the last is the file name that the screen shows.
        Activity viewer = open(FragmentShowMedia.class, FragmentShowMedia.createShowMediaFragmentBundle(
                server.getBaseUrl() + "/files/placeholder.png", null, 1, "poster.png"));

        waitForText(viewer, "poster.png");
        ImageView picture = (ImageView) viewer.findViewById(R.id.vt_pic);
        // This uses instanceof, so any bitmap drawable ends the wait, unlike the exact class check
        // in the photo viewer test.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aVideoPlaysFromItsUrlAndOneWithoutSourceCloses() {
        signIn(ALICE, "secret1");
        String url = server.getBaseUrl() + "/files/clip.mp4";
        Activity player = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("param_url", url));
        VideoView video = (VideoView) player.findViewById(R.id.vv_video);
        // Robolectric's VideoView shadow records the URI it was given, without playing anything.
        assertEquals(url, shadowOf(video).getVideoURIString());

        // The same activity without the param_url extra.
        Activity none = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class));
        assertTrue(none.isFinishing());
        // The toast is read from Robolectric's record of the latest toast.
        assertEquals(none.getString(R.string.modui1_video_unavailable), ShadowToast.getTextOfLatestToast());
    }
}

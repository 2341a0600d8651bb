/*
 * Opens the photo viewer on three pictures with index 1 and checks the pager's size, its start
 * page, and that the page's image is replaced after loading.
 */
package com.jalsatix.commnue.jobs.feeds;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.caltevan.models.AttachmentModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.media.fragments.FragmentPhotoView;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class J159PhotoViewerTest extends JobTest {

    @Test
    public void thePagerStartsOnTheTappedPicture() {
        ArrayList<AttachmentModel> pictures = new ArrayList<>();
        // Ids 1 to 3 all point at the same file, so only the pager's index tells the pages apart.
        for (int i = 1; i <= 3; i++) {
            AttachmentModel picture = new AttachmentModel();
            picture.setId(i);
            picture.setContent(server.getBaseUrl() + "/files/placeholder.png");
            picture.setAttachment_type("image/png");
            pictures.add(picture);
        }
        signIn(ALICE, "secret1");

        Activity viewer = open(FragmentPhotoView.class, FragmentPhotoView.makeArguments(pictures, 1));

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The start index of 1 passed to makeArguments selects the second of the three pages.
        assertEquals(1, pager.getCurrentItem());
        // The placeholder is a plain bitmap; the downloaded picture replaces it once Picasso hands it back.
        ImageView page = (ImageView) pager.getChildAt(1);
        // This compares the exact class rather than using instanceof, so a subclass of
        // BitmapDrawable counts as the loaded picture while a plain one does not.
        waitFor(() -> page.getDrawable() != null && page.getDrawable().getClass() != BitmapDrawable.class);
    }
}

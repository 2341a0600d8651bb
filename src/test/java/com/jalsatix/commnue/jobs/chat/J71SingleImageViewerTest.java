/*
 * Opens the single-image viewer with a URL on the test server and waits until the image view holds
 * a bitmap, which shows the file was fetched and decoded. The first argument to makeArguments is
 * passed as null.
 */
package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.fragments.FragmentShowImage;

import org.junit.Test;

public class J71SingleImageViewerTest extends ChatJobTest {

    @Test
    public void theImageAtTheUrlIsShown() {
        signIn(ALICE, "secret1");

        Activity viewer = open(FragmentShowImage.class,
                FragmentShowImage.makeArguments(null, server.getBaseUrl() + "/files/placeholder.png"));

        ImageView picture = (ImageView) viewer.findViewById(R.id.vt_pic);
        // Polled, because loading runs asynchronously and the view starts without a bitmap
        // drawable.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }
}

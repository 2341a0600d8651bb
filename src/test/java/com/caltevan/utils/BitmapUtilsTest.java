/*
 * Checks the group-chat avatar composer under Robolectric's native graphics mode, so the pixel
 * colours read back were really drawn. Two solid bitmaps are composed and sampled at fixed points.
 * Inputs holding fewer than two non-null bitmaps are shown to be passed through or refused.
 */
package com.caltevan.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    /**
     * Solid 50×50 ARGB_8888 bitmap; with one colour per input, any sampled pixel tells which input
     * covers it.
     */
    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void twoAvatarsOverlapOnTheDiagonal() {
        Bitmap result = BitmapUtils.generateOverlapingGroupChatAvatar(
                Arrays.asList(filled(Color.RED), filled(Color.BLUE)));

        // The result is 240 pixels wide from 50-pixel inputs, so the avatars are scaled; (60,60)
        // lies only in the first avatar and (180,180) only in the second.
        assertEquals(240, result.getWidth());
        assertEquals(Color.RED, result.getPixel(60, 60));
        assertEquals(Color.BLUE, result.getPixel(180, 180));
        // The second avatar is drawn over the first where they overlap.
        assertEquals(Color.BLUE, result.getPixel(130, 130));
        // The top-right corner lies off the diagonal and stays uncovered.
        assertEquals(Color.TRANSPARENT, result.getPixel(235, 5));
    }

    @Test
    public void fewerThanTwoUsableAvatarsAreNotComposed() {
        Bitmap only = filled(Color.RED);
        // A list whose only non-null entry is one bitmap gives back that same instance,
        // uncomposed; an empty list gives null.
        assertSame(only, BitmapUtils.generateOverlapingGroupChatAvatar(Arrays.asList(only, null)));
        assertNull(BitmapUtils.generateOverlapingGroupChatAvatar(Collections.<Bitmap>emptyList()));
    }
}

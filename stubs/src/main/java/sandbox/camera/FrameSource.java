/*
 * Stand-in for the device camera's preview frames (android.hardware.Camera and its
 * PreviewCallback). There is no camera on this host: the scene in front of the lens is the
 * picture last given to pointAt, and each frame is that picture's luminance (the Y plane of an
 * NV21 preview frame), delivered at a camera-like frame rate. With nothing in view the frames
 * are blank grey.
 */
package sandbox.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public final class FrameSource {

    /** Time between two frames, about 15 frames a second. */
    public static final long FRAME_INTERVAL_MS = 66;

    private static final int BLANK_WIDTH = 640;
    private static final int BLANK_HEIGHT = 480;

    private static Frame scene;
    private static Frame blank;

    private FrameSource() {
    }

    /** One preview frame: width * height luminance bytes, row by row. */
    public static final class Frame {
        public final byte[] luminance;
        public final int width;
        public final int height;

        Frame(byte[] luminance, int width, int height) {
            this.luminance = luminance;
            this.width = width;
            this.height = height;
        }
    }

    /** Puts the picture in front of the camera; null leaves nothing in view. */
    public static synchronized void pointAt(Bitmap picture) {
        if (picture == null) {
            scene = null;
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // ITU-R BT.601 luma, as the camera's YUV conversion does.
            luminance[i] = (byte) ((299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000);
        }
        scene = new Frame(luminance, width, height);
    }

    /** The frame the camera sees now. */
    public static synchronized Frame capture() {
        if (scene != null)
            return scene;
        if (blank == null) {
            byte[] grey = new byte[BLANK_WIDTH * BLANK_HEIGHT];
            Arrays.fill(grey, (byte) 0x80);
            blank = new Frame(grey, BLANK_WIDTH, BLANK_HEIGHT);
        }
        return blank;
    }
}

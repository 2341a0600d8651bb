package com.jalsatix.commnue.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

import sandbox.camera.FrameSource;

/**
 * The scanner's camera: opened on the preview surface, it hands preview frames to the decoder on
 * request and knows the framing rectangle drawn over the preview.
 * Frames come from sandbox.camera.FrameSource, the stand-in for the device camera.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private boolean open;
    private boolean previewing;
    private int surfaceWidth;
    private int surfaceHeight;
    private Rect framingRect;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null)
            cameraManager = new CameraManager();
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera onto the preview surface of the given size.
     */
    public synchronized void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        if (holder == null)
            throw new IOException("no preview surface");
        surfaceWidth = width;
        surfaceHeight = height;
        framingRect = null;
        open = true;
    }

    public synchronized void closeDriver() {
        stopPreview();
        open = false;
        framingRect = null;
    }

    public synchronized void startPreview() {
        if (open)
            previewing = true;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * Sends the next preview frame to the handler as a message: what, arg1 = width, arg2 = height,
     * obj = the luminance bytes. Nothing is sent while the preview is stopped.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (!open || !previewing || handler == null)
            return;
        FrameSource.Frame frame = FrameSource.capture();
        handler.sendMessageDelayed(handler.obtainMessage(what, frame.width, frame.height, frame.luminance),
                FrameSource.FRAME_INTERVAL_MS);
    }

    /**
     * The centred square, 5/8 of the surface's shorter side, that the user aims the code into;
     * null before the camera is open.
     */
    public synchronized Rect getFramingRect() {
        if (!open || surfaceWidth <= 0 || surfaceHeight <= 0)
            return null;
        if (framingRect == null) {
            int side = Math.min(surfaceWidth, surfaceHeight) * 5 / 8;
            int left = (surfaceWidth - side) / 2;
            int top = (surfaceHeight - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * A frame for the decoder. The whole frame is searched: the framing rectangle only guides the
     * user, since the stand-in frames do not share the surface's proportions.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}

/*
 * Drives QR scanning between the main thread and a decode thread. The constructor starts the
 * decode thread and the preview and requests a frame. CameraManager posts each frame to
 * DecodeHandler, which posts success or failure back here, and each answer requests the next
 * frame, so at most one frame is in flight. quitSynchronously stops the preview and the thread.
 */
package com.jalsatix.commnue.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalsatix.commnue.modules.qrScaner.fragments.QRScannerFragment;
import com.jalsatix.commnue.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan of the QR screen: preview frames are decoded one after another on a decode
 * thread; each decoded code goes to the fragment's handleDecode on the main thread, and scanning
 * goes on until quitSynchronously.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared by both handlers; MSG_DECODE is also the what that CameraManager puts
     * on each frame message.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;

    /**
     * PREVIEW while a frame is out for decoding, SUCCESS after a result, DONE after
     * quitSynchronously.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final QRScannerFragment fragment;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * @param decodeFormats the formats to look for, null for QR codes
     * @param characterSet  the text encoding of the codes, null to let the decoder guess
     */
    public CaptureActivityHandler(QRScannerFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // The main looper makes handleMessage, and so the fragment's handleDecode and
        // drawViewfinder, run on the main thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, makeHints(decodeFormats, characterSet));
        state = State.SUCCESS;
        // This must come before the first request, because requestPreviewFrame drops requests
        // while the preview is stopped. Starting in SUCCESS lets restartPreviewAndDecode issue
        // that request.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private static Map<DecodeHintType, Object> makeHints(Vector<BarcodeFormat> decodeFormats, String characterSet) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Null or empty formats fall back to QR codes only.
        Collection<BarcodeFormat> formats = decodeFormats == null || decodeFormats.isEmpty()
                ? Collections.singletonList(BarcodeFormat.QR_CODE) : decodeFormats;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null)
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        return hints;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_DECODE_SUCCEEDED: {
                state = State.SUCCESS;
                Decoded decoded = (Decoded) message.obj;
                fragment.handleDecode(decoded.result, decoded.barcode);
                // The state is SUCCESS here, so this requests the next frame and keeps the scan
                // going after each code.
                restartPreviewAndDecode();
                break;
            }
            case MSG_DECODE_FAILED:
                state = State.PREVIEW;
                // A failed frame just asks for the next one; the viewfinder is not redrawn.
                CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread; no decode result arrives afterwards.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // quit drops the frame message still queued for the decode thread; join waits at most 500
        // ms for a decode in progress.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops answers already posted, so the fragment gets no result after quitting.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
            fragment.drawViewfinder();
        }
    }

    private static final class Decoded {
        final Result result;
        final Bitmap barcode;

        Decoded(Result result, Bitmap barcode) {
            this.result = result;
            this.barcode = barcode;
        }
    }

    /**
     * Decodes the frames on the decode thread and reports to the capture handler.
     */
    private static final class DecodeHandler extends Handler {
        private final Handler captureHandler;
        /**
         * Used only on the decode thread; the hints are set once in the constructor.
         */
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, Handler captureHandler, Map<DecodeHintType, Object> hints) {
            super(looper);
            this.captureHandler = captureHandler;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != MSG_DECODE)
                return;
            byte[] data = (byte[]) message.obj;
            // arg1 and arg2 are the frame's width and height as CameraManager set them.
            PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, message.arg1, message.arg2);
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // The reader is reset after every frame, decoded or not, so no state carries over
                // to the next frame.
                reader.reset();
            }
            if (result != null) {
                // The thumbnail bitmap is built here on the decode thread, not on the main thread.
                Message.obtain(captureHandler, MSG_DECODE_SUCCEEDED, new Decoded(result, toBitmap(source))).sendToTarget();
            } else {
                Message.obtain(captureHandler, MSG_DECODE_FAILED).sendToTarget();
            }
        }

        private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
            // renderThumbnail gives a reduced greyscale ARGB array; its width also serves as the
            // row stride.
            int[] pixels = source.renderThumbnail();
            int width = source.getThumbnailWidth();
            int height = source.getThumbnailHeight();
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        }
    }
}

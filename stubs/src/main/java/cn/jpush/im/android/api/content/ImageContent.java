/*
 * Stand-in for cn.jpush.im.android.api.content.ImageContent of the JMessage SDK (not served by any
 * registry): a picture file on this device. Sender and recipient share the same local file, which
 * also serves as the thumbnail.
 */
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageContent extends MessageContent {

    private final String localPath;

    public ImageContent(File imageFile) throws FileNotFoundException {
        if (imageFile == null || !imageFile.isFile()) {
            throw new FileNotFoundException(String.valueOf(imageFile));
        }
        this.localPath = imageFile.getAbsolutePath();
    }

    /** Answers on the main looper: 0 and the content, or a non-zero code when there is no such file. */
    public static void createImageContentAsync(final File imageFile, final CreateImageContentCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ImageContent content;
                try {
                    content = new ImageContent(imageFile);
                } catch (FileNotFoundException e) {
                    callback.gotResult(871301, "file not found: " + imageFile, (ImageContent) null);
                    return;
                }
                callback.gotResult(0, "Success", content);
            }
        });
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLocalThumbnailPath() {
        return localPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }

    public abstract static class CreateImageContentCallback extends BasicCallback {

        public CreateImageContentCallback() {
        }

        public CreateImageContentCallback(boolean isRunInUIThread) {
            super(isRunInUIThread);
        }

        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);

        @Override
        public void gotResult(int responseCode, String responseMessage) {
            gotResult(responseCode, responseMessage, (ImageContent) null);
        }
    }
}

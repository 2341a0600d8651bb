// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (Maven Central only has
// the later com.tencent.mm.opensdk packages). WeChat is installed only when the system property sandbox.wechat.code
// is set (see WXAPIFactory).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A message to share: title, description, a JPEG thumbnail and the shared object.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public final void setThumbImage(Bitmap thumb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    public interface IMediaObject {
    }
}

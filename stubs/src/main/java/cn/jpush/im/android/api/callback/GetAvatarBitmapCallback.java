/*
 * Stand-in for cn.jpush.im.android.api.callback.GetAvatarBitmapCallback of the JMessage SDK
 * (not served by any registry): answers with a user's avatar; code 0 on success.
 */
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

import cn.jpush.im.api.BasicCallback;

public abstract class GetAvatarBitmapCallback extends BasicCallback {

    public GetAvatarBitmapCallback() {
    }

    public GetAvatarBitmapCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, (Bitmap) null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage, result.length > 0 ? (Bitmap) result[0] : null);
    }
}

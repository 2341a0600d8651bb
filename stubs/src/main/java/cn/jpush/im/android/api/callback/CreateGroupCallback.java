/*
 * Stand-in for cn.jpush.im.android.api.callback.CreateGroupCallback of the JMessage SDK
 * (not served by any registry): answers with the new group's id; code 0 on success.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class CreateGroupCallback extends BasicCallback {

    public CreateGroupCallback() {
    }

    public CreateGroupCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, long groupId);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, 0L);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage, result.length > 0 ? (Long) result[0] : 0L);
    }
}

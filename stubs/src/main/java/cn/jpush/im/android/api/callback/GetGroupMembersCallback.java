/*
 * Stand-in for cn.jpush.im.android.api.callback.GetGroupMembersCallback of the JMessage SDK
 * (not served by any registry): answers with a group's members; code 0 on success.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public abstract class GetGroupMembersCallback extends BasicCallback {

    public GetGroupMembersCallback() {
    }

    public GetGroupMembersCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> members);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, (List<UserInfo>) null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage, result.length > 0 ? (List<UserInfo>) result[0] : null);
    }
}

package com.jalsatix.commnue.network;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.controller.AuthController;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.CommonPreferences;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.chat.ChatConstant;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a login or registration reply into the signed-in session: the REST authorization
 * (AuthController), the last login name and country code, the current user of CurrentSession,
 * and the sign-in at the chat service and the IM.
 * The reply is {"id": int, "client_id": int, "token": str, "jid": str (chat user),
 * "username": str, "xmpp_password": str (the IM password)}.
 */
public class LoginController {

    /** The message a login screen gets when the reply could not be used ("login error"). */
    public static final int LOGIN_ERROR = 1;

    /** The message (obj: the login reply) a login screen gets when WeChat signed a bound account in. */
    public static final int WECHAT_LOGIN = 2;

    /** The IM's answer to a login of a user it does not know yet. */
    private static final int IM_USER_NOT_EXIST = 801003;

    public interface LoginInterfaceStatus {
        void loginSuccess();
    }

    /**
     * After a successful login request: stores the session (in the background), then asks the
     * chat service to load it, signs in at the IM and routes by display name
     * (BaseActivity.checkDisplayName). A reply that cannot be used sends LOGIN_ERROR to the
     * activity's current screen instead.
     */
    public static class StandardLoginSuccessTask extends XMPPAsyncTask<Object, Void, Boolean> {

        private final BaseActivity activity;
        private final JSONObject loginResponse;
        private final String username;
        private final String phoneCode;

        public StandardLoginSuccessTask(BaseActivity activity, JSONObject loginResponse, String username, String phoneCode) {
            this.activity = activity;
            this.loginResponse = loginResponse;
            this.username = username;
            this.phoneCode = phoneCode;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            return storeStandardLogin(activity, loginResponse, username, phoneCode);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            if (!saved) {
                activity.handleMessage(Message.obtain(null, LOGIN_ERROR));
                return;
            }
            activity.sendMessageToService(XMPPServiceController.getCheckLoadMessage());
            loginJMessage(activity, null);
            activity.checkDisplayName();
        }
    }

    /**
     * Signs the stored login in at the IM and records the outcome in
     * ChatConstant.jmessage_connect_status; status hears of a success. A chat user the IM does not
     * know yet is registered first.
     */
    public static void loginJMessage(Context context, final LoginInterfaceStatus status) {
        final String user = chatUser(context);
        final String password = ChatAccountPreferences.get(context).getPassword();
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;
            return;
        }
        ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_LOADING_CONNECT;
        final BasicCallback done = new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                if (code == 0) {
                    ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT;
                    loadMyProfile(context);
                    if (status != null) {
                        status.loginSuccess();
                    }
                } else {
                    XMPPServiceController.showLog("IM login failed: " + code + " " + message);
                    ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;
                }
            }
        };
        JMessageClient.login(user, password, new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                if (code != IM_USER_NOT_EXIST) {
                    done.gotResult(code, message);
                    return;
                }
                JMessageClient.register(user, password, new BasicCallback() {
                    @Override
                    public void gotResult(int code, String message) {
                        if (code == 0) {
                            JMessageClient.login(user, password, done);
                        } else {
                            done.gotResult(code, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the signed-in person's profile and saves it as the profile screen does (the company
     * screens read the own company from it), and gives the IM user the display name as nickname
     * (the chat list and chat titles show the IM nickname).
     */
    public static void loadMyProfile(final Context context) {
        final int userId = CurrentSession.getCurrentRestUserId();
        final String imUser = chatUser(context);
        final SandboxPreferences preferences = SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername());
        UserProfileRequests.retrieveFullProfile(context, new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object tagObject, JSONObject response) {
                preferences.saveUserProfile(context, String.valueOf(userId), response);
                UserInfo me = JMessageClient.getMyInfo();
                String name = response.optString("name");
                if (me != null && me.getUserName().equals(imUser) && !TextUtils.isEmpty(name)) {
                    me.setNickname(name);
                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, me, null);
                }
            }

            @Override
            public void onSuccess(String tag, Object tagObject, JSONArray response) {
            }

            @Override
            public void onSuccess(String tag, Object tagObject, String response) {
            }

            @Override
            public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
            }
        }, userId);
    }

    /**
     * Stores the login reply of a password login or a registration, with the login name
     * (phone number or email) and its country code ("" for email), makes it the current session
     * and signs in at the IM. False, storing nothing, when the reply has no token or no user id.
     */
    public static boolean saveStandardLogin(Context context, JSONObject tokenResponse, String username, String phoneCode) {
        if (!storeStandardLogin(context, tokenResponse, username, phoneCode)) {
            return false;
        }
        loginJMessage(context, null);
        return true;
    }

    /**
     * Stores the login reply of a WeChat registration or binding, makes it the current session
     * and signs in at the IM. False, storing nothing, when the reply has no token or no user id.
     */
    public static boolean setAuthFromWechatRegistration(Context context, JSONObject response) {
        if (!saveSession(context, response)) {
            return false;
        }
        loginJMessage(context, null);
        return true;
    }

    private static boolean storeStandardLogin(Context context, JSONObject reply, String username, String phoneCode) {
        if (!saveSession(context, reply)) {
            return false;
        }
        BstXMPPPreferences preferences = BstXMPPPreferences.getInstance(context);
        preferences.setUsername(username);
        preferences.setCountryCode(phoneCode == null ? "" : phoneCode);
        return true;
    }

    private static boolean saveSession(Context context, JSONObject reply) {
        if (!AuthController.saveLogin(context, reply)) {
            return false;
        }
        int userId = AuthController.getLoginUserId(context);
        if (userId <= 0) {
            AuthController.clearLogin(context);
            return false;
        }
        ChatAccountPreferences.get(context).setPassword(reply.optString("xmpp_password", null));
        BstXMPPPreferences.getInstance(context).setRestUserId(userId);
        String jid = AuthController.getLoginJid(context);
        if (!TextUtils.isEmpty(jid)) {
            CurrentSession.setCurrentUser(new JIDObject(jid));
        }
        CurrentSession.setCurrentRestUserId(userId);
        CurrentSession.setCurrentUserUsername(AuthController.getLoginUsername(context));
        return true;
    }

    /**
     * The IM user name of the stored login: its bare chat JID.
     */
    private static String chatUser(Context context) {
        String jid = AuthController.getLoginJid(context);
        return TextUtils.isEmpty(jid) ? null : JIDObject.toBare(jid);
    }

    /**
     * The IM password of the signed-in user, from the login reply.
     */
    static class ChatAccountPreferences extends CommonPreferences {

        private static final String PASSWORD = "password";

        private ChatAccountPreferences(Context context) {
            super(context);
        }

        static ChatAccountPreferences get(Context context) {
            Context application = context.getApplicationContext();
            return new ChatAccountPreferences(application != null ? application : context);
        }

        String getPassword() {
            return sharedPreferences.getString(PASSWORD, null);
        }

        void setPassword(String password) {
            sharedPreferences.edit().putString(PASSWORD, password).apply();
        }
    }
}

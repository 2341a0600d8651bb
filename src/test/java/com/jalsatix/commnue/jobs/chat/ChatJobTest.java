package com.jalsatix.commnue.jobs.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import sandbox.host.Host;
import sj.keyboard.XhsEmoticonsKeyBoard;

import static org.robolectric.Shadows.shadowOf;

/**
 * Chat jobs: users sign in as the app does, which also signs them in at the in-process IM (and
 * registers them there the first time). The seeded customer-service user (10000 / service, IM
 * user "service") is alice's buddy and, with alice, a member of the server's chat group 1.
 */
abstract class ChatJobTest extends JobTest {

    static final String SERVICE_PHONE = "10000";
    static final String SERVICE_PASSWORD = "service";

    /** Signs in as the login form does and waits until the IM has signed that user in as well. */
    void signInWithIm(String phone, String password, final String imUser) {
        signIn(phone, password);
        waitFor(() -> {
            UserInfo me = JMessageClient.getMyInfo();
            return me != null && imUser.equals(me.getUserName());
        });
    }

    /** Both sign in once, so the IM knows them both (the service user with its name as nickname). */
    void registerAliceAndService() {
        signInWithIm(ALICE, "secret1", "alice");
        signInWithIm(SERVICE_PHONE, SERVICE_PASSWORD, "service");
        waitFor(() -> "Customer service".equals(JMessageClient.getMyInfo().getNickname()));
    }

    /** The customer-service user's device sends alice a text (the far side of the IM). */
    void serviceSendsAlice(String text) {
        registerAliceAndService();
        Message message = Conversation.createSingleConversation("alice").createSendTextMessage(text);
        JMessageClient.sendMessage(message);
        Host.settle(100);
    }

    /** The main screen on its messages tab. */
    Activity openMessages() {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        click(main, R.id.tv_tab_message);
        Host.settle(300);
        return main;
    }

    /** alice (signed in) opens the chat with the customer-service user, as a member's "send message" does. */
    Activity openServiceChat() {
        registerAliceAndService();
        signInWithIm(ALICE, "secret1", "alice");
        ChatController.openJMessageChat(RuntimeEnvironment.getApplication(), "service", 0, "Customer service");
        Activity chat = Host.launch(Host.nextStarted(null));
        Host.settle(300);
        return chat;
    }

    /** alice opens the chat of the server's group 1 (hers), as the app does once a group is made. */
    Activity openGroupChat() {
        return openGroupChat(ALICE, "secret1", "alice");
    }

    Activity openGroupChat(String phone, String password, String imUser) {
        signInWithIm(phone, password, imUser);
        ChatController.openJMessageChat(RuntimeEnvironment.getApplication(), null, 1, "Open day team");
        Activity chat = Host.launch(Host.nextStarted(null));
        Host.settle(300);
        return chat;
    }

    /** From a group chat, the options menu's "group" item: the group's details in the same screen. */
    void openGroupDetail(Activity chat) {
        shadowOf(chat).clickMenuItem(R.id.group);
        Host.settle(300);
        waitForText(chat, "Alice Chen");
    }

    /** The IM's group of the signed-in user's group conversation (as the IM has it now). */
    static GroupInfo imGroup(long gid) {
        return (GroupInfo) JMessageClient.getGroupConversation(gid).getTargetInfo();
    }

    /** The kind of the latest message of the signed-in user's group conversation: a group event. */
    static EventNotificationType lastGroupEvent(long gid) {
        return ((EventNotificationContent) JMessageClient.getGroupConversation(gid).getLatestMessage().getContent())
                .getEventNotificationType();
    }

    /** Opens the "+" panel of the chat's input bar and taps one of its actions (0 picture, 1 camera, 2 location). */
    void chatAction(Activity chat, int index) {
        XhsEmoticonsKeyBoard bar = (XhsEmoticonsKeyBoard) chat.findViewById(R.id.ek_bar);
        for (View view : all(chat, View.NO_ID)) {
            if (view instanceof Button && "+".contentEquals(((Button) view).getText())) {
                view.performClick();
            }
        }
        Host.settle(200);
        GridView apps = (GridView) bar.findViewById(R.id.gv_apps);
        waitFor(() -> apps.getChildCount() > index);
        apps.getChildAt(index).performClick();
        Host.settle(200);
    }

    /** Types into the chat's input bar and taps send. */
    void type(Activity chat, String text) {
        XhsEmoticonsKeyBoard bar = (XhsEmoticonsKeyBoard) chat.findViewById(R.id.ek_bar);
        bar.getEtChat().setText(text);
        bar.getBtnSend().performClick();
        Host.settle(200);
    }

    /** Every view with that id under the activity's window (e.g. the rows of a list). */
    static List<View> all(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}

/*
 * Entry points that open the chat screen: each overload returns silently on a null context and
 * otherwise funnels into openJMessageChatFromBuild, which packs target, group, title, building id
 * and optional custom payload into fragment arguments and opens ChatActivityNoCollapsing hosting
 * FragmentJMessageChat.
 */
package com.jalsatix.commnue.modules.chat.controllers;

import android.content.Context;

import com.jalsatix.commnue.modules.chat.bean.TypeBeanJson;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageChat;
import com.jalsatix.commnue.ui.activities.ChatActivityNoCollapsing;

/**
 * 聊天模块的控制器类，用于操作聊天界面。比如启动聊天界面
 */
public class ChatController {

    /**
     *  打开聊天界面，使用openJMessageChatFromBuild()方法。
     * @param context  上下文
     * @param targetId 目标 id
     * @param groupId  群组 id
     * @param covTitle 会话标题
     */
    public static void openJMessageChat(Context context, String targetId, long groupId, String covTitle) {
        if (context == null) {
            return;
        }
        // Plain chat with no building and no custom payload, so buildingId is 0 and contentData is
        // null.
        openJMessageChatFromBuild(context, targetId, groupId, covTitle, 0, null);
    }

    //聊天中 初始化自定义消息
    public static void openJMessageChat(Context context, String targetId, long groupId, String covTitle,TypeBeanJson contentData) {
        if (context == null) {
            return;
        }
        // Same as the plain overload but forwards a custom message bean such as TypePaymentAgent,
        // still with buildingId 0.
        openJMessageChatFromBuild(context, targetId, groupId, covTitle, 0, contentData);
    }


    public static void openJMessageChatFromBuild(Context context, String targetId, long groupId, String covTitle, int buildingId, TypeBeanJson contentData) {
        if (context == null) {
            return;
        }
        ChatActivityNoCollapsing.openWithFragment(context, FragmentJMessageChat.class.getName(), FragmentJMessageChat.makeArguments(targetId, groupId, covTitle, buildingId, contentData), true);
    }

}

/*
 * Orders conversations newest first by their last message date, for use in a sort call.
 */
package com.jalsatix.commnue.utils;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

/**
 * 会话列表重新排序
 * JMessage IM sdk
 */
public class SortConvList implements Comparator<Conversation> {

    @Override
    public int compare(Conversation o1, Conversation o2) {
        // A later date returns -1 and so sorts earlier; equal dates return 0.
        if (o1.getLastMsgDate() > o2.getLastMsgDate()) {
            return -1;
        } else if (o1.getLastMsgDate() < o2.getLastMsgDate()) {
            return 1;
        } else {
            return 0;
        }
    }
}

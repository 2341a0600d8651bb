package com.jalsatix.commnue.ui.activities;

import android.content.Context;
import android.os.Bundle;

/**
 * Host of the chat screen and the screens it pushes (group details).
 */
public class ChatActivityNoCollapsing extends DetailActivityNoCollapsing {

    public static void openWithFragment(Context context, String fragmentClassName, Bundle args, boolean flag) {
        start(context, buildIntent(context, ChatActivityNoCollapsing.class, fragmentClassName, args, flag));
    }
}

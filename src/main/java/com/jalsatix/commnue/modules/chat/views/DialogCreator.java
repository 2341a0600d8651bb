package com.jalsatix.commnue.modules.chat.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.jalsatix.commnue.R;

/**
 * Dialogs of the conversation list.
 */
public class DialogCreator {

    private DialogCreator() {
    }

    /**
     * A one-choice dialog: tapping R.id.jmui_delete_conv_ll calls the listener, which does the
     * deletion and dismisses the dialog. Tapping outside cancels it. The caller shows it.
     */
    public static Dialog createDelConversationDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.SandboxDialogBox);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.modui1_dialog_delete_conversation, null);
        view.findViewById(R.id.jmui_delete_conv_ll).setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}

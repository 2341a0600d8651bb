/*
 * Wraps FlexibleAdapter over a list of chat view models and adds only a callback interface through
 * which a chat can be reported for deletion.
 */
package com.jalsatix.commnue.modules.chat.adapters;

import android.support.annotation.NonNull;

import com.caltevan.akario.model.ChatModel;
import com.jalsatix.commnue.modules.chat.viewModels.ChatViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class ChatsAdapter extends FlexibleAdapter<ChatViewModel> {
    public ChatsAdapter(@NonNull List<ChatViewModel> items) {
        super(items);
    }

    public interface ChatInterface {
        void onDeleteChat(ChatModel chat);
    }
}

/*
 * Stand-in for cn.jpush.im.android.api.content.PromptContent of the JMessage SDK (not served by any
 * registry): a line of text the IM itself puts into a conversation.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {

    private final String promptText;

    public PromptContent(String promptText) {
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.prompt;
    }
}

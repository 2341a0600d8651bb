package com.jalsatix.commnue.ui.views;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalsatix.commnue.R;

/**
 * Text input row inside a screen's layout: the text field (R.id.input_bar_text), the send button
 * (R.id.input_bar_send), the button of the actions popup (R.id.input_bar_popup) and the voice
 * button (R.id.input_bar_voice). A view the layout lacks is left out.
 * It reports the text sent and, for "@" mentions, where text is typed or deleted relative to the
 * last "@" before the cursor.
 */
public class InputBar implements View.OnClickListener {

    private final Handler handler;
    private final TextInputListener listener;
    private final EditText et_text;
    private final View btn_send;
    private final View btn_popup;
    private final View btn_voice;

    /**
     * The last four arguments are the screen's extra input parts; the bars written so far have
     * none and pass null.
     */
    public InputBar(View root, Handler handler, TextInputListener listener, Object extraA, Object extraB, Object extraC, Object extraD) {
        this.handler = handler;
        this.listener = listener;
        et_text = (EditText) root.findViewById(R.id.input_bar_text);
        btn_send = root.findViewById(R.id.input_bar_send);
        btn_popup = root.findViewById(R.id.input_bar_popup);
        btn_voice = root.findViewById(R.id.input_bar_voice);
        if (btn_send != null)
            btn_send.setOnClickListener(this);
        if (et_text != null)
            et_text.addTextChangedListener(mentionWatcher);
        addActionModels();
    }

    /**
     * Adds the actions the popup button offers. The base bar has none.
     */
    protected void addActionModels() {
    }

    public void setPopUpButtonDefaultVisibility(int visibility) {
        if (btn_popup != null)
            btn_popup.setVisibility(visibility);
    }

    public void setVoiceInputEnable(boolean enable) {
        if (btn_voice != null)
            btn_voice.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setSendBtnEnabled(boolean enabled) {
        if (btn_send != null)
            btn_send.setEnabled(enabled);
    }

    public void setTextInputEnabled(boolean enabled) {
        if (et_text != null)
            et_text.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_send && listener != null && et_text != null) {
            final String text = et_text.getText().toString();
            if (!TextUtils.isEmpty(text))
                et_text.setText("");
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.sendTextByInputBar(text);
                    }
                });
            } else {
                listener.sendTextByInputBar(text);
            }
        }
    }

    private final TextWatcher mentionWatcher = new TextWatcher() {
        private int atBefore = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            atBefore = TextUtils.lastIndexOf(s, '@', Math.max(0, s.length() - 1));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener == null)
                return;
            if (before > 0) {
                int atIndex = start > 0 ? TextUtils.lastIndexOf(s, '@', start - 1) : -1;
                listener.onTextDelete(start, atIndex);
                // Deleting left of the last "@" moves it.
                if (atBefore >= start + before)
                    listener.onLeftTextDelete(atBefore, before);
            }
            if (count > 0) {
                String added = s.subSequence(start, start + count).toString();
                if ("@".equals(added)) {
                    listener.onInputAt(start);
                } else {
                    int atIndex = start > 0 ? TextUtils.lastIndexOf(s, '@', start - 1) : -1;
                    listener.onTextAdd(start, atIndex);
                    listener.onTextAdded(atIndex, start, added);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * What the screen hears from the bar. Indexes are offsets in the text; atIndex is the offset of
     * the "@" before the change, -1 when there is none.
     */
    public interface TextInputListener {

        void sendTextByInputBar(String text);

        String getListenerId();

        void onInputAt(int atIndex);

        void onTextDelete(int deleteIndex, int atIndex);

        void onTextAdd(int addedStartIndex, int atIndex);

        void onTextAdded(int atIndex, int textAddedIndex, String textAdded);

        void onLeftTextDelete(int atIndex, int deleteCount);
    }
}

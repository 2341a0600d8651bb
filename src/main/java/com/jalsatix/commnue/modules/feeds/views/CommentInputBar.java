/*
 * Input bar for comments: the pop-up button is hidden, voice input is off, and addActionModels
 * adds nothing, so only text input remains.
 */
package com.jalsatix.commnue.modules.feeds.views;

import android.os.Handler;
import android.view.View;

import com.jalsatix.commnue.ui.views.InputBar;

public class CommentInputBar extends InputBar {

  public CommentInputBar(View root, Handler handler, TextInputListener listener) {
    super(root, handler, listener, null, null, null, null);
    setPopUpButtonDefaultVisibility(View.GONE);
    setVoiceInputEnable(false);
  }

  @Override
  protected void addActionModels() {}
}

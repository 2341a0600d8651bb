package com.jalsatix.commnue.callbacks;

/**
 * Asks the host screen to show or hide its input keyboard.
 */
public interface KeyboardInterface {

    void onShowKeyBoard();

    void onHideKeyBoard();
}

/*
 * Carries one int flag, set at construction and read back unchanged.
 */
package com.jalsatix.commnue.modules.event;

public class ImageEvent {

    private int mFlag;

    public ImageEvent(int flag) {
        mFlag=flag;
    }

    public int getFlag() {
        return mFlag;
    }
}

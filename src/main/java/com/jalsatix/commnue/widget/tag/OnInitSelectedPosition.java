package com.jalsatix.commnue.widget.tag;

/**
 * Implemented by a tag adapter that knows which tags start out selected.
 */
public interface OnInitSelectedPosition {

    boolean isSelectedPosition(int position);
}

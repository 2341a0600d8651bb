/*
 * Wraps InputMethodManager to toggle, show or hide the soft keyboard for a view and to query
 * keyboard state; each method gets the manager from the context it is given.
 */
package com.jalsatix.commnue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * android 键盘管理 工具类
 */
public class KeyBoardUtil {

    /**
     * 切换 键盘 显示/隐藏状态
     *
     * @param context
     */
    public static void toggleKeyBoard(Context context) {
        // The toggle is called with 0 show flags and HIDE_NOT_ALWAYS, so a keyboard shown with
        // SHOW_FORCED is not hidden by it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput 如果键盘显示，它将被隐藏。如果键盘隐藏起来，它就会被显示出来
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @param view   待显示/隐藏的 View
     * @param isShow true 显示；false 隐藏
     */
    public static void showOrHideKeyBoard(Context context, View view, boolean isShow) {
        // Hiding uses the view's window token, so the view must be attached to a window;
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow)
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        else
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * @param view   待显示/隐藏并获取焦点的 View
     * @param isShow true 显示；false 隐藏
     */
    public static void showOrHideKeyBoardAndRequestFocuse(Context context, View view, boolean isShow) {
        if (null == view)
            return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            view.findFocus();
            // Focus is requested before showSoftInput so that the input method targets this view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 判断键盘是否显示
     *
     * @param context
     * @return
     */
    public static boolean inputTypeIsOpen(Context context) {
        boolean isOpen;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether some view is currently active for the input
        // method, and that is the value returned.
        isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开

        return isOpen;
    }

    /**
     * 是否显示软键盘
     *
     * @return
     */
    public static boolean isShowKeyBoard(Activity activity) {

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();

        // Masks off the adjust bits and checks the window's requested keyboard state: stateVisible
        // gives true, while stateHidden or unspecified gives false, whatever is on screen.
        if ((attributes.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            return true;
        }
        return false;
    }

}

package com.jalsatix.commnue.callbacks;

/**
 * The answer to the login prompt a guest gets (BaseActivity.showLoginAlert).
 */
public interface LoginInterface {

    void onRedirectToLogin();

    void onCancelLogin();
}

/*
 * Builds one FragmentV3Login, hands it the GO_TO_WEB_PAGE extra through makeArguments, and shows
 * it with navigateToFragmentNoMemory. A missing extra is passed on as null, and
 * FragmentV3Login.goHome then opens no web page.
 */
package com.jalsatix.commnue.modules.login.activities;

import android.os.Bundle;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.login.fragments.FragmentV3Login;
import com.jalsatix.commnue.ui.activities.BaseActivity;

/**
 * Hosts the login form. The optional "GO_TO_WEB_PAGE" extra is a page to open once signed in.
 */
public class LoginActivity extends BaseActivity {

    public static final String GO_TO_WEB_PAGE = "GO_TO_WEB_PAGE";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentV3Login fragment = new FragmentV3Login();
        fragment.setArguments(FragmentV3Login.makeArguments(getIntent().getStringExtra(GO_TO_WEB_PAGE)));
        navigateToFragmentNoMemory(fragment);
    }
}

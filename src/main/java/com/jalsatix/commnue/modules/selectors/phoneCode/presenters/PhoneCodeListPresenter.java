package com.jalsatix.commnue.modules.selectors.phoneCode.presenters;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Lifecycle and pull-to-refresh hooks for the phone code list, plus the call that loads country
 * codes.
 */
public interface PhoneCodeListPresenter extends SwipeRefreshLayout.OnRefreshListener {

    void onCreate();

    void onCreateView();

    void onResume();

    void onPause();

    void onDestroy();

    @Override
    void onRefresh();

    void queryCountryCodes();
}

package com.jalsatix.commnue.ui.fragments;

/**
 * The smallest screen: a BaseFragment showing one text view, for the host and default tests.
 */
public class SimpleScreen extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    /**
     * Opens the wait dialog for the default tests.
     */
    public void startWaiting() {
        showWaitDialog();
    }
}

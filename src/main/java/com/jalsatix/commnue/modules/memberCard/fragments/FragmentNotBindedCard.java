/*
 * Displays the not-bound layout with an authenticate button, which opens
 * FragmentAuthenticationIdentity in a DetailActivityNoCollapsing. The title comes as a string
 * resource through makeArguments, is read in onCreate and is applied on each onResume. A title of
 * 0 leaves the current title unchanged.
 */
package com.jalsatix.commnue.modules.memberCard.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.StringRes;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

/**
 * Shown instead of the member card while the account is not authenticated: it says that no card
 * is bound and leads to the real-name verification.
 */
public class FragmentNotBindedCard extends BaseFragment implements View.OnClickListener {

    private static final String TITLE_RES = "title_res";

    private int titleRes;

    public FragmentNotBindedCard() {
    }

    public static Bundle makeArguments(@StringRes int titleRes) {
        Bundle args = new Bundle();
        args.putInt(TITLE_RES, titleRes);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so titleRes is already set during the base
        // class's creation steps.
        Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 when the key is missing, which onResume treats as having no title.
            titleRes = args.getInt(TITLE_RES);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_fragment_not_binded_card;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The button is looked up in rootView, which must already hold the inflated layout at this
        // point.
        ViewController.setListener(rootView.findViewById(R.id.bt_modui2_authenticate), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titleRes != 0) {
            setTitle(titleRes);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_modui2_authenticate) {
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationIdentity.class.getName(),
                    FragmentAuthenticationIdentity.makeArguments(), true);
        }
    }
}

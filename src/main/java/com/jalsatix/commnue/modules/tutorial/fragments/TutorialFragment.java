/*
 * Shows one drawable on a tutorial page. setResId stores the id in the fragment arguments and
 * findViews reads it back when the view is built, so the id is restored with the arguments when
 * the fragment is recreated.
 */
package com.jalsatix.commnue.modules.tutorial.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tutorial page: the image set with setResId.
 */
public class TutorialFragment extends BaseFragment {

    private static final String RES_ID = "RES_ID";

    public void setResId(int resId) {
        Bundle bundle = new Bundle();
        bundle.putInt(RES_ID, resId);
        // Replaces any earlier arguments with a bundle holding only the image id.
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // Without setResId there are no arguments, and the image view is left as the layout
        // defines it.
        if (getArguments() != null) {
            ((ImageView) view.findViewById(R.id.iv_tutorial)).setImageResource(getArguments().getInt(RES_ID));
        }
    }

    /**
     * The page sends no requests, so the network callbacks do nothing.
     */
    @Override
    public void onSuccess(String tag, Object payload, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object payload, String response) {
    }
}

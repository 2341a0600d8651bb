/*
 * Reuses FragmentResetPassword as step two of a password change, changing only the title resource.
 */
package com.jalsatix.commnue.modules.user.fragments;

import android.view.View;

import com.jalsatix.commnue.R;

public class FragmentChangePasswordStepTwo extends FragmentResetPassword implements View.OnClickListener {

    @Override
    protected int getTitle() {
        return R.string.str_change_password;
    }

}

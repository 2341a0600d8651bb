/*
 * Standard-registration first step with no behaviour of its own; onCreate only calls the base
 * implementation.
 */
package com.jalsatix.commnue.modules.registration.fragments;

import android.os.Bundle;

public class FragmentStandardRegistrationStepOne extends FragmentRegistrationStepOneBase {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

}

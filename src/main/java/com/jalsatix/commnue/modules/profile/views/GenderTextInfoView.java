/*
 * Shows a localized gender label and keeps a matching lowercase key, which getGenderValue returns.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.akario.model.contentdata.GenderType;
import com.jalsatix.commnue.R;

public class GenderTextInfoView extends TextViewInfoView {

    /**
     * Null until setGender is first called.
     */
    private String gender;
    private Context context;
    public GenderTextInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public String getGenderValue() {
        return gender;
    }

    public void setGender(GenderType genderType) {
        // Female and Male map to their own labels. Every other GenderType, including Other, maps
        // to the other label and key.
        switch (genderType) {
            case Female:
                // The shown text follows the locale, while gender keeps a fixed key that does not.
                setValue(context.getString(R.string.str_female));
                gender = "female";
                break;
            case Male:
                setValue(context.getString(R.string.str_male));
                gender = "male";
                break;
            default:
                setValue(context.getString(R.string.str_other));
                gender = "other";
                break;
        }
    }
}

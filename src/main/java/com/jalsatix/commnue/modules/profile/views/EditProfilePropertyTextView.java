/*
 * Puts a single EditText in the bottom frame of an editable profile section and exposes its text,
 * hint and value.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalsatix.commnue.R;

public class EditProfilePropertyTextView extends EditProfilePropertyView{

    private EditText et_edit;

    public EditProfilePropertyTextView(Context context) {
        this(context, null);
    }

    public EditProfilePropertyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfilePropertyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        et_edit = (EditText) mInflater.inflate(R.layout.item_edit_text, vg_bottom_frame, false);
        setBottomFrameRootView(et_edit);
    }

    public String getText(){
        // Reads the live field, so the result reflects any edits the user has made.
        return et_edit.getText().toString();
    }

    public EditText getEditText(){
        return et_edit;
    }

    public void setHint(String hint){
        // An empty hint leaves the previous hint in place.
        if (et_edit != null && !TextUtils.isEmpty(hint)) et_edit.setHint(hint);
    }

    public void setValue(String value){
        // Null or empty values are ignored, so this cannot clear text already in the field;
        // getEditText gives direct access for that.
        if (et_edit != null && !TextUtils.isEmpty(value)) et_edit.setText(value);
    }
}

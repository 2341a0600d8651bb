/*
 * Free-text form field whose pass state is recomputed after every edit. Blank text fails, and
 * "phone" and "email" types are checked with the format utilities. Any other type passes on any
 * non-blank text. The field starts not passed, because isFormatPass begins false and only an edit
 * changes it.
 */
package com.jalsatix.commnue.modules.bussiness.viewholders;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.models.BussinessDetailModel;
import com.jalsatix.commnue.utils.PhoneOrMailFormatCheckUtils;

public class BussinessFormatTextViewHolder extends BaseFormatViewHolder implements TextWatcher {

    private TextView tv_title;
    private EditText et_input;
    /**
     * While initData runs inside the super constructor, this initializer has not run yet, so hint
     * is still null there. The initializer then sets it to "" after initData has finished.
     */
    private String hint = "";


    public BussinessFormatTextViewHolder(Context context, BussinessDetailModel.ServiceBean.FormsBean model) {
        super(context, model);
    }

    public BussinessFormatTextViewHolder(Context context, BussinessDetailModel.ServiceBean.FormsBean model, String hint) {
        super(context, model);
        this.hint = hint;
        // initData runs inside the super constructor, before the hint is assigned
        et_input.setHint(hint);
    }

    @Override
    protected void initData(BussinessDetailModel.ServiceBean.FormsBean mModel) {

        tv_title.setText(mModel.getTitle());
        et_input.setHint(hint);

        // Registering this holder as the watcher is what drives afterTextChanged and so every
        // later inputPass call.
        et_input.addTextChangedListener(this);
    }

    @Override
    public String getInput() {
        // Returns the trimmed text, while the phone/email format checks run on the untrimmed text.
        return et_input.getText().toString().trim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bussiness_format_text;
    }

    @Override
    protected void findViews(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        et_input = (EditText) rootView.findViewById(R.id.et_input);

    }

    /**
     * Only stores the value; the hint shown in et_input is set in initData and in the
     * three-argument constructor, not here.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Whitespace-only text counts as empty and fails for every type.
        if (TextUtils.isEmpty(editable.toString().trim())) {
            inputPass(false);
        } else {
            // Switching on a String throws NullPointerException if getType returns null, so each
            // model needs a type.
            switch (getModel().getType()) {
                case "phone":
                    if (!PhoneOrMailFormatCheckUtils.isChinaPhoneLegal(editable.toString()))
                        inputPass(false);
                    else
                        inputPass(true);
                    break;
                case "email":
                    if (!PhoneOrMailFormatCheckUtils.isEmail(editable.toString()))
                        inputPass(false);
                    else
                        inputPass(true);
                    break;
                default:
                    //输入的不是email/phone，自动进入这里
                    inputPass(true);
                    break;
            }
        }

    }

    /**
     * Returns the same trimmed text as getInput.
     */
    public String getInputContent() {
        return et_input.getText().toString().trim();
    }

}

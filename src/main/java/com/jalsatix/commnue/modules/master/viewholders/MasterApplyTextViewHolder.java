/*
 * Shows a titled text input whose keyboard type depends on the model type and which, when marked
 * required, checks every edit. afterTextChanged first cuts text back to an optional length limit,
 * then for required fields reports pass or fail through inputPass, checking phone, email or
 * identity-number format by type. Text given to setInputContent before the views exist is kept in
 * mStr and applied by initData. setInput either fills and locks the field or unlocks it.
 */
package com.jalsatix.commnue.modules.master.viewholders;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.master.models.MasterApplyModel;
import com.jalsatix.commnue.utils.PhoneOrMailFormatCheckUtils;

public class MasterApplyTextViewHolder extends BaseMasterApplyViewHolder<MasterApplyModel>
        implements TextWatcher {

    private TextView tv_title;

    private TextView tv_price_tag;

    private EditText et_input;

    private String hint = "";

    //是否是必填项
    private boolean mMust = false;

    //是否限制了字数
    private boolean isNumLimt = false;

    /**
     * Text saved by setInputContent so initData can apply it once the views exist; empty means
     * there is nothing to restore.
     */
    private String mStr = "";

    //限制的字数
    private int numLimt = -1;


    public MasterApplyTextViewHolder(Context context, MasterApplyModel mModel, boolean must) {
        super(context, mModel);
        this.mMust = must;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bussiness_format_text;
    }

    @Override
    protected void findViews(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_price_tag = (TextView) rootView.findViewById(R.id.tv_price_tag);
        et_input = (EditText) rootView.findViewById(R.id.et_input);

        // afterTextChanged runs on every change, including the setText calls made by setInput,
        // setInputContent and the length cut below.
        et_input.addTextChangedListener(this);
    }

    @Override
    protected void initData(MasterApplyModel mModel) {
        tv_title.setText(mModel.getTitle());

        // Types not listed here, such as email, keep the layout's input type; base_price also
        // shows the price tag view.
        switch (mModel.getType()) {
            case "base_price":
                et_input.setInputType(InputType.TYPE_CLASS_PHONE);
                ViewController.showView(tv_price_tag);
                break;

            case "phone":
                et_input.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            case "credential_no":
                et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        // Restores text that was saved by setInputContent before findViews ran.
        if(!TextUtils.isEmpty(mStr)){
            et_input.setText(mStr);
        }
    }


    /**
     * Uses et_input, so it must be called after findViews.
     */
    public void setHint(String hint) {
        this.hint = hint;
        et_input.setHint(hint);
    }

    /**
     * Takes effect on the next edit only; text already in the field is not cut until it changes.
     */
    public void setNumLimt(int numLimt) {
        isNumLimt = true;
        this.numLimt = numLimt;
    }

    @Override
    public void setEnabled(boolean enabled) {
        et_input.setEnabled(enabled);
    }

    /**
     * Empty or null input unlocks the field and leaves its text unchanged; any other value is
     * shown and the field is locked.
     */
    public void setInput(String input) {
        if (TextUtils.isEmpty(input)) {
            setEnabled(true);
        } else {
            setEnabled(false);
            et_input.setText(input);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)

    {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With numLimt 5, typing "abcdef" sets "abcde"; that setText calls this method again with
        // five characters, which passes this check and runs the checks below, and the caret is
        // moved to the end.
        if (isNumLimt && (s.toString().length() > numLimt)) {
            et_input.setText(s.toString().substring(0, numLimt));
            et_input.setSelection(et_input.getText().length());
            return;
        }

        // Optional fields never call inputPass here.
        if (mMust) {
            if (TextUtils.isEmpty(s.toString())) {
                inputPass(false);
            } else {
                // Types other than phone, email and credential_no pass as soon as the text is
                // non-empty.
                switch (getModel().getType()){
                    case "phone"://验证手机号
                        if(!PhoneOrMailFormatCheckUtils.isChinaPhoneLegal(s.toString())){
                            inputPass(false); return;
                        }
                        break;

                    case "email"://验证邮箱
                        if (!TextUtils.isEmpty(s.toString()) && !PhoneOrMailFormatCheckUtils.isEmail(s.toString())) {
                            inputPass(false);
                            return;
                        }
                        break;

                    case "credential_no"://验证身份证号

                        if(!StringUtil.isValidIddentity(s.toString())){
                            inputPass(false);
                            return;
                        }
                        break;

                }
                inputPass(true);
            }
        }
    }

    /**
     * 输入的结果
     */
    public String getInputContent() {
        // Surrounding whitespace is trimmed, so a field of spaces gives an empty string even
        // though the checks above saw the untrimmed text.
        return et_input.getText().toString().trim();
    }

    /**
     * Safe to call before findViews: with et_input still null the text waits in mStr for initData.
     */
    public void setInputContent(String str){
        mStr = str;
        if(et_input!=null){
            et_input.setText(str);
        }
    }

}

/*
 * Binds one PhoneCode to a list row showing its name and dialing code, with an optional letter
 * header above it. The owning adapter decides when a row starts a new letter group by comparing
 * getIndexString values, then calls setHeaderVisible. The static getIndexString lets it compute
 * the letter for models that have no view holder. A tap anywhere on the row hands the bound model
 * back to the PhoneCodeList given to the constructor.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.PingYinUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.selectors.phoneCode.PhoneCodeList;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

@NBSInstrumented
public class PhoneCodeViewHolder extends BaseViewHolder<PhoneCode> implements View.OnClickListener {

    private PhoneCodeList phoneCodeList;
    private TextView tv_index, tv_name, tv_code;

    /**
     * phoneCodeList receives every selection made through this row.
     */
    public PhoneCodeViewHolder(View view, Activity activity, PhoneCodeList phoneCodeList) {
        super(view, activity);

        this.phoneCodeList = phoneCodeList;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        tv_index = (TextView) view.findViewById(R.id.tv_index);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();

        PhoneCode phoneCode = getModel();

        // A null model sets both texts to null, so the row shows blank instead of keeping earlier
        // text.
        setName(phoneCode != null ? phoneCode.getName() : null);
        setCode(phoneCode != null ? phoneCode.getCode() : null);
    }

    public void setHeaderVisible(boolean visible) {
        // The letter is recomputed only when the header is shown; a hidden header may keep old
        // text, but it is not visible.
        if (visible) {
            updateIndex();
        }

        ViewController.setVisible(visible, tv_index);
    }

    public String getIndexString() {
        return getIndexString(getModel());
    }

    /**
     * The first letter of the name's pinyin, "#" when there is none; the adapter compares rows by it.
     */
    public static String getIndexString(PhoneCode phoneCode) {
        String s = PingYinUtil.getPingYin(phoneCode != null ? phoneCode.getName() : null);
        // Only the first character of the pinyin is kept, so a result of "Zhongguo" gives "Z". An
        // empty result falls back to "#".
        return TextUtils.isEmpty(s) ? "#" : s.substring(0, 1);
    }

    private void updateIndex() {
        tv_index.setText(getIndexString());
    }

    private void setName(String name) {
        tv_name.setText(name);
    }

    private void setCode(String code) {
        tv_code.setText(code);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The switch has only a default branch, so a click on any view wired here selects the
        // bound model.
        switch (view.getId()) {
            default:
                phoneCodeList.onItemSelected(getModel());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

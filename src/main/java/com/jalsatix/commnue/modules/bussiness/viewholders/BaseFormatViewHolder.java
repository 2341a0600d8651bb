/*
 * Abstract base for form-field holders: each one is filled from a single form model and tracks
 * whether its current input passes. Subclasses set isFormatPass directly in initData for the
 * starting state and call inputPass on later user changes, which also notifies an optional
 * listener. Callers read the value through getInput and the state through isFormatPass.
 */
package com.jalsatix.commnue.modules.bussiness.viewholders;

import android.content.Context;

import com.jalsatix.commnue.modules.bussiness.models.BussinessDetailModel;
import com.jalsatix.commnue.ui.views.BaseViewHolder;

/**
 * 类描述：
 * 用于写入特殊格式的数据
 */
public abstract class BaseFormatViewHolder extends BaseViewHolder {

    protected final BussinessDetailModel.ServiceBean.FormsBean mModel;

    protected boolean isFormatPass = false;

    protected FormatListener mFormatListener;

    protected abstract void initData(BussinessDetailModel.ServiceBean.FormsBean models);

    public abstract String getInput();

    public BaseFormatViewHolder(Context context, BussinessDetailModel.ServiceBean.FormsBean model) {
        super(context);
        mModel = model;
        // initData runs inside this constructor, so it runs before subclass field initializers and
        // constructor bodies. Any subclass field assigned in initData must have no initializer, or
        // the initializer would overwrite it.
        initData(mModel);
    }

    public BussinessDetailModel.ServiceBean.FormsBean getModel() {
        return mModel;
    }

    public void setFormatListener(FormatListener formatListener) {
        this.mFormatListener = formatListener;
    }

    public boolean isFormatPass() {
        return isFormatPass;
    }

    /**
     * Stores the result and notifies the listener on every call, even when the state is unchanged;
     * with no listener set it only stores.
     */
    public void inputPass(boolean isPass) {
        isFormatPass = isPass;
        if (mFormatListener != null) {
            if (isPass)
                mFormatListener.onFormatPass();
            else
                mFormatListener.onFormatNotpass();
        }
    }

    public interface FormatListener {
        void onFormatPass();

        void onFormatNotpass();
    }

}

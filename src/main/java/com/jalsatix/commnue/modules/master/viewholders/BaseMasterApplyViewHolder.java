/*
 * Base for the rows of an apply form. It keeps the row's model and a pass flag that records
 * whether the row's input is acceptable, and tells an optional listener whenever that state is
 * reported through inputPass.
 */
package com.jalsatix.commnue.modules.master.viewholders;

import android.content.Context;

import com.jalsatix.commnue.ui.views.BaseViewHolder;

public abstract class BaseMasterApplyViewHolder<T> extends BaseViewHolder {
    protected final T mModel;
    protected MasterListener mFormatListener;
    protected boolean isFormatPass = false;

    public BaseMasterApplyViewHolder(Context context, T mModel) {
        super(context);
        this.mModel = mModel;

        // This runs before the subclass constructor body, so initData may rely only on what
        // super(context) prepared, not on subclass fields assigned afterwards.
        initData(mModel);
    }

    abstract void initData(T model);

    public T getModel() {
        return mModel;
    }

    /**
     * 格式监听
     */
    public interface MasterListener {
        void onFormatNotpass();

        void onFormatPass();
    }

    public void setFormatListener(MasterListener formatListener) {
        this.mFormatListener = formatListener;
    }

    /**
     * Changes the flag without notifying the listener, unlike inputPass.
     */
    public void setFormatPass(boolean masterPass) {
        this.isFormatPass = masterPass;
    }

    public boolean isFormatPass() {
        return isFormatPass;
    }

    public void inputPass(boolean pass) {
    	isFormatPass=pass;
        if (mFormatListener != null) {
            if (pass) {
                mFormatListener.onFormatPass();
            } else {
                mFormatListener.onFormatNotpass();
            }
        }
    }
}

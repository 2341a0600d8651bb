/*
 * Standalone view wrapper, not tied to a RecyclerView. Its constructor inflates the subclass
 * layout, then runs findViews on the root and setListeners, which makes the whole root clickable
 * with this object as listener. onClick only reports the click to the NBS trace engine, so
 * subclasses override it to react. setEnabled is left to each subclass.
 */
package com.jalsatix.commnue.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class BaseViewHolder implements View.OnClickListener {
    protected final Context mContext;
    protected View rootView;

    public BaseViewHolder(Context context) {
        mContext = context;
        // Abstract methods are called from the constructor, so subclass fields are not yet
        // initialized when getLayoutId and findViews run.
        createRootViews(context);
        findViews(rootView);
        setListeners();
    }

    private void createRootViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the inflater does not apply the root's layout_* attributes; they take
        // effect only when a container adds the view.
        rootView = inflater.inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    protected abstract void findViews(View parent);

    protected void setListeners() {
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }
    }

    /**
     * @return view
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the click for tracing; overrides that call super get
        // the same tracing.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        NBSEventTraceEngine.onClickEventExit();
    }

    // ボタン切替
    public abstract void setEnabled(boolean enabled);
}

/*
 * Shows a single title line, with the text given once to the constructor.
 */
package com.jalsatix.commnue.modules.master.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.views.BaseViewHolder;

public class MasterApplyTitleViewHolder extends BaseViewHolder {

    private TextView tv_title;


    public MasterApplyTitleViewHolder(Context context,String title) {
        super(context);
        // tv_title is only assigned in findViews, so this line relies on the superclass
        // constructor having already called it.
        tv_title.setText(title);
    }

    @Override
    protected void findViews(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_title_and_line;
    }
}

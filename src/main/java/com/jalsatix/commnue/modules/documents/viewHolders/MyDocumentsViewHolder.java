/*
 * Binds one document row in a list: findViews looks up the name, date and size text views once,
 * and updateView copies the matching fields of the holder's current model into them.
 */
package com.jalsatix.commnue.modules.documents.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MyDocumentsModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

public class MyDocumentsViewHolder extends BaseViewHolder<MyDocumentsModel> {
    private AppCompatTextView tv_name;
    private AppCompatTextView tv_date;
    private AppCompatTextView tv_size;

    public MyDocumentsViewHolder(View itemView, Activity act) {
        super(itemView, act);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        // The casts assume the item layout declares these ids as AppCompatTextView; any other view
        // type there throws ClassCastException.
        tv_name = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
        tv_date = (AppCompatTextView) itemView.findViewById(R.id.tv_date);
        tv_size = (AppCompatTextView) itemView.findViewById(R.id.tv_size);
    }

    @Override
    public void updateView() {
        super.updateView();
        MyDocumentsModel item = getModel();
        // When the model is null, this method writes nothing to the three views.
        if (item != null) {
            ViewController.setText(tv_name, item.getName());
            ViewController.setText(tv_date, item.getDate());
            ViewController.setText(tv_size, item.getSize());
        }
    }
}

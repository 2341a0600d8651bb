/*
 * Draws a request row's index header in a separate header TextView instead of inside the
 * ContactView, leaving the parent's request button and long-press handling unchanged.
 */
package com.jalsatix.commnue.modules.buddies.viewHolders;

import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.RecyclerViewOnItemClickInterface;
import com.jalsatix.commnue.modules.buddies.adapters.ContactsAdapter;
import com.jalsatix.commnue.ui.activities.BaseActivity;

public class PhoneBookContactViewHolder extends ContactRequestViewHolder {
    public PhoneBookContactViewHolder(View itemView, BaseActivity activity, ContactsAdapter contactsAdapter, RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        super(itemView, activity, contactsAdapter, recyclerViewOnItemClickInterface);
    }

    private TextView tv_header;

    @Override
    protected void findViews(View parentView) {
        super.findViews(parentView);
        // The layout must contain R.id.tv_header, since setIndicator calls setText on it directly.
        tv_header = (TextView) parentView.findViewById(R.id.tv_header);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView(int position, MemberModel currentModel) {
        super.updateView(position, currentModel);
    }

    @Override
    protected void setIndicator(boolean isFirst, String indicatorString) {
        // isFirst is ignored and no divider is touched; the header just becomes visible showing
        // the group letter.
        ViewController.setVisibility(tv_header, View.VISIBLE);
        String headerString = indicatorString;
        tv_header.setText(headerString);
    }

    @Override
    protected void hideIndicator() {
        // Only the header is hidden; any divider keeps its previous state.
        ViewController.setVisibility(tv_header, View.GONE);
    }
}

/*
 * Binds one announcement row in the list and opens its detail screen on tap. findViews looks up
 * the card and the text views, and setListeners makes this holder the card's click listener.
 * updateView fills the texts from the model supplied by the base holder. A tap on the card passes
 * the same model to FragmentAnnouncement through its makeArguments bundle, so the detail screen
 * shows the row's data without a new request.
 */
package com.jalsatix.commnue.modules.announcements.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AnnouncementModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.announcements.fragments.FragmentAnnouncement;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.DateUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class AnnouncementViewHolder extends BaseFlexibleViewHolder<AnnouncementModel> implements View.OnClickListener {

    private View cv_root;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_description;

    public AnnouncementViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        cv_root = view.findViewById(R.id.cv_root);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Without this the card has no click listener and the cv_root case in onClick is never
        // reached.
        ViewController.setListener(cv_root, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        AnnouncementModel model = getModel();

        String creation_date = model.getCreation_date();

        String date;
        // Today's items show only the time; older ones show month and day through the mont_date
        // format string, with the month first and the day second.
        if (DateUtils.isToday(creation_date))
            date = DateUtils.getTimeFromDate(creation_date);
        else
            date = activity.getString(R.string.mont_date, DateUtils.getDateMonth(creation_date), DateUtils.getDateDay(creation_date));

        tv_name.setText(model.getTitle());
        tv_date.setText(date);
        tv_description.setText(model.getDescription());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base holder's click handling runs before the row-specific case.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.cv_root:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentAnnouncement.class.getName(), FragmentAnnouncement.makeArguments(getModel()), true);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

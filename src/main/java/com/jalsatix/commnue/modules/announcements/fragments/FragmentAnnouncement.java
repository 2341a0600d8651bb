/*
 * Shows one announcement's title, date and description on a detail screen. A caller builds the
 * arguments with makeArguments, which stores the announcement as a serializable under one key.
 * onCreateView reads it back and fills the text views through updateView. findViews must have
 * assigned those views before updateView runs, because updateView writes to them directly. The
 * network callbacks, the message handler and the click switch take no action.
 */
package com.jalsatix.commnue.modules.announcements.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.models.AnnouncementModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentAnnouncement extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key shared by makeArguments and onCreateView; both must use the same string or the
     * announcement is not found.
     */
    private static final String ANNOUNCEMENT = "announcement";
    private TextView tv_name;
    private TextView tv_date;
    private AppCompatTextView tv_description;

    public static Bundle makeArguments(AnnouncementModel announcement) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANNOUNCEMENT, announcement);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_announcement;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the superclass is the one handed back here, and the announcement is
        // bound only after that call.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Expects arguments built by makeArguments; the cast assumes the stored value is an
        // AnnouncementModel.
        AnnouncementModel model = (AnnouncementModel) getArguments().getSerializable(ANNOUNCEMENT);
        updateView(model);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_announcements);
    }

    @Override
    protected void findViews(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_description = (AppCompatTextView) view.findViewById(R.id.tv_description);
    }

    protected void updateView(AnnouncementModel model){
        tv_name.setText(model.getTitle());

        String creation_date = model.getCreation_date();

        String date;
        // A creation date of today shows the today label, a space and just the time; any other
        // date shows the full date and time, so older items still carry their day.
        if (DateUtils.isToday(creation_date))
            date = activity.getString(R.string.today_date) + " " + DateUtils.getTimeFromDate(creation_date);
        else
            date = DateUtils.getFullDateAndTime(creation_date);

        tv_date.setText(date);

        tv_description.setText(model.getDescription());
    }

    @Override
    protected void setListeners() {
        super.setListeners();

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String tag, Object Object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object Object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object Object, String response) {

    }
}

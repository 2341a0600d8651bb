/*
 * Lists dated profile entries, one row per ProfileInfoDetailModel, in a LinearLayout added to the
 * bottom frame of an editable profile section. setList rebuilds the rows from scratch. Each row
 * shows "start - end : detail" and forwards clicks and long clicks to the EditListInterface given
 * to setInterface.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltevan.models.ProfileInfoDetailModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.EditListInterface;

import java.util.List;

public class EditProfilePropertyListView extends EditProfilePropertyView {

    private static String TILL_TODAY_DATE = "0000-00-00";
    private Context context;
    private LinearLayout ll_items;
    private String baseString = "%s - %s : \n%s"; //EX)1999 - 2012 : Company
    private EditListInterface editListInterface;

    public EditProfilePropertyListView(Context context) {
        this(context, null);
    }

    public EditProfilePropertyListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfilePropertyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ll_items = (LinearLayout) mInflater.inflate(R.layout.listview_profile_property, vg_bottom_frame, false);
        // Added directly rather than through setBottomFrameRootView, so it does not become
        // bottomViewRoot, and showEmptyInfoBanner leaves its visibility alone.
        vg_bottom_frame.addView(ll_items);
    }

    public void setInterface(EditListInterface editListInterface) {
        this.editListInterface = editListInterface;
    }

    public void setList(List<ProfileInfoDetailModel> list) {
        // A null list or a missing container both show the empty banner and leave any existing
        // rows as they were.
        if (list == null)
            showEmptyInfoBanner(true);
        else if (ll_items == null)
            showEmptyInfoBanner(true);
        else {
            // Clearing first keeps repeated calls from stacking duplicate rows. An empty list then
            // shows only the banner.
            ll_items.removeAllViews();
            if (list.size() <= 0) showEmptyInfoBanner(true);
            else showEmptyInfoBanner(false);
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                final ProfileInfoDetailModel model = list.get(i);
                inflateChildView(model);
            }
        }
    }

    private void inflateChildView(final ProfileInfoDetailModel model) {
        RelativeLayout tl_container = (RelativeLayout) mInflater.inflate(R.layout.single_info_list_item, ll_items, false);
        String startDate = model.getStart_date();
        String endDate = model.getEnd_date();
        // An empty value or the till-today marker becomes the localized till-today string, checked
        // separately for each side.
        if (TextUtils.isEmpty(startDate) || startDate.equals(TILL_TODAY_DATE))
            startDate = context.getString(R.string.str_till_today);
        if (TextUtils.isEmpty(endDate) || endDate.equals(TILL_TODAY_DATE))
            endDate = context.getString(R.string.str_till_today);
        // For a start of "A", an empty end and the detail "Co", the row reads "A - ", then the
        // till-today text, then " : ", a newline, and "Co".
        String text = String.format(baseString, startDate, endDate, model.getDetail());
        // The row layout must contain a TextViewWithCircle with this id. The listeners go on it
        // rather than on the whole row.
        TextViewWithCircle tvwc = (TextViewWithCircle) tl_container.findViewById(R.id.tvwc_item);
        tvwc.setValue(text);
        ll_items.addView(tl_container);

        // Set clicklisteners
        tvwc.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // setInterface must be called before any click or long click, or these callbacks
                // throw. Returning true consumes the long press, so no click is also delivered.
                editListInterface.onProfileInfoLongClick(model);
                return true;
            }
        });

        // The model is captured per row, so each row reports its own entry.
        tvwc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                editListInterface.onProfileInfoDetailClick(model);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}

/*
 * Fills each row of an event list from an EventItemModel: a banner from the first attachment, the
 * name, a time range built from the first time slot of the first date, a status label with its own
 * background color, and the registration count. The adapter holds the list reference the caller
 * passes in rather than a copy of it. Tapping a row shows the login prompt to guests and opens the
 * event's detail page in a web view for everyone else.
 */
package com.jalsatix.commnue.modules.favorites.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.event.model.EventItemModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.EventRequest;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.ArrayList;
import java.util.List;

public class FavoritesEventAdapter extends RecyclerView.Adapter<FavoritesEventAdapter.FavoritesEventViewHolder> {
    /**
     * Must be a BaseActivity, because the click handler casts it to check for a guest user and to
     * show the login prompt.
     */
    private final Activity mActivity;
    private final MainMenu mMenu;
    private final ArrayList<EventItemModel> mList;

    public FavoritesEventAdapter(ArrayList<EventItemModel> items, Activity activity, MainMenu menu) {
        mList = items;
        mActivity = activity;
        mMenu = menu;
    }


    @Override
    public FavoritesEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hcs_item_event, parent, false);
        return new FavoritesEventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoritesEventViewHolder holder, int position) {
        final EventItemModel model = mList.get(position);

        // The attachments list must not be null, since its size is read; with no attachments, the
        // default banner is passed as both the image and the placeholder.
        List<EventItemModel.AttachmentsBean> attachments = model.getAttachments();
        if (attachments.size() >= 1) {
            ImageController.setImageThumbnail(mActivity, holder.iv_banned, attachments.get(0).getContent(), R.drawable.bg_dashboard_banner_default);
        } else {
            ImageController.setImageThumbnail(mActivity, holder.iv_banned, R.drawable.bg_dashboard_banner_default, R.drawable.bg_dashboard_banner_default);
        }

        holder.tv_title.setText(model.getName());

        // Placeholder range shown when the model has no dates or when its first date has no time
        // slots.
        String time = "2018-01-01 00:00--23:00";
        List<EventItemModel.DatesBean> dates = model.getDates();
        if (dates.size() >= 1) {
            List<EventItemModel.DatesBean.TimesBean> times = dates.get(0).getTimes();
            if (times.size() >= 1) {
                EventItemModel.DatesBean.TimesBean timesBean = times.get(0);
                String date_begin = timesBean.getStart_time();
                String date_end = timesBean.getEnd_time();

                // A start time longer than 17 characters, such as one in the form YYYY-MM-DD
                // hh:mm:ss, gives the date from characters 0 to 9 and hh:mm from characters 11 to
                // 15, making "YYYY-MM-DD hh:mm". A start of 11 to 17 characters keeps only the
                // date and adds 00:00, and anything shorter falls back to the fixed placeholder
                // start. Both times must be non-null because their lengths are read.
                if (date_begin.length() > 17) {
                    time = date_begin.substring(0, 10) + " " + date_begin.substring(11, 16);
                } else if (date_begin.length() >= 11) {
                    time = date_begin.substring(0, 10) + " " + "00:00";
                } else {
                    time = "2018-01-01 00:00";
                }

                // The end contributes only its hh:mm, taken from the same positions, so a range
                // that spans two days still shows only the start date. An end of 17 characters or
                // fewer becomes 23:00.
                if (date_end.length() > 17) {
                    time += "--" + date_end.substring(11, 16);
                } else {
                    time += "--" + "23:00";
                }
            }
        }
        holder.tv_time.setText(time);

        // A switch on a String throws NullPointerException when the status is null. The case
        // labels are the compile-time constants declared at the bottom of the class. Any other
        // status reuses the ended label but with the lighter cccccc background instead of AAAAAA.
        switch (model.getStatus()) {
            case STATUS_REGISTERING:
                holder.tv_status.setText("报名中");
                holder.tv_status.setBackgroundResource(R.color.sb_font_DB1E1E);
                break;
            case STATUS_WAITING:
                holder.tv_status.setText("等待开始");
                holder.tv_status.setBackgroundResource(R.color.sb_font_DB1E1E);
                break;
            case STATUS_END:
                holder.tv_status.setText("已结束");
                holder.tv_status.setBackgroundResource(R.color.sb_font_AAAAAA);
                break;
            case STATUS_ONGOING:
                holder.tv_status.setText("进行中");
                holder.tv_status.setBackgroundResource(R.color.sb_font_DB1E1E);
                break;
            case STATUS_PREHEATING:
                holder.tv_status.setText("预热中");
                holder.tv_status.setBackgroundResource(R.color.sb_font_15BDA9);
                break;
            default:
                holder.tv_status.setText("已结束");
                holder.tv_status.setBackgroundResource(R.color.sb_font_cccccc);
                break;
        }

        // The ternary yields either the String "0" or the boxed count, so the
        // hcs_event_register_num pattern must accept both types, as %s does; %d would throw on the
        // String.
        holder.tv_order_number.setText((String.format(mActivity.getResources().getString(R.string.hcs_event_register_num),
                model.getRegistered_person_number() == 0 ? "0" : model.getRegistered_person_number())) + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail URL is built from the event id only for a signed-in user; guests get
                // the login prompt instead.
                if (((BaseActivity) mActivity).isGuestUser()) {
                    ((BaseActivity) mActivity).showLoginAlert(mActivity, null);
                } else {
                    String url = EventRequest.getEventDetailUrl(model.getId());
                    DetailActivityNoCollapsing.openWithFragment(mActivity,FragmentWebView.class.getName(),FragmentWebView.makeArguments(url,null,false,null),false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Looks up the row's views once when the row is inflated, so binding a recycled row only sets
     * their contents.
     */
    public static class FavoritesEventViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iv_banned;
        public final TextView tv_title;
        public final TextView tv_time;
        public final TextView tv_status;
        public final TextView tv_order_number;

        public FavoritesEventViewHolder(View itemView) {
            super(itemView);
            iv_banned = itemView.findViewById(R.id.iv_banned);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
        }
    }

    public static final String STATUS_PREHEATING = "preheating";
    public static final String STATUS_REGISTERING = "registering";
    public static final String STATUS_WAITING = "waiting";
    public static final String STATUS_ONGOING = "ongoing";
    public static final String STATUS_END = "end";
}

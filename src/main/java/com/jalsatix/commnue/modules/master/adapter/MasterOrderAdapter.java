/*
 * Binds order rows with the customer's name, phone and avatar, a status area, a formatted time,
 * and a list of remark rows built inline. The status string decides whether a completed or
 * cancelled label or a complete button is shown, and which model date is shown. Both the complete
 * button and the add-remark area forward to the listener with the row position, and the add-remark
 * area also passes the order id. The list is held by reference, so callers change it and refresh
 * the adapter themselves.
 */
package com.jalsatix.commnue.modules.master.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.master.models.MasterOrderItemmodel;

import java.util.List;

public class MasterOrderAdapter extends RecyclerView.Adapter<MasterOrderAdapter.MasterOrderItemHolder> {
    private final List<MasterOrderItemmodel> items;
    private final Context mContext;
    /**
     * These constants are the exact status values matched by the switch in onBindViewHolder;
     * matching is case-sensitive.
     */
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_CANCELLED = "cancelled";
    /**
     * May be null, in which case the complete and add-remark taps do nothing.
     */
    private RemarkAddLisinter mLisinter;

    public MasterOrderAdapter(Context context, List<MasterOrderItemmodel> items, RemarkAddLisinter lisinter) {
        mLisinter = lisinter;
        mContext = context;
        this.items = items;
    }

    /**
     * onRemarkAddClick receives the order id and the row position, and onOrederCompeledClick
     * receives only the position.
     */
    public interface RemarkAddLisinter {
        void onRemarkAddClick(int orderID, int position);
        void onOrederCompeledClick(int position);
    }

    @Override
    public MasterOrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_master_order_item, parent, false);
        return new MasterOrderItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MasterOrderItemHolder holder, final int position) {
        final MasterOrderItemmodel itemmodel = items.get(position);
        // Stays empty for unrecognised statuses, which sends the time display to its fixed
        // fallback below.
        String date = "";
        // Switching on a String needs a non-null status, because a null value throws
        // NullPointerException.
        switch (itemmodel.getStatus()) {
            // A pending order hides the status label, shows the complete button and displays its
            // creation date.
            case STATUS_PENDING:
                ViewController.hideView(holder.tv_status);
                ViewController.showView(holder.tv_complete);
                date = itemmodel.getCreation_date();
                holder.tv_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mLisinter != null) {
                            mLisinter.onOrederCompeledClick(position);
                        }
                    }
                });
                break;
            // Finished orders show a text label in place of the button and use their own
            // completion or cancellation date.
            case STATUS_COMPLETED:
                ViewController.showView(holder.tv_status);
                ViewController.hideView(holder.tv_complete);
                holder.tv_status.setText("已完成");
                date = itemmodel.getCompleted_date();
                break;
            case STATUS_CANCELLED:
                ViewController.showView(holder.tv_status);
                ViewController.hideView(holder.tv_complete);
                holder.tv_status.setText("已取消");
                date = itemmodel.getCancelled_date();
                break;
            // Any other status gets the same button as pending but leaves date empty, so the
            // fallback time is shown.
            default:
                ViewController.hideView(holder.tv_status);
                ViewController.showView(holder.tv_complete);
                holder.tv_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mLisinter != null) {
                            mLisinter.onOrederCompeledClick(position);
                        }
                    }
                });
                break;
        }

        // A value longer than 17 chars, for example 19 chars in yyyy-MM-dd HH:mm:ss form, keeps
        // chars 0 to 9 and 11 to 15, giving the date plus HH:mm.
        if (date.length() > 17) {
            holder.tv_time.setText(date.substring(0, 10) + " " + date.substring(11, 16));
        } else if (date.length() >= 11) {
            holder.tv_time.setText(date.substring(0, 10) + " " + "00:00:00");
        } else {
            holder.tv_time.setText("2018-01-01" + " " + "00:00:00");
        }

        // getUser must not be null, or these calls throw.
        holder.tv_name.setText(itemmodel.getUser().getName());
        holder.tv_phone.setText(itemmodel.getUser().getPhone());

        // The avatar URL is built from the user id, and the default avatar drawable is used as the
        // placeholder or fallback.
        ImageController.setImageThumbnail(mContext, holder.civ_profile_pic, MemberAvatarController.largeUrl(itemmodel.getUser().getId()), R.drawable.ic_default_avatar);

        holder.ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLisinter != null) {
                    mLisinter.onRemarkAddClick(itemmodel.getId(), position);
                }
            }
        });

        // Holders are recycled, so remark rows from a previously bound order must be cleared
        // before new ones are added, or they would pile up.
        holder.ll_items.removeAllViews();

        List<MasterOrderItemmodel.RemarksBean> remarks = itemmodel.getRemarks();
        if (remarks != null) {
            for (MasterOrderItemmodel.RemarksBean remark : remarks) {
                // With a null parent, any layout params on the remark layout's root are ignored,
                // and addView later gives the row LinearLayout default params.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_master_list_item_remark, null, false);
                TextView tv_titme = view.findViewById(R.id.tv_time);
                TextView tv_titme_sub = view.findViewById(R.id.tv_time_sub);
                TextView tv_description = view.findViewById(R.id.tv_description);
                tv_description.setText(remark.getRemark());
                String date_remark = remark.getCreation_date();
                // The remark's creation date must not be null. The first 10 chars go to the date
                // line when the value has at least 11 chars, with a fixed date otherwise.
                if (date_remark.length() >= 11) {
                    tv_titme.setText(date_remark.substring(0, 10));
                } else {
                    tv_titme.setText("2018-01-01");
                }

                // HH:mm comes from chars 11 to 15 only when the value is longer than 17 chars,
                // otherwise a zero time is shown.
                if (date_remark.length() > 17) {
                    tv_titme_sub.setText(date_remark.substring(11, 16));
                } else {
                    tv_titme_sub.setText("00:00");
                }

                holder.ll_items.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every bound view once per inflated row, so onBindViewHolder only sets content and
     * listeners.
     */
    public static class MasterOrderItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_phone;
        public ImageView civ_profile_pic;
        public TextView tv_status;
        public TextView tv_complete;
        public View ll_add;
        public LinearLayout ll_items;

        public MasterOrderItemHolder(View view) {
            super(view);
            civ_profile_pic = view.findViewById(R.id.civ_profile_pic);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_status = view.findViewById(R.id.tv_status);
            tv_complete = view.findViewById(R.id.tv_complete);
            ll_add = view.findViewById(R.id.ll_add);
            ll_items = view.findViewById(R.id.ll_items);
        }
    }
}

/*
 * RecyclerView adapter that shows the members who liked a feed as a strip of avatars, one cell per
 * Integer member id in the given list. Each cell is a plain ViewHolder over item_hcs_feed_like_iv,
 * and binding finds the image view again every time. A null id shows the guest placeholder with no
 * tap action; any other id loads that member's large avatar and makes a tap open the member. The
 * adapter keeps the list object it was given, so the item count follows that list's current size.
 */
package com.jalsatix.commnue.modules.feeds.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.controllers.MemberController;

import java.util.List;

public class FeedLikeAdapter extends RecyclerView.Adapter {


    private final List<Integer> mList;
    private final Activity mActivity;

    public FeedLikeAdapter(List<Integer> list, Activity activity) {
        mList = list;
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_hcs_feed_like_iv, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the inflated cell.
        return new RecyclerView.ViewHolder(inflate) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.civ_profile_pic);
        // Held in a final local so the click listener below can capture the id for this bind.
        final Integer mId = mList.get(position);

        // A null id shows the guest drawable, and any earlier click listener is cleared in this branch.
        if (mId == null) {
            ImageController.setImageThumbnail(mActivity, imageView,
                    "http://fake-url.com",
                    R.drawable.ic_default_guest_user);
            imageView.setOnClickListener(null);
        } else {
            // The avatar URL comes from MemberAvatarController for this id, with the default
            // avatar drawable as placeholder.
            ImageController.setImageThumbnailOfUser(mActivity, imageView,
                    MemberAvatarController.largeUrl(mId),
                    R.drawable.ic_default_avatar,
                    SandboxApp.isUserImageChange);
            // A new listener replaces the old one on every bind, so a recycled cell opens the
            // member it now shows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    MemberController.openMemberId(mActivity, mId, null);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the cell count.
        return mList.size();
    }



}

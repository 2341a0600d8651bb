/*
 * Binds one Evaluation to a list row: author name and avatar, creation time, overall star rating,
 * comment, a nested three-column grid of picture attachments, and an info tag for the building or
 * room chosen by the evaluation type. findViews builds the nested adapter and its item list once.
 * Each updateView clears and refills that same list, so a recycled row drops the previous
 * evaluation's pictures. Tapping the row opens the evaluation detail screen, and tapping the info
 * tag opens either the building details or the order's web page, depending on the type. The
 * picture listener given to the constructor is passed on to every attachment item.
 */
package com.jalsatix.commnue.modules.evaluations.viewHolders;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.AttachmentModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.hedgehog.ratingbar.RatingBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnClikkEvaluationPictureListener;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.evaluations.adapters.EvaluationAttachmentsAdapter;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentEvaluationDetail;
import com.jalsatix.commnue.modules.evaluations.models.Evaluation;
import com.jalsatix.commnue.modules.evaluations.viewModels.EvaluationAttachmentItemViewModel;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;
import com.jalsatix.commnue.utils.DateUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class EvaluationItemViewHolder extends BaseFlexibleViewHolder<Evaluation> implements View.OnClickListener {
    private ImageView iv_avatar;
    private TextView tv_name, tv_creation_time, tv_comment, tv_building_name, tv_type_address;
    private RatingBar ratingBar;
    private ImageView iv_building_room;

    /**
     * The nested grid and its backing list are created once per holder and reused on every bind.
     */
    private RecyclerView rv_attachments;
    private EvaluationAttachmentsAdapter adapter;
    private List<AbstractFlexibleItem> items;

    private View rl_info_tag;

    /**
     * Passed to each attachment item view model; when it is null, attachment cells open the media
     * screen themselves.
     */
    private OnClikkEvaluationPictureListener onClikkEvaluationPictureListener = null;


    public EvaluationItemViewHolder(View view, Activity activity, FlexibleAdapter adapter, OnClikkEvaluationPictureListener onClikkEvaluationPictureListener) {
        super(view, activity, adapter, false);
        this.onClikkEvaluationPictureListener = onClikkEvaluationPictureListener;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        iv_avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_creation_time = (TextView) rootView.findViewById(R.id.tv_creation_time);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);

        tv_building_name = (TextView) rootView.findViewById(R.id.tv_building_name);
        tv_type_address = (TextView) rootView.findViewById(R.id.tv_type_address);
        iv_building_room = (ImageView) rootView.findViewById(R.id.iv_building_room);

        rv_attachments = (RecyclerView) rootView.findViewById(R.id.rv_attachments);
        rl_info_tag = rootView.findViewById(R.id.rl_info_tag);

        // The item list is kept as a field so updateAttachments can clear and refill the same list
        // the adapter was built with.
        items = new ArrayList<>();
        rv_attachments.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new EvaluationAttachmentsAdapter(activity, items);
        rv_attachments.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
        // Both the row and the info tag route to onClick, which tells them apart by view id.
        rl_info_tag.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        Evaluation object = getModel();

        // With no model, the name and comment are cleared, the avatar shows the default icon and
        // the rating shows 0.
        if (object == null) {
            updateName(null);
            updateAvatar(null);
            updateCreationTime(null);
            updateRating(0.0f);
            updateComment(null);
        } else {
            // The avatar URL is built from the user's id through MemberAvatarController rather
            // than read from the model.
            UserAccountModel userObject = object.getUser();

            /* Update name */
            updateName(userObject.getName());

            /* Update Avatar */
            updateAvatar(MemberAvatarController.smallUrl(userObject.getId()));

            /* Update creation time */
            updateCreationTime(object.getCreationDate());

            /* Update Rating */
            updateRating((float) object.getTotalStar());


            /* Update comment */
            updateComment(object.getComment());

            /* Update Attachments */
            updateAttachments(object.getEvaluationAttachments());

            String extra_pic = null;
            String extra_name = null;
            String extra_type = null;

            // Comparing with the literal first means a null type matches neither branch, so all
            // three extras stay null and the info tag is cleared.
            String type = object.getType();

            if ("building".equals(type)) {
                extra_name = object.getBuildingName();
                extra_type = object.getBuildingCity();
                extra_pic = object.getBuildingAttachment();
            } else if ("order".equals(type)) {
                extra_name = object.getRoomName();
                extra_type = object.getRoomType();
                extra_pic = object.getRoomAttachment();
            }

            // Null or empty values clear the text and show the default image.
            updateBuildingOrRoomName(extra_name, extra_type, extra_pic);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        // Java matches case labels whatever their order, so the info tag reaches its case and any
        // other id, which here is the row itself, falls to default.
        switch (v.getId()) {
            default:
                /* Common click */
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentEvaluationDetail.class.getName(), FragmentEvaluationDetail.makeArguments(getModel()), true);
                break;

            // For "building", a new BuildingModel carrying only the id is passed to the detail
            // screen. For "order", the order URL opens in a web view. Any other type does nothing.
            case R.id.rl_info_tag:
                /* Goto Building details */
                if ("building".equals(getModel().getType())) {
                    // 查看楼盘详情
                    BuildingModel buildingModel = new BuildingModel();
                    buildingModel.setId(getModel().getBuildingId());
                    openBuildingDetail(buildingModel);
                } else if ("order".equals(getModel().getType())) {
                    // 如果是订单，则跳转到网页
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(getModel().getOrderDetailUrl(), null, false, null), true);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Starts the activity from an intent, unlike the other paths, which go through
     * openWithFragment.
     */
    public void openBuildingDetail(BuildingModel buildingModel) {
        activity.startActivity(DetailActivityNoCollapsing.makeIntent(activity, FragmentBuildingDetail.class.getName(),
                FragmentBuildingDetail.makeArguments(buildingModel), true));
    }

    private void updateName(String name) {
        tv_name.setText(name);
    }

    private void updateAvatar(String avatarUrl) {
        ImageController.setImageThumbnail(activity, iv_avatar, avatarUrl, R.drawable.ic_user_icon_default);
    }

    /**
     * A date from today is shown through the today_date_time format string with its hour and
     * minute; for example, 09:05 passes 9 and 5. Any other day shows the day and month from its
     * epoch milliseconds.
     */
    private void updateCreationTime(String creationTime) {
        Date date = DateUtils.getDateFromISO8601String(creationTime);
        if (DateUtils.isToday(date)) {
            tv_creation_time.setText(resources.getString(
                    R.string.today_date_time,
                    date.getHours(), date.getMinutes()
            ));
        } else {
            tv_creation_time.setText(DateUtils.getDayAndMonth(date.getTime()));
        }
    }

    /**
     * NaN becomes 0 and negatives are clamped to 0, so -1.5 shows 0 while 3.5 stays 3.5. No upper
     * bound is applied.
     */
    private void updateRating(float rating) {
        if (Float.isNaN(rating)) {
            rating = 0.0f;
        }

        rating = Math.max(rating, 0);
        ratingBar.setStar(rating);
    }

    private void updateComment(String comment) {
        tv_comment.setText(comment);
    }

    /**
     * Each attachment model gets its index in this list, for example 0, 1 and 2 for three
     * pictures, so a tapped cell can report its position. These writes change the models held by
     * the Evaluation itself. When CollectionUtils reports the list empty, the cleared list is
     * pushed so the grid shows nothing from a previous bind.
     */
    private void updateAttachments(List<AttachmentModel> attachmentModels) {
        items.clear();
        if (CollectionUtils.isEmpty(attachmentModels)) {
            adapter.updateDataSet(items);
        } else {
            int size = attachmentModels.size();
            for (int i = 0; i < size; i++) {
                AttachmentModel attachmentModel = attachmentModels.get(i);
                attachmentModel.setPostionInArrayList(i);
                this.items.add(new EvaluationAttachmentItemViewModel(activity, attachmentModel, attachmentModels, onClikkEvaluationPictureListener));
            }

            adapter.updateDataSet(items);
        }
    }

    /**
     * Each empty part is cleared, so the recycled view does not keep what it showed before.
     */
    private void updateBuildingOrRoomName(String extra_name, String extra_type, String extra_pic) {
        if (!TextUtils.isEmpty(extra_name)) {
            // String.valueOf hands back the same text for a non-null String, so the name shows
            // unchanged.
            tv_building_name.setText(String.valueOf(extra_name));
        } else {
            tv_building_name.setText(null);
        }

        if (!TextUtils.isEmpty(extra_type)) {
            tv_type_address.setText(String.valueOf(extra_type));
        } else {
            tv_type_address.setText(null);
        }

        if (!TextUtils.isEmpty(extra_pic)) {
            ImageController.setImageThumbnail(activity, iv_building_room, extra_pic, R.drawable.bg_dashboard_banner_default);
        } else {
            ImageController.setImageThumbnail(activity, iv_building_room, null, R.drawable.bg_dashboard_banner_default);
        }
    }
}

/*
 * Shows a single evaluation that is passed in as a serialized argument: the author's name and
 * avatar, the creation time, the star rating, the comment, a three-column grid of attached
 * pictures, and a tag for the building or room it concerns. onCreate reads the Evaluation from the
 * arguments. findViews then builds the attachment adapter over the shared items list and calls
 * updateView, and setListeners wires up the tag. Tapping an attachment opens the photo viewer.
 * Tapping the tag opens the building detail screen for building evaluations, or a web page with
 * the order details for order evaluations.
 */
package com.jalsatix.commnue.modules.evaluations.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltevan.models.AttachmentModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnClikkEvaluationPictureListener;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.evaluations.adapters.EvaluationAttachmentsAdapter;
import com.jalsatix.commnue.modules.evaluations.models.Evaluation;
import com.jalsatix.commnue.modules.evaluations.viewModels.EvaluationAttachmentItemViewModel;
import com.jalsatix.commnue.modules.media.fragments.FragmentPhotoView;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CollectionUtils;
import com.jalsatix.commnue.utils.DateUtils;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentEvaluationDetail extends BaseFragment implements OnClikkEvaluationPictureListener, View.OnClickListener {

    /**
     * Bundle key under which makeArguments stores the evaluation and onCreate reads it back.
     */
    private static final String PARAM_EVALUATION = "evaluation";
    // views
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_creation_time;
    private RatingBar ratingBar;
    private TextView tv_comment;
    private TextView tv_building_name;
    private TextView tv_type_address;
    private ImageView iv_building_room;
    private RecyclerView rv_attachments;
    private View rl_info_tag;
    // instances
    private Evaluation evaluation;
    private EvaluationAttachmentsAdapter adapter;
    /**
     * Backing list shared with the adapter; updateAttachments clears and refills it in place
     * instead of replacing it.
     */
    private List<AbstractFlexibleItem> items;

    public static Bundle makeArguments(Evaluation evaluation) {
        Bundle args = new Bundle();
        // Stored as Serializable, so Evaluation and everything it references must be serializable
        // for the bundle to be parceled.
        args.putSerializable(PARAM_EVALUATION, evaluation);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluation_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate runs; with no arguments the field stays null and updateView
        // shows the empty state.
        Bundle args = getArguments();
        if (args != null) {
            evaluation = (Evaluation) args.getSerializable(PARAM_EVALUATION);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_creation_time = (TextView) view.findViewById(R.id.tv_creation_time);

        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        tv_building_name = (TextView) view.findViewById(R.id.tv_building_name);
        tv_type_address = (TextView) view.findViewById(R.id.tv_type_address);
        iv_building_room = (ImageView) view.findViewById(R.id.iv_building_room);

        // attachments
        rv_attachments = (RecyclerView) view.findViewById(R.id.rv_attachments);
        rl_info_tag = view.findViewById(R.id.rl_info_tag);
        items = new ArrayList<>();
        // Three attachment thumbnails per grid row.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rv_attachments.setLayoutManager(layoutManager);
        adapter = new EvaluationAttachmentsAdapter(activity, items);

        rv_attachments.setAdapter(adapter);

        // Fills the views as soon as they are found, so the evaluation must already have been read
        // in onCreate.
        updateView(evaluation);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rl_info_tag.setOnClickListener(this);
    }

    public void updateView(Evaluation item) {
        // For a missing evaluation, only the name, avatar, time, rating and comment are reset; the
        // attachments and the building or room tag keep their current content.
        if (item == null) {
            updateName(null);
            updateAvatar(null);
            updateCreationTime(null);
            updateRating(0);
            updateComment(null);
        } else {
            UserAccountModel user = item.getUser();

            // Assumes the evaluation carries a user. The avatar URL is built from the user's id,
            // not read from the evaluation.
            updateName(user.getName());
            updateAvatar(MemberAvatarController.smallUrl(user.getId()));
            updateCreationTime(item.getCreationDate());
            // The total star count is cast to float for the RatingBar, so 4 becomes 4.0 stars.
            updateRating((float) item.getTotalStar());
            updateComment(item.getComment());
            updateAttachments(item.getEvaluationAttachments());

            String attachement = null;
            String buildingOrRoomName = null;
            String typeAddressName = null;

            // Building evaluations show the building picture, name and city; order evaluations
            // show the room picture, name and room type. For any other type all three stay null,
            // and updateBuildingOrRoomName changes nothing.
            if ("building".equals(item.getType())) {
                attachement = item.getBuildingAttachment();
                buildingOrRoomName = item.getBuildingName();
                typeAddressName = item.getBuildingCity();
            } else if ("order".equals(item.getType())) {
                attachement = item.getRoomAttachment();
                buildingOrRoomName = item.getRoomName();
                typeAddressName = item.getRoomType();
            }
            updateBuildingOrRoomName(buildingOrRoomName, typeAddressName, attachement);
        }
    }

    private void updateName(String name) {
        tv_name.setText(name);
    }

    private void updateAvatar(String url) {
        ImageController.setImageThumbnail(activity, iv_avatar, url, R.drawable.ic_user_icon_default);
    }

    private void updateCreationTime(String creationDate) {
        Date date = DateUtils.getDateFromISO8601String(creationDate);
        // Evaluations from today show hour and minute through the today_date_time string, so a
        // time of 09:05 passes 9 and 5. Older ones show only the day and month.
        if (DateUtils.isToday(date)) {
            tv_creation_time.setText(resources.getString(R.string.today_date_time, date.getHours(), date.getMinutes()));
        } else {
            tv_creation_time.setText(DateUtils.getDayAndMonth(date.getTime()));
        }
    }

    private void updateRating(float rating) {
        // Negative ratings are clamped to zero.
        ratingBar.setRating(Math.max(rating, 0));
    }

    private void updateComment(String comment) {
        tv_comment.setText(comment);
    }

    private void updateAttachments(List<AttachmentModel> attachments) {
        // Clearing first means a later updateView call replaces the previous attachments instead
        // of appending to them.
        items.clear();
        if (CollectionUtils.isEmpty(attachments)) {
            adapter.updateDataSet(items);
        } else {
            for (int i = 0; i < attachments.size(); i++) {
                AttachmentModel item = attachments.get(i);
                // Each item gets the full attachment list and this fragment as its listener, so a
                // tap can open the viewer over all the pictures.
                items.add(new EvaluationAttachmentItemViewModel(activity, item, attachments, this));
            }
            adapter.updateDataSet(items);
        }
    }

    private void updateBuildingOrRoomName(String name, String typeAddress, String attachement) {
        // Each field is written only when non-empty, so an empty value keeps whatever the layout
        // or an earlier call set.
        if (!TextUtils.isEmpty(name)) {
            tv_building_name.setText(String.valueOf(name));
        }
        if (!TextUtils.isEmpty(typeAddress)) {
            tv_type_address.setText(String.valueOf(typeAddress));
        }
        if (!TextUtils.isEmpty(attachement)) {
            ImageController.setImageThumbnail(activity, iv_building_room, attachement, R.drawable.bg_dashboard_banner_default);
        }
    }

    @Override
    public void onSuccess(String tag, Object params, String response) {

    }

    @Override
    public void onSuccess(String tag, Object params, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object params, JSONObject response) {

    }

    @Override
    public void onClickEvaluationPicture(List<AttachmentModel> attachmentModels, int position) {
        // Same rule as the list screen: a null or empty list opens nothing, and position is handed
        // to the viewer unchanged.
        if (attachmentModels != null && attachmentModels.size() > 0) {
            DetailActivityNoCollapsing.openWithFragment(context, FragmentPhotoView.class.getName(), FragmentPhotoView.makeArguments(attachmentModels, position), true);
        }
    }

    @Override
    public void onClick(View view) {
        // Enter and exit calls bracket the handler for click tracing; the exit call runs for every
        // view id, including ids that match no case.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_info_tag:
                // The evaluation type picks the target: "building" opens the building screen with
                // only its id filled in, "order" opens the order detail URL in a web view, and any
                // other type does nothing.
                if ("building".equals(evaluation.getType())) {
                    BuildingModel buildingModel = new BuildingModel();
                    buildingModel.setId(evaluation.getBuildingId());
                    openBuildingDetail(buildingModel);
                } else if ("order".equals(evaluation.getType())) {
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(evaluation.getOrderDetailUrl(), null, false, null), true);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void openBuildingDetail(BuildingModel buildingModel) {
        // Starts the detail activity hosting FragmentBuildingDetail, using the id-only model built
        // in onClick.
        activity.startActivity(DetailActivityNoCollapsing.makeIntent(activity, FragmentBuildingDetail.class.getName(), FragmentBuildingDetail.makeArguments(buildingModel), true));
    }
}

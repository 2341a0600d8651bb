/*
 * Shows an expert's detail page by reusing the business detail fragment's layout, hiding the
 * business-only sections and filling in expert-specific views. getDataId reads master_id from the
 * arguments, initData requests the detail for that id, and the string reply is parsed into mModel
 * and drawn by updateModel. Later actions (favorite toggle, chat, booking, order page, share) send
 * requests whose JSON replies come back through onSuccess, keyed by a url tag. Each reply then
 * patches mModel and the visible state.
 */
package com.jalsatix.commnue.modules.master.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.controllers.DownloadController;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.master.models.MasterDetailModel;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.BussinessRequests;
import com.jalsatix.commnue.network.serverRequests.MasterRequests;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.SandboxToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*专家页*/
@NBSInstrumented
public class FragmentMasterDetail extends FragmentBussinessDetail {
    /**
     * Argument key under which makeArguments stores the expert id and getDataId reads it back.
     */
    public static final String MASTER_ID = "master_id";
    /**
     * Expert id from the arguments, or -1 when it is absent; sent by both the detail request and
     * the order-creation request.
     */
    private int master_id;
    /**
     * Last parsed detail. Each detail reply replaces it whole, and order and favorite replies
     * patch it in place.
     */
    private MasterDetailModel mModel;
    private TextView tv_title_master;
    private TextView tv_title_desc_master;
    private TextView tv_location_master;
    private TextView tv_master_num_scan;
    private TextView tv_phone_commnue;



    /**
     * Builds the arguments bundle this fragment expects; pass it when opening the fragment so
     * getDataId finds the id.
     */
    public static Bundle makeArguments(int master_id) {
        Bundle args = new Bundle();
        args.putInt(MASTER_ID, master_id);
        return args;
    }

    /**
     * Shows the expert's long description, separate from the introduction that goes into the
     * inherited tv_title_long.
     */
    private TextView tv_description_master;

    /**
     * Array-shaped replies are ignored on this page.
     */
    @Override
    public void onSuccess(String url, Object object, JSONArray response) {

    }

    /**
     * Routes JSON object replies by their request tag. The order reply's "id" becomes the model's
     * order id; if it is missing, the id is set to an empty string, so the page falls back to
     * showing the booking button instead of the booked block.
     */
    @Override
    public void onSuccess(String url, Object object, JSONObject response) {
        if ("tag_master_create_order".equals(url)) {
            hideWaitDialog();
            try {
                String order_id = response.getString("id");
                mModel.setOrder_id(order_id);
            } catch (JSONException e) {
                e.printStackTrace();
                mModel.setOrder_id("");
            }
            if (!TextUtils.isEmpty(mModel.getOrder_id())) {
                ViewController.showView(ll_buyed);
                ViewController.hideView(tv_buy);
            } else {
                ViewController.hideView(ll_buyed);
                ViewController.showView(tv_buy);
            }
        } else if ("tag_master_post_favorites".equals(url)) {
            // The favorite flag changes only after the reply arrives, so the flag the next
            // changFavorite call sends matches the last confirmed state.
            mModel.setIs_favorite(true);
            iv_favorite.setImageResource(R.drawable.ic_hcs_favorite_full);
            SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(
                    GetResourceUtil.getString(activity, R.string.sb_user_favorites_add_success),
                    GetResourceUtil.getString(activity, R.string.sb_user_favorites_add_success_tip));
        } else if ("tag_master_delete_favorites".equals(url)) {
            iv_favorite.setImageResource(R.drawable.ic_hcs_favorite);
            mModel.setIs_favorite(false);
            SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(
                    GetResourceUtil.getString(activity, R.string.sb_user_favorites_remove_success), null);
        }else if("retrieve_full_profile".equals(url)){
            // Second half of the chat path from the ll_ask click. The fetched profile is cached
            // under the expert's chat user name, so a later ask click finds it and skips this
            // request; then the chat opens.
            hideWaitDialog();
            sandboxPreferences.saveUserProfile(response, mModel.getXmpp_username());
            ChatController.openJMessageChat(activity, mModel.getXmpp_username(), 0, mModel.getName());
        }
    }

    @Override
    public void onSuccess(String url, Object object, String response) {
        if ("tag_master_detail".equals(url)) {
            hideWaitDialog();
            // mModel is assigned only through updateModel; the click handlers and the share path
            // that read it do nothing until this detail response has arrived.
            MasterDetailModel model = SandboxApp.GSON.fromJson(response, MasterDetailModel.class);
            updateModel(model);
        }
    }

    /**
     * Copies each displayed field from the model. It repeats the booked/not-booked toggle used for
     * order replies, so a page opened with an existing order id starts in the booked state.
     */
    private void updateModel(MasterDetailModel model) {
        mModel = model;
        tv_title_master.setText(model.getName());
        tv_title_desc_master.setText(model.getIdentity());
        tv_title_long.setText(model.getIntroduction());
        // City and district names are appended straight after the region label with no separator
        // between them.
        tv_location_master.setText("地区: " + model.getCity_name() + model.getDistrict_name());
        ImageController.setImageThumbnail(activity, iv_preview, model.getPhoto(), R.drawable.ic_default_avatar);
        tv_master_num_scan.setText(model.getView_count() + "人见过");
        if (model.isIs_favorite()) {
            iv_favorite.setImageResource(R.drawable.ic_hcs_favorite_full);
        } else {
            iv_favorite.setImageResource(R.drawable.ic_hcs_favorite);
        }
        tv_description_master.setText(model.getDescription());
        if (!TextUtils.isEmpty(model.getOrder_id())) {
            ViewController.showView(ll_buyed);
            ViewController.hideView(tv_buy);
        } else {
            ViewController.hideView(ll_buyed);
            ViewController.showView(tv_buy);
        }

        //若专家价格不高于0,显示免费
        if (model.getBase_price() <= 0.00) {
            ViewController.hideView(tv_price);
            ViewController.hideView(tv_price_tag);
            ViewController.hideView(tv_price_tag2);
            ViewController.showView(tv_price_free);
        } else {
            ViewController.hideView(tv_price_free);
            ViewController.showView(tv_price);
            ViewController.showView(tv_price_tag);
            ViewController.showView(tv_price_tag2);
            DecimalFormat fnum = new DecimalFormat("0.00");
            tv_price.setText(fnum.format(model.getBase_price()));
        }


        // The booking button is enabled and recolored only when the expert offers service and is
        // not banned; in any other case this method leaves the button as it was.
        if (model.isIs_service()) {
            if (!model.isBanned()) {
                tv_buy.setEnabled(true);
                tv_buy.setBackgroundResource(R.color.colorPrimary);
            }
        }

        // Field names are joined with two spaces, e.g. [A, B] gives "A  B". A null list leaves
        // tv_type untouched, while an empty list shows it with empty text.
        StringBuilder type = new StringBuilder();
        List<MasterDetailModel.ExpertFieldsBean> expert_fields = model.getExpert_fields();
        if (expert_fields != null) {
            for (MasterDetailModel.ExpertFieldsBean expert_field : expert_fields) {
                if (type.length() == 0) {
                    type.append(expert_field.getName());
                } else {
                    type.append("  " + expert_field.getName());
                }
            }
            ViewController.showView(tv_type);
            tv_type.setText(type.toString());
        }
    }

    @Override
    public void getDataId() {
        // Must run before initData, which sends master_id.
        master_id = getArguments().getInt(MASTER_ID, -1);
    }

    @Override
    public void initData() {
        MasterRequests.getMasterDetail(activity, this, master_id);
    }

    @Override
    protected void findViews(View view) {
        // super binds the shared views first, so the inherited tv_title and tv_buy exist before
        // they are hidden or relabeled below.
        super.findViews(view);
        setTitle("专家详情");

        View tv_about_bussiness = view.findViewById(R.id.tv_about_bussiness);
        View ll_bussiness_type_middle = view.findViewById(R.id.ll_bussiness_type_middle);
        View ll_master_type_middle = view.findViewById(R.id.ll_master_type_middle);
        View tv_about_master = view.findViewById(R.id.tv_about_master);
        View fl_web = view.findViewById(R.id.fl_web);
        View ll_master_guarantee = view.findViewById(R.id.ll_master_guarantee);

        ViewController.hideView(tv_about_bussiness);
        ViewController.hideView(fl_web);
        ViewController.hideView(ll_bussiness_type_middle);
        ViewController.showView(ll_master_type_middle);
        ViewController.showView(tv_about_master);
        ViewController.showView(ll_master_guarantee);

        tv_title_master = (TextView) view.findViewById(R.id.tv_title_master);
        tv_title_desc_master = (TextView) view.findViewById(R.id.tv_title_desc_master);
        ViewController.hideView(tv_title);
        ViewController.showView(tv_title_master);
        ViewController.showView(tv_title_desc_master);
        tv_location_master = (TextView) view.findViewById(R.id.tv_location_master);
        tv_master_num_scan = (TextView) view.findViewById(R.id.tv_master_num_scan);
        tv_phone_commnue = (TextView)view.findViewById(R.id.tv_phone_commnue);
        tv_description_master = (TextView) view.findViewById(R.id.tv_description_master);

        tv_buy.setText("立即预约");
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Adds the expert-only phone view on top of the base listeners; its click goes through
        // onClick below.
        tv_phone_commnue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_favorite:
                if (mModel == null) break;
                // Sends the current favorite flag. The reply's tag decides whether onSuccess marks
                // the expert as favorite or clears it.
                MasterRequests.changFavorite(activity, this, mModel.getId(), mModel.isIs_favorite());
                break;
            case R.id.ll_ask:
                if (mModel == null) break;
                // The wait dialog is hidden on either path: right after a cached chat opens, or in
                // onSuccess once the profile reply arrives.
                showWaitDialog();
                if(sandboxPreferences.getUserProfileWithJid(context,mModel.getXmpp_username()) != null){

                    ChatController.openJMessageChat(activity,mModel.getXmpp_username(),0,mModel.getName());
                    hideWaitDialog();
                }else{
                    UserProfileRequests.retrieveFullProfile(activity,FragmentMasterDetail.this,mModel.getUser_id());
                }
                break;
            case R.id.tv_buy:
                // Booking sends master_id from the arguments, not mModel, so it works before the
                // detail reply arrives. The cancel button does nothing.
                showMessageDialog(activity, "您确定与该专家进行预约?", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showWaitDialog();
                                //请求创建订单
                                MasterRequests.createOrder(activity, FragmentMasterDetail.this, master_id);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //取消操作
                            }
                        });
                break;
            case R.id.ll_buyed:
                if (mModel == null) break;
                // Opens the order page in a web view. The URL is the order base URI plus an
                // "expert" path segment, with the order id as the id query parameter.
                Uri.Builder builder = BussinessRequests.getOrderWebUriBuilder();
                builder.appendPath("expert");
                builder.appendQueryParameter("id", "" + mModel.getOrder_id());
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(builder.toString(), null, false, null), true);
                break;
            case R.id.tv_phone_commnue:
                // Opens the dialer with a fixed number, not one taken from the model. The user
                // still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100123"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void startShareAction() {
        // Downloads the expert's preview image under a fixed file name with a .png suffix. The
        // share dialog appears only when the bitmap callback fires.
        if (mModel == null) return;
        showWaitDialog();
        String fileName = "experts_share_avatar";
        new DownloadController.DownloadFileFromURL(shareImageDownloadInterface, fileName, ".png").execute(mModel.getPreview());
    }

    /**
     * Callback for the share download. The path and progress variants do nothing.
     */
    private DownloadInterface shareImageDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {
            showWaitDialog();
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFinish(String path) {

        }

        @Override
        public void onDownloadFinish(Bitmap downloadedBitmap) {

            hideWaitDialog();
            // Only this variant acts. It hides the wait dialog and opens the share dialog with the
            // model's share URL, identity and description and the downloaded image.
            showShareDialog(mModel.getWx_share_url(), mModel.getIdentity(), mModel.getDescription(), downloadedBitmap);
        }
    };
}

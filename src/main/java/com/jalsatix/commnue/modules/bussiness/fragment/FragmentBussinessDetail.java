/*
 * Shows the details of one service and lets the user buy it, favorite it, ask its sales company,
 * call its phone number or share it to WeChat. The id is read from the fragment arguments in
 * onCreate and the detail is requested on every onResume. Replies come back through the onSuccess
 * overloads, which pick a branch by request tag. The parsed detail is kept in mModel, and the
 * click, menu and share handlers all read it, so they act only once a detail reply has arrived.
 * Sharing first downloads the first attachment's preview image, then opens a two-item dialog whose
 * choice is passed to WechatController.
 */
package com.jalsatix.commnue.modules.bussiness.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.ShareModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.controllers.DataController;
import com.jalsatix.commnue.controllers.DownloadController;
import com.jalsatix.commnue.controllers.WechatController;
import com.jalsatix.commnue.modules.buildings.models.CustomerServiceModel;
import com.jalsatix.commnue.modules.buildings.parsers.BuildingCustomerServiceParser;
import com.jalsatix.commnue.modules.bussiness.adapter.BussinessTimeAdapter;
import com.jalsatix.commnue.modules.bussiness.models.BussinessDetailModel;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.companies.viewModels.CompanyInfoBean;
import com.jalsatix.commnue.modules.share.adapters.ShareGridAdapter;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.BussinessRequests;
import com.jalsatix.commnue.network.serverRequests.CompanyRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.PhoneOrMailFormatCheckUtils;
import com.jalsatix.commnue.utils.SandboxToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the network callback for every request it starts (this is passed to each request
 * helper) and the click listener for its own views.
 */
@NBSInstrumented
public class FragmentBussinessDetail extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key shared by makeArguments, which writes it, and getDataId, which reads it.
     */
    private static final String BUSSINESS_ID = "bussiness_id";
    protected ImageView iv_preview;
    protected TextView tv_company_info;
    protected TextView tv_title;
    protected TextView tv_title_long;
    protected TextView tv_location;
    protected TextView tv_price;
    protected TextView tv_price_tag;
    protected TextView tv_time;
    protected TextView tv_phone;
    protected RecyclerView lv_times;
    protected View ll_favorite;
    protected WebView webView;
    protected ImageView iv_favorite;
    protected View ll_ask;
    protected View ll_commmpany_info;
    protected TextView tv_buy;
    protected View ll_buyed;
    protected TextView tv_price_tag2;
    protected TextView tv_price_free;
    protected TextView tv_type;
    /**
     * Holds -1 when the arguments lack the key, and that value is still sent to the detail
     * request.
     */
    private int bussiness_id;
    /**
     * Null until the first detail reply is parsed; onClick and startShareAction return early while
     * it is null, and the favorite branches update its like flag.
     */
    private BussinessDetailModel mModel;
    /**
     * updateTimes refills this same list instance, created in findViews together with the adapter
     * built over it, and then calls notifyDataSetChanged.
     */
    private ArrayList<String> mTimeLists;
    private BussinessTimeAdapter mTimeAdapter;

    /**
     * Last description handed to updateHtmlContent; it is stored even when nothing is loaded into
     * the web view.
     */
    protected String htmlString;

    /**
     * Download callback for the share thumbnail. Start shows the wait dialog, and a finished
     * bitmap hides it and opens the share dialog with that bitmap. Progress and file-path
     * callbacks do nothing here.
     */
    private DownloadInterface shareImageDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {
            showWaitDialog();
        }

        @Override
        public void onDownloading(int downloadPercentage) {
        }

        @Override
        public void onDownloadFinish(String downloadedFile) {
        }

        @Override
        public void onDownloadFinish(Bitmap downloadedBitmap) {
            hideWaitDialog();
            showShareDialog(mModel.getWx_share_url(), mModel.getService().getName(), mModel.getService().getSub_title(), downloadedBitmap);
        }
    };


    public static Bundle makeArguments(int bussiness_id) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUSSINESS_ID, bussiness_id);
        return bundle;
    }

    /**
     * Only the create-order reply arrives as an array. The order_id of its first element opens the
     * order page; if that element is null, the dialog is hidden and nothing opens.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("tag_bussiness_create_order".equals(tag)) {
            hideWaitDialog();
            if (!response.isNull(0)) {
                try {
                    int order_id = response.getJSONObject(0).getInt("order_id");
                    gotoOrde("" + order_id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        // Hiding the wait dialog here keeps a failed request from leaving the spinner on screen.
        super.onNetworkUnAvailable(tag, object, isConnectedToInternet);
        hideWaitDialog();
    }

    @Override
    public void onError(String tag, Object object, int errorCode, VolleyError error) {
        // Same as the no-network path: every error closes the wait dialog that the request opened.
        super.onError(tag, object, errorCode, error);
        hideWaitDialog();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if ("tag_bussiness_customerservice".equals(tag)) {
            hideWaitDialog();
            getCustomerServiceChatMode(response);
        } else if ("tag_bussiness_post_favorites".equals(tag)) {
            SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(GetResourceUtil.getString(activity, R.string.sb_user_favorites_add_success),
                    GetResourceUtil.getString(activity, R.string.sb_user_favorites_add_success_tip));
            mModel.setLike(true);
            iv_favorite.setImageResource(R.drawable.ic_hcs_favorite_full);
        } else if ("tag_bussiness_delete_favorites".equals(tag)) {
            iv_favorite.setImageResource(R.drawable.ic_hcs_favorite);
            mModel.setLike(false);
            SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(GetResourceUtil.getString(activity, R.string.sb_user_favorites_remove_success),
                    null);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
        if ("tag_bussiness_detail".equals(tag)) {
            hideWaitDialog();
            BussinessDetailModel model = SandboxApp.GSON.fromJson(response, BussinessDetailModel.class);
            updateData(model);
        } else if ("tag_company_info".equals(tag)) {
            hideWaitDialog();
            CompanyInfoBean companyInfoBean = SandboxApp.GSON.fromJson(response, CompanyInfoBean.class);
            showCommpanyInfo(companyInfoBean.getName(), companyInfoBean.getDescription());
        }
    }

    /**
     * Fills every view from a fresh detail and replaces mModel. An empty order id shows the buy
     * button; otherwise the bought row shows, and tapping it opens the existing order.
     */
    private void updateData(BussinessDetailModel model) {
        mModel = model;
        if (TextUtils.isEmpty(model.getOrder_id())) {
            ViewController.hideView(ll_buyed);
            ViewController.showView(tv_buy);
        } else {
            ViewController.showView(ll_buyed);
            ViewController.hideView(tv_buy);
        }
        // The first attachment's content becomes the header thumbnail; with no attachments the
        // wide placeholder is used as both image and fallback.
        if (model.getService().getAttachments() != null && model.getService().getAttachments().size() >= 1) {
            ImageController.setImageThumbnail(activity, iv_preview, model.getService().getAttachments().get(0).getContent(), R.drawable.ic_photo_placeholder_wide);
        } else {
            ImageController.setImageThumbnail(activity, iv_preview, R.drawable.ic_photo_placeholder_wide, R.drawable.ic_photo_placeholder_wide);
        }

        // The company row shows only when a sales company name exists; its click loads the company
        // info by sales company id.
        if(TextUtils.isEmpty(model.getSales_company_name())){
            ViewController.hideView(ll_commmpany_info);
        }else{
            ViewController.showView(ll_commmpany_info);
            tv_company_info.setText(model.getSales_company_name());
        }
        tv_title.setText(model.getService().getName());
        tv_title_long.setText(model.getService().getSub_title());
        tv_location.setText(model.getService().getAddress());
        // Each end goes through checkDate, so two full timestamps show as their dotted date parts
        // joined by " - ".
        tv_time.setText(checkDate(model.getService().getService_start_date()) + " - " + checkDate(model.getService().getService_end_date()));
        tv_phone.setText(model.getService().getPhone());
        // A price of zero or less shows only the free label. A positive price is formatted with
        // two decimals, so 12.5 shows as "12.50".
        if (model.getService().getPrice() <= 0) {
            ViewController.hideView(tv_price);
            ViewController.hideView(tv_price_tag);
            ViewController.hideView(tv_price_tag2);
            ViewController.showView(tv_price_free);
        } else {
            ViewController.hideView(tv_price_free);
            ViewController.showView(tv_price);
            ViewController.showView(tv_price_tag);
            ViewController.showView(tv_price_tag2);
            tv_price.setText(new DecimalFormat("0.00").format(model.getService().getPrice()));
        }

        //update web view html contents
        updateHtmlContent(model.getService().getDescription());

        //update times
        updateTimes(model.getService().getTimes());

        // The ask row is shown only to service members; onClick checks the same flag again before
        // requesting customer service.
        if (model.isService_member()) {
            ll_ask.setVisibility(View.VISIBLE);
        } else {
            ll_ask.setVisibility(View.GONE);
        }

        if (model.getLike()) {
            iv_favorite.setImageResource(R.drawable.ic_hcs_favorite_full);
        } else {
            iv_favorite.setImageResource(R.drawable.ic_hcs_favorite);
        }
        // The buy button is enabled only for these two statuses; for any other status its enabled
        // state and background are left as the layout or an earlier call set them.
        if ("preheating".equals(model.getService().getStatus()) || "ongoing".equals(model.getService().getStatus())) {
            tv_buy.setEnabled(true);
            tv_buy.setBackgroundResource(R.color.colorPrimary);
        }

        ViewController.showView(tv_type);
        // The type name is looked up in the shared type map by the service's type. A type not
        // found there, or a map not filled yet, falls back to the fixed label below.
        BussinessTypeModel bussinessTypeModel = DataController.bussinessTypeModelHashMap.get(model.getService().getType());
        if (bussinessTypeModel != null) {
            tv_type.setText(bussinessTypeModel.getName());
        } else {
            tv_type.setText("其他");
        }

    }

    /**
     * Rebuilds the time-slot rows as "start - end", with each end cut by checkTime.
     */
    private void updateTimes(List<BussinessDetailModel.ServiceBean.TimesBean> list) {
        mTimeLists.clear();
        for (BussinessDetailModel.ServiceBean.TimesBean model : list) {
            mTimeLists.add(checkTime(model.getStart_time()) + " - " + checkTime(model.getEnd_time()));
        }
        mTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Null or empty gives "". Otherwise it keeps the first 10 characters and turns dashes into
     * dots, so a "yyyy-MM-dd HH:mm:ss" value keeps only its date as "yyyy.MM.dd". A shorter string
     * only gets the dash replacement.
     */
    protected String checkDate(String time) {
        return TextUtils.isEmpty(time) ? "" : (time.length() >= 10 ? time.substring(0, 10).replace("-", ".") : time.replace("-", "."));
    }

    /**
     * For a string of at least 16 characters it returns characters 11 to 15, which is the HH:mm
     * part of a "yyyy-MM-dd HH:mm:ss" value. Shorter non-empty strings come back unchanged, and
     * null or empty gives "".
     */
    protected String checkTime(String time) {
        return TextUtils.isEmpty(time) ? "" : (time.length() >= 16 ? time.substring(11, 16) : time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bussiness_detail;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read here, before any view exists, so it is ready for the first onResume
        // request.
        getDataId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //requst menu
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void getDataId() {
        bussiness_id = getArguments().getInt(BUSSINESS_ID, -1);
    }

    @Override
    public void onResume() {
        // The detail is fetched again on each resume. Coming back from the order page or form
        // screen therefore refreshes the bought state and buy button.
        super.onResume();
        showWaitDialog();
        initData();
    }

    public void initData() {
        showWaitDialog();
        BussinessRequests.getBussinessDetail(activity, this, bussiness_id);
    }

    /**
     * Sets the title, binds the views and creates the time list and its adapter. updateTimes
     * depends on both existing before the first detail reply.
     */
    @Override
    protected void findViews(View view) {
        setTitle("服务详情");
        iv_preview = (ImageView) view.findViewById(R.id.iv_preview);
        tv_company_info = (TextView) view.findViewById(R.id.tv_company_info);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title_long = (TextView) view.findViewById(R.id.tv_title_long);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_price_tag = (TextView) view.findViewById(R.id.tv_price_tag);
        tv_price_tag2 = (TextView) view.findViewById(R.id.tv_price_tag2);
        tv_price_free = (TextView) view.findViewById(R.id.tv_price_free);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        lv_times = (RecyclerView) view.findViewById(R.id.lv_times);
        iv_favorite = (ImageView) view.findViewById(R.id.iv_favorite);
        webView = (WebView) view.findViewById(R.id.web);
        ll_ask = view.findViewById(R.id.ll_ask);
        ll_favorite = view.findViewById(R.id.ll_favorite);
        tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        ll_buyed = view.findViewById(R.id.ll_buyed);
        ll_commmpany_info = view.findViewById(R.id.ll_commmpany_info);
        mTimeLists = new ArrayList<>();
        mTimeAdapter = new BussinessTimeAdapter(activity, mTimeLists);
        lv_times.setLayoutManager(new LinearLayoutManager(activity));
        lv_times.setAdapter(mTimeAdapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ll_favorite.setOnClickListener(this);
        ll_ask.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        ll_buyed.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        ll_commmpany_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone case reads only the TextView, so it works before the model loads; every other
        // case needs mModel and is ignored until then.
        if (v.getId() != R.id.tv_phone && mModel == null) return;
        switch (v.getId()) {
            case R.id.tv_phone:
                String phone = tv_phone.getText().toString().trim();
                // A number that fails the phone format check, including an empty one, is ignored;
                // a valid one opens the dialer, not a direct call.
                if (!PhoneOrMailFormatCheckUtils.isChinaPhoneLegal(phone)) return;
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(dialIntent);
                break;
            case R.id.ll_commmpany_info:
                showWaitDialog();
                CompanyRequests.getCompanyInfo(activity, this, mModel.getService().getSales_company_id());
                break;
            case R.id.ll_favorite:
                // The current like flag is passed so the request can choose to add or delete; the
                // reply arrives under one of the two favorite tags.
                BussinessRequests.changFavorite(activity, this, mModel.getService().getId(), mModel.getLike());
                break;
            case R.id.ll_ask:
                if (!mModel.isService_member()) return;
                // The customer-service reply is handled in onSuccess(JSONObject), which opens a
                // chat through getCustomerServiceChatMode.
                BussinessRequests.getBussinessDetailCustomerservice(activity, this, mModel.getService().getSales_company_id());
                break;
            case R.id.tv_buy:
                gotoBussinessBuying();
                break;
            case R.id.ll_buyed:
                gotoOrde(mModel.getOrder_id());
                break;
        }
    }

    /**
     * Builds the order web page URL by adding the path "service" and an id query to the base
     * builder. Both callers pass an order id, despite the parameter's name.
     */
    public void gotoOrde(String bussiness_id) {
        Uri.Builder builder = BussinessRequests.getOrderWebUriBuilder();
        builder.appendPath("service");
        builder.appendQueryParameter("id", bussiness_id);
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(builder.toString(), null, false, null), true);
    }

    /**
     * A service with no forms is ordered at once with an empty JSON array, and the reply then
     * opens the order page. Otherwise the form screen opens with the whole model.
     */
    private void gotoBussinessBuying() {

        if (mModel.getService().getForms() == null || mModel.getService().getForms().size() < 1) {
            showWaitDialog();
            BussinessRequests.createOrder(activity, this, mModel.getService().getId(), new JSONArray());
        } else {
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentBussinessFormat.class.getName(),
                    FragmentBussinessFormat.makeArguments(mModel), false);
        }
    }

    public void updateHtmlContent(String content) {
        htmlString = content;
        // Only the stored string is updated when the web view is missing or the content is null.
        if (webView != null && content != null) {
            Html.fromHtml(content).toString();
            webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html; charset=utf-8", "uft-8", null);
        }
    }

    /**
     * Wraps the description in a page with a device-width viewport and styles that fit images and
     * long words to the screen width and restore list markers. The description is inserted into
     * the body as it is, without escaping.
     */
    private String getHtmlData(String shareContents) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>" +
                ".news_content {" +
                "  margin: 0 15px;" +
                "  padding-bottom: 10px;" +
                "}" +
                ".news_content img {" +
                "  max-width: 100%;" +
                "  display: block;" +
                "}" +
                ".news_content p {" +
                "  word-wrap: break-word; max-width: 100%;" +
                "}" +
                ".news_content ul {" +
                "  display: block;" +
                "  list-style-type: disc !important;" +
                "  -webkit-margin-before: 1em;" +
                "  -webkit-margin-after: 1em;" +
                "  -webkit-margin-start: 0px;" +
                "  -webkit-margin-end: 0px;" +
                "  -webkit-padding-start: 40px;" +
                "}" +
                ".news_content ul li {" +
                "  list-style-type: disc !important;" +
                "}" +
                ".news_content ol {" +
                "  display: block;" +
                "  list-style-type: decimal !important;" +
                "  -webkit-margin-before: 1em;" +
                "  -webkit-margin-after: 1em;" +
                "  -webkit-margin-start: 0px;" +
                "  -webkit-margin-end: 0px;" +
                "  -webkit-padding-start: 40px;" +
                "}" +
                ".news_content ol li {" +
                "  list-style-type: decimal !important;" +
                "}" +
                "</style></head>";
        return "<html>" + head + "<body class='news_content'>" + shareContents + "</body></html>";
    }

    private void getCustomerServiceChatMode(JSONObject response) {
        CustomerServiceModel customerServiceModel = BuildingCustomerServiceParser.parseCustomerService(response);
        int customerServiceId = customerServiceModel.getGroupId();
        if (customerServiceId > 0) {
            ChatController.openJMessageChat(activity, null, customerServiceId, customerServiceModel.getName() + "@service");
        }
    }

    /**
     * Reuses the building detail menu: the menu is cleared first so items are not added twice, the
     * favorite items are hidden, and only share stays visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.menu_building_detail, menu);
        MenuItem shareMenu = menu != null ? menu.findItem(R.id.action_share) : null;
        MenuItem addFavoriteMenu = menu != null ? menu.findItem(R.id.action_add_favorite) : null;
        if (addFavoriteMenu != null) addFavoriteMenu.setVisible(false);
        MenuItem removeFavorite = menu != null ? menu.findItem(R.id.action_remove_favorite) : null;
        if (removeFavorite != null) removeFavorite.setVisible(false);
        if (shareMenu != null) shareMenu.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;

        //check if the current user is guest
        if (isGuestUser()) {
            showLoginAlert();
            return success;
        }

        switch (item.getItemId()) {

            case R.id.action_share:
                startShareAction();
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    /**
     * Services without attachments share the link at once with no thumbnail. Otherwise the first
     * attachment's preview URL is downloaded, and shareImageDownloadInterface opens the dialog
     * when the bitmap arrives.
     */
    protected void startShareAction() {
        if (mModel == null) return;
        // Without a picture the link is offered at once, without a thumbnail.
        if (mModel.getService().getAttachments() == null || mModel.getService().getAttachments().isEmpty()) {
            showShareDialog(mModel.getWx_share_url(), mModel.getService().getName(), mModel.getService().getSub_title(), null);
            return;
        }
        showWaitDialog();
        DownloadController.DownloadFileFromURL downloadShareImage = new DownloadController.DownloadFileFromURL(shareImageDownloadInterface, "bussiness_share_avatar", ".png");
        downloadShareImage.execute(mModel.getService().getAttachments().get(0).getPreview());
    }

    /**
     * Shows a grid of two WeChat targets. The views are looked up only after show(), because the
     * dialog's content view is not inflated before that.
     */
    protected void showShareDialog(String shareUrl, String shareTitle, String description, Bitmap bm) {
        //alert
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        dialog.setView(R.layout.layout_share_grid);
        final AlertDialog popup = dialog.create();
        popup.show();

        GridView gv_share = (GridView) popup.findViewById(R.id.gv_share);
        TextView tv_cancel = (TextView) popup.findViewById(R.id.tv_cancel);

        // If the layout lacks either view, the dialog stays open with no handlers.
        if (gv_share == null || tv_cancel == null) return;

        //data source
        final List<ShareModel> sharePlatforms = new ArrayList<>();

        // wechat
        ShareModel weChat = new ShareModel(1, R.drawable.ic_wechat, R.string.str_wechat);
        sharePlatforms.add(weChat);

        // wechat moments
        ShareModel moments = new ShareModel(2, R.drawable.ic_moments, R.string.str_moments);
        sharePlatforms.add(moments);

        ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context, sharePlatforms);
        gv_share.setAdapter(shareGridAdapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <? > parent, View view, int position, long id) {
                // Checking the position guards against clicks beyond the list. The dialog closes
                // before sharing starts, and the chosen id picks the contacts or moments call with
                // the same link, title, description and bitmap.
                if (position < sharePlatforms.size()) {
                    popup.dismiss();
                    ShareModel model = sharePlatforms.get(position);
                    if (model == null) return;

                    switch (model.getId()) {
                        case 1:
                            WechatController.shareLinkToWeChatContacts(shareUrl, shareTitle, description, bm);
                            break;
                        case 2:
                            WechatController.shareLinkToWeChatMoments(shareUrl, shareTitle, description, bm);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Cancel only closes the dialog; nothing is shared.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }
}

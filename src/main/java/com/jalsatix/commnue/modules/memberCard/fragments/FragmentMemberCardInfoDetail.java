/*
 * Shows one member card in detail: its name, end date, image and service phone, the number of
 * buildings where it can be used, and its description and instructions. The card model arrives
 * serialized in the arguments and is drawn straight away in onCreateView. Each onResume then
 * fetches the card by that model's id. When the parsed reply has a building list, that list is
 * deduplicated by id, the reply replaces the model, and the screen is redrawn. Tapping a row opens
 * one of these: the building list restricted to the card's building ids, a web text page for the
 * description or the instructions, a web page at the order URL, or a phone call once the
 * CALL_PHONE permission is granted. onResume and every click handler read the model field that the
 * arguments first supply.
 */
package com.jalsatix.commnue.modules.memberCard.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.models.BuildingModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingsHome;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardInfoModel;
import com.jalsatix.commnue.modules.memberCard.parsers.MemberCardInfoParser;
import com.jalsatix.commnue.modules.memberCard.request.GetMyMemberCardServiceRequest;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.activities.MenuActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentMemberCardInfoDetail extends BaseFragment implements View.OnClickListener {
    private RelativeLayout relative_use_information;
    private RelativeLayout relative_membership_declare;
    private TextView tv_phone;
    private TextView belong_building_tip;
    private LinearLayout linear_show_building;
    private RelativeLayout relative_charge;
    private AppCompatImageView iv_card;
    private TextView tv_end_date;
    /**
     * Holds the card from the arguments. A fetched card replaces it only when the fetched card has
     * a building list.
     */
    private MemberCardInfoModel model;
    private AppCompatTextView tv_card_show_name, tv_card_show_end_date;
    private TextView tv_member_card_tip_one, tv_member_card_hint_one;
    /**
     * Marks the card fetch, so that onSuccess can tell its reply apart from others.
     */
    private final static String TAG_MEMBERCARD_PRODUCT = "TAG_MEMBERCARD_PRODUCT";
    private final static String MEMBERCARDINFO = "membercardinfo";
    private RelativeLayout relative_phone;
    private final static int REQUEST_CALL_PHONE_PERMISSION = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_member_card_info;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        setTitle(R.string.str_member_card);
        relative_use_information = (RelativeLayout) view.findViewById(R.id.relative_use_information);//会员使用说明
        relative_membership_declare = (RelativeLayout) view.findViewById(R.id.relative_membership_declare);//会员卡使用说明
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);//呼叫电话
        belong_building_tip = (TextView) view.findViewById(R.id.belong_building_tip);//提示文本(这张卡可用户分(0)个小区)
        linear_show_building = (LinearLayout) view.findViewById(R.id.linear_show_building);//显示会员所可以可用的小区
        relative_charge = (RelativeLayout) view.findViewById(R.id.relative_charge);//充值购买会员卡
        iv_card = (AppCompatImageView) view.findViewById(R.id.iv_card);//卡的图片
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);//截止时间
        tv_card_show_name = (AppCompatTextView) view.findViewById(R.id.tv_card_show_name);//显示卡的名称
        tv_card_show_end_date = (AppCompatTextView) view.findViewById(R.id.tv_card_show_end_date);//显示截止时间
        tv_member_card_tip_one = (TextView) view.findViewById(R.id.tv_member_card_tip_one);//动态获取相关描述
        tv_member_card_hint_one = (TextView) view.findViewById(R.id.tv_member_card_hint_one);//动态获取相关描述
        relative_phone = (RelativeLayout) view.findViewById(R.id.relative_phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks the card up by the id of whichever model is current, which is the argument model
        // on the first resume.
        GetMyMemberCardServiceRequest.getMemberCardById(activity, this, TAG_MEMBERCARD_PRODUCT, String.valueOf(model.getId()));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        relative_use_information.setOnClickListener(this);
        relative_membership_declare.setOnClickListener(this);
        linear_show_building.setOnClickListener(this);
        relative_charge.setOnClickListener(this);
        relative_phone.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if (TAG_MEMBERCARD_PRODUCT.equals(tag)) {
            MemberCardInfoModel model = new MemberCardInfoParser().parseObject(response, null);
            // A reply that fails to parse, or that has no building list, keeps the previous model.
            // The updateView call below then simply redraws that model. Example: a fetched list
            // with ids [3, 5, 3] becomes [3, 5] before it is stored.
            List<BuildingModel> list = model == null ? null : model.getBuildingModelList();
            if (list != null) {
                removeDuplicate(list);
                this.model = model;
            }
            updateView(this.model);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    public static Bundle makeArguments(MemberCardInfoModel membercardinfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MEMBERCARDINFO, membercardinfo);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            model = (MemberCardInfoModel) bundle.getSerializable(MEMBERCARDINFO);
            // This draws the card from the arguments before the network reply arrives. That list
            // has not been deduplicated, so the building count may include repeats until the fetch
            // replaces the model.
            updateView(model);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.linear_show_building:
                /**
                 *显示会员卡可以使用的小区
                 */
                List<BuildingModel> modelList = model.getBuildingModelList();
                // Building ids are collected in list order and handed to FragmentBuildingsHome,
                // which opens in a new menu activity.
                ArrayList<Integer> rowIds = new ArrayList<>();
                for(int i=0;i<modelList.size();i++){
                    rowIds.add(modelList.get(i).getId());
                }
                MenuActivityNoCollapsing.openWithFragmentWithNewMenu(activity, FragmentBuildingsHome.class.getName(), FragmentBuildingsHome.makeArguments(rowIds), true, 0);
                break;
            case R.id.relative_use_information:
                /**
                 *会员使用说明
                 */
                DetailActivityNoCollapsing.openWithFragment(
                        activity,
                        FragmentWebTextView.class.getName(),
                        FragmentWebTextView.makeArguments(
                                GetResourceUtil.getString(activity, R.string.sb_member_card_info_member_manul),
                                model.getDescription()
                        ),
                        true
                );
                break;
            case R.id.relative_membership_declare:
                /**
                 * 使用说明的描述
                 */
                DetailActivityNoCollapsing.openWithFragment(
                        activity,
                        FragmentWebTextView.class.getName(),
                        FragmentWebTextView.makeArguments(
                                GetResourceUtil.getString(activity, R.string.sb_member_card_info_member_use_manul),
                                model.getInstructions()
                        ),
                        true
                );
                break;
            // Opens FragmentWebView inside a detail activity through an explicit intent, loading
            // the card's order URL.
            case R.id.relative_charge:
                /**
                 * 跳到网页购买会员卡
                 */
                activity.startActivity(
                        DetailActivityNoCollapsing.makeIntent(
                                activity,
                                FragmentWebView.class.getName(),
                                FragmentWebView.makeArguments(
                                        model.getOrderUrl(),
                                        "",
                                        false,
                                        null
                                ),
                                true
                        )
                );
                break;
            case R.id.relative_phone:
                /**
                 * 打电话
                 */
                callPhoneNumber();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void updateView(MemberCardInfoModel model) {
        if (model != null) {
            // The formatted end date is computed once and shown in both the card header and the
            // end date row.
            String endData = DateUtils.parseDateForUsedRooms(model.getEndDate());
            tv_card_show_name.setText(String.valueOf(model.getCardName()));//显示卡的Name
            tv_card_show_end_date.setText(String.valueOf(endData));//显示卡到期日
            ImageController.setImageThumbnail(activity, iv_card, model.getCardImage(), R.color.transparent);//显示卡的图片
            tv_phone.setText(String.valueOf(model.getPhone()));//服务电话
            /**
             * 当前会员可以使用的小区，显示小区数目
             */
            String str = String.format(GetResourceUtil.getString(activity, R.string.sb_member_card_info_belong_building), model.getBuildingModelList().size());
            belong_building_tip.setText(String.valueOf(str));
            /**
             * 截止时间
             */
            tv_end_date.setText(String.valueOf(endData));
            /**
             * 动态获取相关描述
             */
            String description = model.getDescription();
            String instruct = model.getInstructions();
            tv_member_card_tip_one.setText(String.valueOf(description));
            tv_member_card_hint_one.setText(String.valueOf(instruct));
        }
    }

    private void callPhoneNumber() {
        // Without the permission, this tap only requests it and places no call. A later tap, after
        // the permission is granted, goes through the else branch.
        int callPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[] {Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE_PERMISSION);
        } else {
            String telephone = model.getPhone();

            // A null or empty phone number places no call. The number is trimmed and given a
            // "tel:" prefix, so " 12345 " becomes "tel:12345".
            if(!TextUtils.isEmpty(telephone)) {
                String url = "tel:" + telephone.trim();
                // ACTION_CALL dials immediately instead of opening the dialer, which is why the
                // CALL_PHONE check above is needed.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    /**
     * Removes later entries whose id matches an earlier one, keeping the first occurrence and the
     * original order, which takes quadratic time. Each inner scan runs backwards, so removing
     * index j never shifts an index still to be visited. Example with ids [3, 5, 3, 5]: i=0
     * removes index 2, giving [3, 5, 5], then i=1 removes index 2, giving [3, 5]. The list must
     * support remove. An empty or single-element list leaves the outer loop without any
     * iterations.
     */
    public void removeDuplicate(List<BuildingModel> list) {
        // The bound is re-read on every pass, so the loop stops correctly as the list shrinks.
        for ( int i = 0 ; i < list.size() - 1 ; i ++ ) {
            for ( int j = list.size() - 1 ; j > i; j -- ) {
                if ( list.get(j).getId() == list.get(i).getId() ) {
                    list.remove(j) ;
                }
            }
        }
    }
}

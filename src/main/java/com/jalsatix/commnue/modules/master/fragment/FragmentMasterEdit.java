/*
 * Shows and edits the signed-in user's expert profile. findViews builds a column of form rows
 * inside ll_root and sends three requests: the current profile, the field-type choices and the
 * location tree. The string replies arrive in onSuccess, which fills the rows. Text rows are kept
 * in mViewHolders and matched to profile fields by their type string, both when filled in
 * updateMyInfo and when read back in onClick. A photo picked through the inherited media flow sets
 * the path in onUploadFinished. Submit validates the rows and sends one update, and its JSON
 * success reply shows a dialog whose button finishes the activity.
 */
package com.jalsatix.commnue.modules.master.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.model.FileModel;
import com.caltevan.utils.ImageController;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;
import com.jalsatix.commnue.modules.master.models.MasterApplyModel;
import com.jalsatix.commnue.modules.master.models.MasterMyInfoModel;
import com.jalsatix.commnue.modules.master.viewholders.BaseMasterApplyViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyChoiceBoxViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyLocationViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyRadioViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyTextViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyTitleViewHolder;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.network.serverRequests.MasterRequests;
import com.jalsatix.commnue.utils.SandboxToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own row-format listener, its own click listener for the submit button and the photo,
 * and the listener for the success dialog.
 */
public class FragmentMasterEdit extends FragmentMedia
        implements BaseMasterApplyViewHolder.MasterListener, View.OnClickListener, DialogInterface.OnClickListener {

    private LinearLayout ll_root;
    private Button bt_submit;
    private ImageView iv_preview;
    private TextView tv_name, tv_gender, tv_credential_no;
    private SwitchButton sb_work;

    /**
     * Path sent as the photo on submit. It starts empty, so submit is refused until the profile
     * reply or a finished upload fills it.
     */
    private String master_civ_file_path = "";
    private MasterMyInfoModel mInfoModel;
    /**
     * Set to true only in onUploadFinished and passed as the last argument of the update request,
     * so it stays false while the photo is still the one from the profile reply.
     */
    private boolean needUpload = false;
    private MasterApplyChoiceBoxViewHolder mBoxViewHolder;
    private MasterApplyLocationViewHolder mLocationViewHolder;
    private MasterApplyRadioViewHolder mSexViewHolder;

    /**
     * Text rows in the order they were added. onFormatPass checks every one of them, and
     * updateMyInfo and onClick pick fields by each row's model type.
     */
    private List<MasterApplyTextViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Mirrors the switch state through changServiceState, both when the profile loads and when the
     * user toggles; it is sent as the service flag on submit.
     */
    private boolean mIsService = false;

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // Only the update reply is handled here. It closes the wait dialog opened in onClick and
        // passes this fragment as the dialog listener, so pressing the button runs
        // onClick(DialogInterface, int) and finishes the activity.
        if ("tag_master_update".equals(tag)) {
            hideWaitDialog();
            showMessageDialog(activity, "信息更新成功!", this);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
        // Each tag answers a request sent from findViews or its add helpers, so the holders
        // referenced here already exist by the time a reply arrives.
        if ("tag_master_type".equals(tag)) {
            if (mBoxViewHolder != null) {
                ArrayList<BussinessTypeModel> list = SandboxApp.GSON.fromJson(response,
                        new TypeToken<ArrayList<BussinessTypeModel>>() {
                        }.getType());
                mBoxViewHolder.updateList(list);
            }
        } else if ("tag_master_locationg".equals(tag)) {
            // The parsed location tree is handed to the location row, which uses it for its
            // province, city and district choices.
            ArrayList<LocationModel> list = SandboxApp.GSON.fromJson(response, new TypeToken<ArrayList<LocationModel>>() {
            }.getType());
            mLocationViewHolder.updateList(list);
        } else if ("tag_master_my_info".equals(tag)) {
            // The whole profile arrives as one JSON string and is pushed into every view by
            // updateMyInfo.
            MasterMyInfoModel infoModel = SandboxApp.GSON.fromJson(response, MasterMyInfoModel.class);
            updateMyInfo(infoModel);
        }
    }


    /**
     * Needs findViews to have run, because it writes the header views, both holders and the text
     * rows. Copying the stored photo into master_civ_file_path lets submit pass the empty-path
     * check without a new upload; needUpload stays false.
     */
    private void updateMyInfo(MasterMyInfoModel infoModel) {
        this.mInfoModel = infoModel;
        tv_name.setText("姓名 : " + infoModel.getName());
        tv_credential_no.setText("身份证号 : " + infoModel.getCredential_no());
        tv_gender.setText("性别 : " + infoModel.getGender());
        ImageController.setImageThumbnail(activity, iv_preview, infoModel.getPhoto(), R.drawable.ic_default_avatar);
        master_civ_file_path = infoModel.getPhoto();
        // changServiceState is called directly so that mIsService and the switch colour match the
        // stored state, whether or not setChecked triggers the listener.
        sb_work.setChecked(infoModel.isIs_service());
        changServiceState(infoModel.isIs_service());

        mBoxViewHolder.updateInfo(infoModel.getExpert_fields());
        mLocationViewHolder.updateInfo(infoModel.getProvince_id(), infoModel.getCity_id(), infoModel.getDistrict_id());

        // Rows whose type has no case here keep whatever content they already had.
        for (MasterApplyTextViewHolder insHolder : mViewHolders) {
            switch (insHolder.getModel().getType()) {
                case "identity":
                    insHolder.setInputContent(infoModel.getIdentity());
                    break;
                case "introduction":
                    insHolder.setInputContent(infoModel.getIntroduction());
                    break;
                case "description":
                    insHolder.setInputContent(infoModel.getDescription());
                    break;
                case "base_price":
                    // Zero is shown as "0.00"; other prices are formatted to two decimals, so 12.5
                    // is shown as "12.50".
                    insHolder.setInputContent(infoModel.getBase_price() == 0f ? "0.00" : new DecimalFormat("0.00").format(infoModel.getBase_price()));
                    break;
            }
        }
    }

    @Override
    protected void addNewFileAttachment(String filePath, String mimeType) {
        // Every picked file is sent as a "generic" upload; the finished result comes back through
        // onUploadFinished.
        super.sendFile(filePath, mimeType, "generic", null, null);
    }

    @Override
    protected void handleMediaUploadProgress(FileModel files) {
    }

    @Override
    protected void onUploadFinished(FileModel files) {
        // Replacing the path and setting needUpload makes the next submit send the new image, and
        // the preview switches to it with the cover placeholder.
        master_civ_file_path = files.getFilePath();
        needUpload = true;
        ImageController.setImageThumbnail(activity, iv_preview, master_civ_file_path, R.drawable.ic_default_cover);
    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window so that a focused field stays
        // visible above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_master_edit;
    }

    @Override
    public void handleMessage(Message handle) {
    }

    @Override
    protected void findViews(View view) {
        setTitle("我是专家");
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        iv_preview = (ImageView) view.findViewById(R.id.iv_preview);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        tv_credential_no = (TextView) view.findViewById(R.id.tv_credential_no);
        sb_work = (SwitchButton) view.findViewById(R.id.sb_work);

        // The order of these calls is the on-screen order of the rows and also the order in which
        // onClick validates them. The choice and location helpers each send their own list
        // request.
        addTitleViewHolder("详细信息");
        addChoiceViewHolder("领域标签 :", "(最多选择三种领域)");
        addLocationViewholder("所在地区 :");
        // Price has no hint and no length limit, because the four-argument overload passes -1.
        addTextViewHolder("价格 :", "base_price", false, null);
        // Identity and introduction are capped at 20 and 50 characters through setNumLimt.
        addTextViewHolder("身份 :", "identity", false, "20字以内", 20);
        addTextViewHolder("个人简介 :", "introduction", false, "50字以内", 50);
        addTextViewHolder("个人详情介绍 :", "description", false, null);

        // The profile is requested last. Replies are asynchronous, and updateMyInfo relies on the
        // choice and location holders created just above.
        MasterRequests.myMasterInfo(activity, this);
    }

    private void addLocationViewholder(String title) {
        mLocationViewHolder = new MasterApplyLocationViewHolder(activity, new MasterApplyModel(title, "location"));
        ll_root.addView(mLocationViewHolder.getRootView());
        MasterRequests.getMasterLocation(activity, this);
    }

    private void addChoiceViewHolder(String title, String title_sub) {
        mBoxViewHolder = new MasterApplyChoiceBoxViewHolder(activity, new MasterApplyModel(title, title_sub, ""));
        ll_root.addView(mBoxViewHolder.getRootView());
        MasterRequests.getMasterType(activity, this);
    }

    /**
     * A limit of -1 means no limit, because only numlimt values of 0 or more are applied.
     */
    private void addTextViewHolder(String title, String type, boolean must, String hint) {
        addTextViewHolder(title, type, must, hint, -1);
    }

    private void addTextViewHolder(String title, String type, boolean must, String hint, int numlimt) {
        MasterApplyTextViewHolder textViewHolder = new MasterApplyTextViewHolder(activity, new MasterApplyModel(title, type), must);
        ll_root.addView(textViewHolder.getRootView());
        mViewHolders.add(textViewHolder);
        // Required rows report format changes to this fragment; optional rows are marked passed at
        // once so they never keep submit disabled. Every row here is added with must false.
        if (must) {
            textViewHolder.setFormatListener(this);
        } else {
            textViewHolder.setFormatPass(true);
        }

        if (!TextUtils.isEmpty(hint)) {
            textViewHolder.setHint(hint);
        }
        if (numlimt >= 0) {
            textViewHolder.setNumLimt(numlimt);
        }
    }

    private void addTitleViewHolder(String title) {
        MasterApplyTitleViewHolder titleViewHolder = new MasterApplyTitleViewHolder(activity, title);
        ll_root.addView(titleViewHolder.getRootView());
    }

    @Override
    protected void setListeners() {
        bt_submit.setOnClickListener(this);
        iv_preview.setOnClickListener(this);
        sb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changServiceState(isChecked);
            }
        });
    }

    /**
     * Stores the state and colours the switch: the primary colour when on, the popup cover colour
     * when off.
     */
    private void changServiceState(boolean isChecked) {
        this.mIsService = isChecked;
        if (isChecked) {
            sb_work.setBackColorRes(R.color.colorPrimary);
        } else {
            sb_work.setBackColorRes(R.color.hcs_cover_popupwindow);
        }
    }

    @Override
    public void onFormatNotpass() {
        bt_submit.setEnabled(false);
    }

    @Override
    public void onFormatPass() {
        for (BaseMasterApplyViewHolder baseMasterApplyViewHolder : mViewHolders) {
            if (!baseMasterApplyViewHolder.isFormatPass()) {
                return;
            }
        }
        bt_submit.setEnabled(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:

                // An empty path means neither the profile reply nor an upload has supplied a photo
                // yet.
                if (TextUtils.isEmpty(master_civ_file_path)) {
                    SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("请选择头像图片", "");
                    return;
                }

                String identity = "";
                String introduction = "";
                String description = "";
                String base_price = "";


                int province_id = mLocationViewHolder.getProvinceId();
                int city_id = mLocationViewHolder.getCityId();
                int district_id = mLocationViewHolder.getDistrictId();
                // Selected field ids arrive as strings and are parsed to ints, so ["3","7"]
                // becomes {3, 7}.
                List<String> integerList = mBoxViewHolder.getIntegerList();
                int[] integers = new int[integerList.size()];
                for (int i = 0; i < integerList.size(); i++) {
                    integers[i] = Integer.parseInt(integerList.get(i));
                }
                // Rows are checked in the order they were added. The first empty text field or bad
                // price shows a toast and stops the submit before any request is sent.
                for (MasterApplyTextViewHolder insHolder : mViewHolders) {
                    switch (insHolder.getModel().getType()) {
                        case "identity":
                            identity = insHolder.getInputContent();
                            if (TextUtils.isEmpty(identity)) {
                                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("身份信息不能为空", "");
                                return;
                            }
                            break;
                        case "introduction":
                            introduction = insHolder.getInputContent();
                            if (TextUtils.isEmpty(introduction)) {
                                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("个人简介不能为空", "");
                                return;
                            }
                            break;
                        case "description":
                            description = insHolder.getInputContent();
                            if (TextUtils.isEmpty(description)) {
                                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("个人详情介绍不能为空", "");
                                return;
                            }
                            break;
                        case "base_price":
                            base_price = insHolder.getInputContent();
                            try {
                                // A blank or non-numeric price makes parseFloat throw, and the
                                // catch reports a format error. "0" passes, while "-1" is rejected
                                // as below the minimum.
                                if (Float.parseFloat(base_price) < 0) {
                                    SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("价格错误", "价格最低为0  请重新填写");
                                    return;
                                }
                            } catch (Exception e) {
                                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("错误格式", "价格错误  请重新填写");
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }

                // The wait dialog stays up until the update reply arrives in onSuccess.
                showWaitDialog();
                // mInfoModel is set only by the my-info reply; before it arrives no stored preview
                // is sent (a newly picked photo is uploaded and gives its own).
                MasterRequests.updateMaster(activity, this, mIsService, master_civ_file_path, mInfoModel == null ? null : mInfoModel.getPreview(), base_price, identity, introduction, description, province_id, city_id, district_id, integers, needUpload);
                break;
            case R.id.iv_preview:
                // Opens the inherited picture-source dialog.
                pictureSourcePickerDialog().show();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

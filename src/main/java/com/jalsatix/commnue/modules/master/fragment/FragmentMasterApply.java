/*
 * Builds an application form at runtime by appending view holders to a LinearLayout, fills it from
 * server responses, and submits it in one request. findViews adds the holders in screen order and
 * starts the lookups: ID-card data on a first application, or the saved application otherwise,
 * plus the field-type and location lists. Each reply comes back through onSuccess and is routed by
 * its tag to the matching holder. Required text holders report through
 * onFormatPass/onFormatNotpass, and the submit button is enabled only when the agreement checkbox
 * is ticked and every text holder passes. The photo is uploaded through the FragmentMedia base,
 * and its path is kept for the submit.
 */
package com.jalsatix.commnue.modules.master.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.caltevan.akario.model.FileModel;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;
import com.jalsatix.commnue.modules.master.models.MasterApplyIdcardModel;
import com.jalsatix.commnue.modules.master.models.MasterApplyModel;
import com.jalsatix.commnue.modules.master.models.MasterMyInfoModel;
import com.jalsatix.commnue.modules.master.viewholders.BaseMasterApplyViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyChoiceBoxViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyImaViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyLocationViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyRadioViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyTextViewHolder;
import com.jalsatix.commnue.modules.master.viewholders.MasterApplyTitleViewHolder;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.network.serverRequests.MasterRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.PhoneOrMailFormatCheckUtils;
import com.jalsatix.commnue.utils.SandboxToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for its own text holders, the photo holder, the submit and agreement views,
 * and the success dialog. The DialogInterface click closes the whole activity.
 */
@NBSInstrumented
public class FragmentMasterApply extends FragmentMedia implements
        BaseMasterApplyViewHolder.MasterListener,
        MasterApplyImaViewHolder.MasterApplyImaListener,
        View.OnClickListener, DialogInterface.OnClickListener
{

    /**
     * Argument key read in findViews and onClick. An absent key or absent arguments bundle counts
     * as true.
     */
    private static final String ISFIRST = "isFirst";
    public static final int REQUEST_CODE_PROTOCOL = 0xda;
    private MasterApplyRadioViewHolder mSexViewHolder;
    private MasterApplyLocationViewHolder mLocationViewHolder;

    private MasterApplyChoiceBoxViewHolder mBoxViewHolder;
    private MasterApplyImaViewHolder mApplyImaViewHolder;
    /**
     * Path of the uploaded or saved photo. Empty means no photo, and submit then stops with a
     * toast.
     */
    private String master_civ_file_path = "";
    /**
     * Holds every text holder, required or not, in the order added. That includes the name and
     * credential_no holders, which are also kept in their own fields below.
     */
    private List<MasterApplyTextViewHolder> mViewHolders = new ArrayList<>();
    private Button bt_submit;
    private LinearLayout ll_root;
    private MasterApplyTextViewHolder mNameViewHolder;
    private MasterApplyTextViewHolder mIdCarViewHolder;
    private CheckBox rb_readed;
    private View tv_protocol;

    /**
     * Builds the bundle for this fragment. With isFirst true, the form is prefilled from ID-card
     * data and the same flag is sent with the submit. With false, the saved application is loaded
     * instead.
     */
    public static Bundle makeArguments(boolean isFirst){
        Bundle bundle=new Bundle();
        bundle.putBoolean(ISFIRST, isFirst);
        return bundle;
    }
    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray jsonArray)
    {
    }

    /**
     * Only the submit reply is handled here. Passing this as the dialog listener means pressing
     * the dialog button reaches onClick(DialogInterface, int), which finishes the activity.
     */
    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject jsonObject)
    {
        if ("tag_master_become".equals(tag))
        {
            hideWaitDialog();
            showMessageDialog(activity,"你的申请已提交，请等候管理员审核。",this);
        }
    }

    /**
     * Restores the checkbox from the static flag each time the fragment comes back. If this
     * changes the checked state, the listener from setListeners runs and re-evaluates the submit
     * button.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (null!=rb_readed)
        {
            rb_readed.setChecked(isProtocolLooked);
        }
    }

    /**
     * Static, so the value outlives this fragment instance and can be set while another screen is
     * in front. onResume then copies it back into the checkbox.
     */
    public static boolean isProtocolLooked=false;
    /**
     * Dispatches string replies by request tag. The type list is applied only if its holder
     * exists, while the location reply assumes its holder was already created in findViews.
     */
    @Override
    public void onSuccess(String tag, Object tagObject, String response)
    {
        if ("tag_master_type".equals(tag))
        {
            if (mBoxViewHolder != null)
            {
                ArrayList<BussinessTypeModel> list = SandboxApp.GSON.fromJson(response, new TypeToken<ArrayList<BussinessTypeModel>>() {
                }.getType());
                mBoxViewHolder.updateList(list);
            }
        }
        else if ("tag_master_locationg".equals(tag))
        {
            ArrayList<LocationModel> list = SandboxApp.GSON.fromJson(response, new TypeToken<ArrayList<LocationModel>>() {
            }.getType());
            mLocationViewHolder.updateList(list);
        }
        else if ("tag_master_idcard".equals(tag))
        {
            // If Gson returns null or the JSON does not match, the exception is caught and both
            // read-only fields are cleared rather than left stale.
            try
            {
                MasterApplyIdcardModel masterApplyIdcardModel = SandboxApp.GSON.fromJson(response, MasterApplyIdcardModel.class);
                mNameViewHolder.setInput(masterApplyIdcardModel.getReal_name());
                mIdCarViewHolder.setInput(masterApplyIdcardModel.getCredential_no());
            }
            catch (Exception e)
            {
                mNameViewHolder.setInput("");
                mIdCarViewHolder.setInput("");
            }
        }
        else if ("tag_master_my_info".equals(tag))
        {
            // A null model is handled downstream by updateMyInfo, which clears the name and ID
            // fields.
            MasterMyInfoModel masterMyInfoModel = SandboxApp.GSON.fromJson(response, MasterMyInfoModel.class);
            updateMyInfo(masterMyInfoModel);
        }
    }

    /**
     * Fills the form from a saved application. The model is also kept so submit can send its
     * preview value back.
     */
    private void updateMyInfo(MasterMyInfoModel model)
    {
        mInfoModel=model;
        if(model==null){
            mNameViewHolder.setInput("");
            mIdCarViewHolder.setInput("");
        }else{
            mNameViewHolder.setInput(model.getName());
            mIdCarViewHolder.setInput(model.getCredential_no());
            // Index 1 selects the second option built in addRadioViewHolder. Any other gender
            // value, including null, falls back to index 0, the first option.
            if("女".equals(model.getGender())){
                mSexViewHolder.onTypeSelect(1);
            }else
            {
                mSexViewHolder.onTypeSelect(0);
            }
            master_civ_file_path=model.getPhoto();
            if(!TextUtils.isEmpty(master_civ_file_path)&&mApplyImaViewHolder!=null){
                mApplyImaViewHolder.setIma(master_civ_file_path);
            }
            mBoxViewHolder.updateInfo(model.getExpert_fields());
            mLocationViewHolder.updateInfo(model.getProvince_id(),model.getCity_id(),model.getDistrict_id());
            // Name and credential_no are not in this switch because they were set directly on
            // their dedicated holders above.
            for (MasterApplyTextViewHolder viewHolder:mViewHolders)
            {
                switch (viewHolder.getModel().getType())
                {
                    case "phone":
                        viewHolder.setInputContent(model.getPhone());
                        break;
                    case "email":
                        viewHolder.setInputContent(model.getEmail());
                        break;
                    case "identity":
                        viewHolder.setInputContent(model.getIdentity());
                        break;
                    case "introduction":
                        viewHolder.setInputContent(model.getIntroduction());
                        break;
                    case "description":
                        viewHolder.setInputContent(model.getDescription());
                        break;
                }
            }
        }
    }
    /**
     * Forwards a picked file to the base class upload as a generic attachment. Completion then
     * arrives in onUploadFinished.
     */
    @Override
    protected void addNewFileAttachment(String fileUrl, String caption)
    {
        super.sendFile(fileUrl,caption,"generic",null,null);
    }

    @Override
    protected void handleMediaUploadProgress(FileModel addFileModel)
    {

    }

    /**
     * Stores the uploaded path so submit sends it, and shows it in the photo holder if that holder
     * exists.
     */
    @Override
    protected void onUploadFinished(FileModel addFileModel)
    {
        master_civ_file_path = addFileModel.getFilePath();
        if (mApplyImaViewHolder != null)
        {
            mApplyImaViewHolder.setIma(master_civ_file_path);
        }
    }

    @Override
    protected void audioRecordTaskFinished()
    {

    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_master_apply;
    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden on entry.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    /**
     * ll_root must be assigned before any add call, because each holder is appended to it. The
     * order of the add calls is the order shown on screen and the order submit walks mViewHolders.
     * The location and choice holders start their own list requests as they are created.
     */
    @Override
    protected void findViews(View v)
    {
        setTitle("专家认证");
        ll_root = (LinearLayout) v.findViewById(R.id.ll_root);
        bt_submit = (Button) v.findViewById(R.id.bt_submit);
        rb_readed = (CheckBox) v.findViewById(R.id.rb_readed);
        tv_protocol = v.findViewById(R.id.tv_protocol);
        /** 基本信息*/
        addTitleViewHolder("基本信息");
        addTextViewHolder("姓名 :", "name", true, "*必填");
        addRadioViewHolder("性别 :", "gender");
        addTextViewHolder("身份证号 :", "credential_no", true, "*必填");
        /** 联系方式*/
        addTitleViewHolder("联系方式");
        addTextViewHolder("手机号码 :", "phone", true, "*必填");
        addTextViewHolder("email :", "email", false, null);
        /** 详细信息*/
        addTitleViewHolder("详细信息");
        addImaViewHolder("添加头像 :", this);
        addChoiceViewHolder("领域标签 :", "(最多选择三种领域)");
        addLocationViewholder("所在地区 :");
        addTextViewHolder("身份 :", "identity", false, "20字以内", 20);
        addTextViewHolder("个人简介 :", "introduction", false, "50字以内", 50);
        addTextViewHolder("个人详情介绍 :", "description", false, null);

        // Takes the same default as onClick, so the prefill source and the submitted first-time
        // flag always agree.
        if(getArguments()==null||getArguments().getBoolean(ISFIRST, true)){
            MasterRequests.getIdcardInfomation(activity,this);
        }else{
            MasterRequests.myMasterInfo(activity,this);
        }
    }

    /**
     * The location holder is marked as passing at once, since only text holders take part in the
     * format checks.
     */
    private void addLocationViewholder(String title)
    {
        mLocationViewHolder = new MasterApplyLocationViewHolder(activity, new MasterApplyModel(title, "location"));
        ll_root.addView(mLocationViewHolder.getRootView());
        mLocationViewHolder.setFormatPass(true);
        MasterRequests.getMasterLocation(activity, this);
    }

    /**
     * The empty third argument leaves the model without a type, so this holder is not matched by
     * any type switch. It is marked passing for the same reason as the location holder.
     */
    private void addChoiceViewHolder(String title, String title_sub)
    {
        mBoxViewHolder = new MasterApplyChoiceBoxViewHolder(activity, new MasterApplyModel(title, title_sub, ""));
        ll_root.addView(mBoxViewHolder.getRootView());
        mBoxViewHolder.setFormatPass(true);
        MasterRequests.getMasterType(activity, this);
    }

    private void addImaViewHolder(String title, MasterApplyImaViewHolder.MasterApplyImaListener masterApplyImaListener)
    {
        mApplyImaViewHolder = new MasterApplyImaViewHolder(activity, new MasterApplyModel(title, ""), masterApplyImaListener);
        ll_root.addView(mApplyImaViewHolder.getRootView());
    }

    /**
     * Only the "gender" type gets options, ids 1 and 2 in that order. updateMyInfo relies on this
     * order when it selects index 1 for the second option.
     */
    private void addRadioViewHolder(String title, String type)
    {
        MasterApplyModel model = new MasterApplyModel();
        model.setTitle(title);
        switch (type)
        {
            case "gender":
                ArrayList<MasterApplyModel.OptionsBean> list = new ArrayList<>();
                MasterApplyModel.OptionsBean bean_man = new MasterApplyModel.OptionsBean();
                bean_man.setContent("男");
                bean_man.setId(1);
                list.add(bean_man);
                MasterApplyModel.OptionsBean bean_woman = new MasterApplyModel.OptionsBean();
                bean_woman.setContent("女");
                bean_woman.setId(2);
                list.add(bean_woman);
                model.setOptions(list);
                break;
        }
        mSexViewHolder = new MasterApplyRadioViewHolder(activity, model);
        ll_root.addView(mSexViewHolder.getRootView());
    }

    /**
     * A limit of -1 means no character limit, because setNumLimt is only called for values of zero
     * or more.
     */
    private void addTextViewHolder(String title, String type, boolean is_important, String hint)
    {
        addTextViewHolder(title, type, is_important,  hint,-1);
    }

    /**
     * Creates a text holder, appends it, and records it. Holders marked important report format
     * changes to this fragment. Other holders are marked passing at once, so an optional field
     * never blocks the submit button.
     */
    private void addTextViewHolder(String title, String type, boolean is_important, String hint,int numlimt)
    {
        MasterApplyTextViewHolder masterApplyTextViewHolder = new MasterApplyTextViewHolder(activity, new MasterApplyModel(title, type), is_important);
        ll_root.addView(masterApplyTextViewHolder.getRootView());
        mViewHolders.add(masterApplyTextViewHolder);
        switch (type)
        {
            case "identity":
            case "phone":
            case "email":
            case "introduction":
            case "description":
                break;
            // The ID number and name are disabled for editing and are filled only from the server
            // replies.
            case "credential_no":
                masterApplyTextViewHolder.setEnabled(false);
                mIdCarViewHolder=masterApplyTextViewHolder;
                break;
            case "name":
                masterApplyTextViewHolder.setEnabled(false);
                mNameViewHolder=masterApplyTextViewHolder;
                break;
        }
        if(is_important){
            masterApplyTextViewHolder.setFormatListener(this);
        }else
        {
            masterApplyTextViewHolder.setFormatPass(true);
        }
        if(!TextUtils.isEmpty(hint)){
            masterApplyTextViewHolder.setHint(hint);
        }
        if(numlimt>=0){
            masterApplyTextViewHolder.setNumLimt(numlimt);
        }
    }

    private void addTitleViewHolder(String title)
    {
        MasterApplyTitleViewHolder masterApplyTitileViewHolder = new MasterApplyTitleViewHolder(activity, title);
        ll_root.addView(masterApplyTitileViewHolder.getRootView());
    }

    /**
     * The checkbox listener mirrors its state into the static flag and re-runs the button logic.
     * For example, unticking always disables submit, even when every field is valid.
     */
    @Override
    protected void setListeners()
    {
        bt_submit.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        rb_readed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                isProtocolLooked=isChecked;
                if (isChecked)
                {
                    onFormatPass();
                }else
                {
                    onFormatNotpass();
                }
            }
        });
    }

    @Override
    public void onFormatNotpass()
    {
        bt_submit.setEnabled(false);
    }

    /**
     * Re-checks all text holders instead of trusting the caller. If the phone becomes valid while
     * the name has not yet passed, the loop returns early and the button stays disabled.
     */
    @Override
    public void onFormatPass()
    {
        if(!rb_readed.isChecked()){
            return;
        }
        for (MasterApplyTextViewHolder masterApplyTextViewHolder : mViewHolders)
        {
            if (!masterApplyTextViewHolder.isFormatPass())
            {
                return;
            }
        }
        bt_submit.setEnabled(true);
    }

    /**
     * Clearing the path makes the next submit stop at the photo check.
     */
    @Override
    public void onDeleteClick()
    {
        master_civ_file_path = "";
    }

    @Override
    public void onAddClick()
    {
        // Opens the base class picker. A chosen file comes back through addNewFileAttachment and
        // the upload.
        pictureSourcePickerDialog().show();
    }

    /**
     * Collects and checks the form before sending. The photo is checked first. Then the text
     * holders are walked in mViewHolders order, and the first failing field shows its toast and
     * returns without sending.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.bt_submit:
                String name="";
                String gender=mSexViewHolder.getBean().getContent();
                String credential_no="";
                String phone="";
                String email="";
                String identity="";
                String introduction="";
                String description="";
                String photo=master_civ_file_path;
                if(TextUtils.isEmpty(master_civ_file_path)){
                    SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("请添加头像","");
                    return;
                }
                int province_id= mLocationViewHolder.getProvinceId();
                int city_id= mLocationViewHolder.getCityId();
                int district_id= mLocationViewHolder.getDistrictId();
                // The selected field ids come back as strings and are converted in order. For
                // example, ["3","7"] becomes {3, 7}.
                List<String> stringList = mBoxViewHolder.getIntegerList();
                int[] field_ids=new int[stringList.size()];
                for (int i=0;i<stringList.size();i++){
                    field_ids[i]=Integer.parseInt(stringList.get(i));
                }
                for (MasterApplyTextViewHolder textViewHolder:mViewHolders){
                    switch (textViewHolder.getModel().getType())
                    {
                        case "credential_no":
                            credential_no=textViewHolder.getInputContent();
                            break;
                        case "phone":
                            phone=textViewHolder.getInputContent();
                            break;
                        case "email":
                            email=textViewHolder.getInputContent();
                            // Email is optional: an empty value is accepted, and only a non-empty
                            // value has to pass the email format check.
                            if(!TextUtils.isEmpty(email)&&!PhoneOrMailFormatCheckUtils.isEmail(email)){
                                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("邮箱信息错误  请重新编写","");
                                return;
                            }
                            break;
                        case "identity":
                            identity=textViewHolder.getInputContent();
                            if(TextUtils.isEmpty(identity)){
                                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("身份信息不能为空","");
                                return;
                            }
                            break;
                        case "introduction":
                            introduction=textViewHolder.getInputContent();
                            if(TextUtils.isEmpty(introduction)){
                                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("个人简介不能为空","");
                                return;
                            }
                            break;
                        case "description":
                            description=textViewHolder.getInputContent();
                            if(TextUtils.isEmpty(description)){
                                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("个人详情介绍不能为空","");
                                return;
                            }
                            break;
                        case "name":
                            name=textViewHolder.getInputContent();
                            break;
                    }
                }
                // The wait dialog is hidden again in the JSONObject onSuccess when the
                // "tag_master_become" reply arrives.
                showWaitDialog();
                MasterRequests.becomeMaster(activity,this,name,gender,credential_no,
                        phone,email,photo,identity,introduction,description,province_id,
                        city_id,district_id,field_ids,(getArguments()==null||getArguments().getBoolean(ISFIRST, true)),
                        mInfoModel==null?null:mInfoModel.getPreview());
                break;
            case R.id.tv_protocol:
                // Opens the agreement screen in a separate activity. When this fragment resumes,
                // onResume re-reads the static flag.
                DetailActivityNoCollapsing.openWithFragmentForResult(activity, -1, FragmentMasterProtocol.class.getName(),null,true);
                break;
        }
    }

    /**
     * Set only by updateMyInfo. It stays null on the first-application path.
     */
    private MasterMyInfoModel mInfoModel;

    /**
     * Any button on the success dialog closes the host activity.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        activity.finish();
    }
}

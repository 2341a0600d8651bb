/*
 * Builds a service-order form from the model passed in its arguments, with one input holder per
 * form field, and sends the filled-in values to create an order. findViews turns each field into a
 * text, radio or checkbox holder, adds its view to the item container and registers this fragment
 * as the holder's format listener. The holders report back through onFormatNotpass and
 * onFormatPass, which together keep the submit button enabled only while every holder passes. A
 * submit click gathers each holder's field id and input into a JSON array for
 * BussinessRequests.createOrder. The array reply tagged for order creation then opens the new
 * order's page in a web view.
 */
package com.jalsatix.commnue.modules.bussiness.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.models.BussinessDetailModel;
import com.jalsatix.commnue.modules.bussiness.viewholders.BaseFormatViewHolder;
import com.jalsatix.commnue.modules.bussiness.viewholders.BussinessFormatCheckBoxViewHolder;
import com.jalsatix.commnue.modules.bussiness.viewholders.BussinessFormatRadioViewHolder;
import com.jalsatix.commnue.modules.bussiness.viewholders.BussinessFormatTextViewHolder;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.BussinessRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建 service order 的fragment
 */
@NBSInstrumented
public class FragmentBussinessFormat extends BaseFragment implements BaseFormatViewHolder.FormatListener, View.OnClickListener {

    /**
     * Argument key under which makeArguments stores the model and onCreate reads it back.
     */
    public static final String BUSSINESS_MODEL = "bussiness_model";
    private BussinessDetailModel mModel;
    private LinearLayout ll_items;
    private Button bt_submit;
    /**
     * Holders in the order of the model's form fields; both the pass check and the submitted array
     * walk this list.
     */
    private List<BaseFormatViewHolder> mHolders = new ArrayList<>();

    /**
     * Builds the arguments this fragment needs, because initInput reads the service forms from the
     * model restored in onCreate.
     */
    public static Bundle makeArguments(BussinessDetailModel model){
        Bundle args = new Bundle();
        args.putSerializable(BUSSINESS_MODEL,model);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mModel = (BussinessDetailModel) getArguments().getSerializable(BUSSINESS_MODEL);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bussiness_format;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void findViews(View rootView) {
        setTitle("服务申请");
        ll_items = (LinearLayout) rootView.findViewById(R.id.ll_items);
        bt_submit = (Button) rootView.findViewById(R.id.bt_submit);
        initInput();
    }


    @Override
    protected void setListeners() {
        bt_submit.setOnClickListener(this);
    }

    private void initInput() {
        for (BussinessDetailModel.ServiceBean.FormsBean item : mModel.getService().getForms()) {
            // Phone, email and text fields share the text holder; a type not listed here gets no
            // holder, so it is not shown, not checked and not submitted.
            switch (item.getType()){
                case "phone":
                case "email":
                case "text":
                    addTextView(item);
                    break;
                case "radio":
                    addRadioView(item);
                    break;
                case "checkbox":
                    addCheckBoxView(item);
                    break;
            }
        }
        // Runs the pass check once after all holders exist, so the button is enabled from the
        // start when every field already passes, including a form with no fields.
        onFormatPass();
    }

    private void addCheckBoxView(BussinessDetailModel.ServiceBean.FormsBean item) {
        BussinessFormatCheckBoxViewHolder holder = new BussinessFormatCheckBoxViewHolder(activity,item);
        ll_items.addView(holder.getRootView());
        mHolders.add(holder);
        holder.setFormatListener(this);
    }

    private void addRadioView(BussinessDetailModel.ServiceBean.FormsBean item) {
        BussinessFormatRadioViewHolder holder = new BussinessFormatRadioViewHolder(activity,item);
        ll_items.addView(holder.getRootView());
        mHolders.add(holder);
        holder.setFormatListener(this);
    }

    private void addTextView(BussinessDetailModel.ServiceBean.FormsBean item) {
        BussinessFormatTextViewHolder holder = new BussinessFormatTextViewHolder(activity,item);
        ll_items.addView(holder.getRootView());
        mHolders.add(holder);
        holder.setFormatListener(this);
    }

    @Override
    public void onFormatNotpass() {
        bt_submit.setEnabled(false);
    }

    /**
     * Holders call this when one becomes valid; it returns early if any holder still fails,
     * leaving the button as it was, and only disables through onFormatNotpass.
     */
    @Override
    public void onFormatPass() {
        for (BaseFormatViewHolder holder : mHolders) {
            if(!holder.isFormatPass()){
                return;
            }
        }
        bt_submit.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_submit:
                // Each entry pairs a field id with its input, e.g. fields 3 and 5 give
                // [{"id":3,"user_input":...},{"id":5,"user_input":...}] in holder order.
                JSONArray array = new JSONArray();
                for (BaseFormatViewHolder holder : mHolders) {
                    JSONObject object = new JSONObject();
                    int id = holder.getModel().getId();
                    String user_input = holder.getInput();
                    try {
                        object.put("id",id);
                        object.put("user_input",user_input);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A field whose put fails is left out of the array rather than stopping
                        // the submit.
                        continue;
                    }
                    array.put(object);
                }
                BussinessRequests.createOrder(activity,this,mModel.getService().getId(),array);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String requestTag, Object tag, String response) {

    }

    @Override
    public void onSuccess(String requestTag, Object tag, JSONArray response) {
        if("tag_bussiness_create_order".equals(requestTag)){
            // isNull(0) is also true for an empty array, so a reply without a first element opens
            // nothing.
            if(!response.isNull(0)){
                try {
                    int order_id = response.getJSONObject(0).getInt("order_id");
                    Uri.Builder builder = BussinessRequests.getOrderWebUriBuilder();
                    builder.appendPath("service");
                    // Adds a "service" path segment and the order id as a query parameter on the
                    // order web base, e.g. order 42 gives .../service?id=42.
                    builder.appendQueryParameter("id",""+order_id);
                    // Opens the built address in a web view fragment hosted by
                    // DetailActivityNoCollapsing.
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(builder.toString(),null,false,null), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(String requestTag, Object tag, JSONObject response) {

    }
}

/*
 * Shows the expert certification agreement with a confirm button. Pressing bt_submit sets the
 * static FragmentMasterApply.isProtocolLooked flag and finishes the host activity, so the screen
 * that resumes next can read the flag. The three onSuccess overloads and handleMessage have empty
 * bodies, and tv_description is only looked up.
 */
package com.jalsatix.commnue.modules.master.fragment;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专家认证协议，确认后标记为已阅读并关闭界面
 */

@NBSInstrumented
public class FragmentMasterProtocol extends BaseFragment implements View.OnClickListener{
    private TextView tv_description;
    private Button bt_submit;

    @Override
    public void onSuccess(String TAG, Object caller, JSONArray array) {

    }

    @Override
    public void onSuccess(String TAG, Object caller, JSONObject obj) {

    }

    @Override
    public void onSuccess(String TAG, Object caller, String response) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_master_protocol;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        setTitle("专家认证");
        tv_description = (TextView)view.findViewById(R.id.tv_description);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
    }

    @Override
    protected void setListeners() {
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){

            case R.id.bt_submit:
                // The flag is static, so it holds for the rest of the process. It is set before
                // finish so it is already true when the previous screen comes back.
                FragmentMasterApply.isProtocolLooked = true;
                activity.finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Shows a popup about a bean reward. The constructors inflate the layout, bind the views and
 * attach click handlers, and a caller then fills the popup through updateView. updateView puts the
 * bean count into two texts, one of them styled HTML, and picks the label and header image from
 * the reward type. Close only dismisses the popup, while the other button opens the bean record
 * list in a detail activity and then dismisses.
 */
package com.jalsatix.commnue.modules.alerts.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentBeansRecordList;
import com.jalsatix.commnue.modules.redBeans.requests.BalanceRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

/**
 * 领取红豆提示框
 */
@NBSInstrumented
public class SandboxBeansAlertDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Stored as an Activity because it is used both to read string resources and to start the
     * record-list screen.
     */
    private Activity context;

    private ImageView iv_close;

    private TextView tv_show_type_get_beans;

    private TextView btn_get_more_beans;

    private TextView tv_send_to_you_beans;

    private ImageView iv_top_bg;

    private TextView tv_get_beans;

    public SandboxBeansAlertDialog(Activity context) {
        this(context, R.style.ShopOrderDialog);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. setContentView has
     * to come before findView, or every findViewById returns null, and setListeners must follow
     * findView so the views it registers exist.
     */
    public SandboxBeansAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = (Activity) context;

        setContentView(R.layout.dialog_beans_message_alert);
        findView();
        setListeners();
    }

    private void findView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_show_type_get_beans = (TextView) findViewById(R.id.tv_show_type_get_beans);
        btn_get_more_beans = (TextView) findViewById(R.id.btn_get_more_beans);
        tv_send_to_you_beans = (TextView) findViewById(R.id.tv_send_to_you_beans);
        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        tv_get_beans = (TextView) findViewById(R.id.tv_get_beans);
    }

    /**
     * For beans = 30 the HTML reads: tip, space, 30 inside a font colour and big tag, space,
     * title. After Html.fromHtml only the number stands out.
     */
    public void updateView(BalanceRequests.EnumGetBeansType showType, int beans) {
        tv_get_beans.setText(String.valueOf(beans));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(GetResourceUtil.getString(context,R.string.sb_beans_send_tip));
        stringBuffer.append(" ");
        stringBuffer.append("<font color='#d34760'><big>");
        stringBuffer.append(beans);
        stringBuffer.append("</big></font>");
        stringBuffer.append(" ");
        stringBuffer.append(GetResourceUtil.getString(context,R.string.sb_beans_title));

        tv_send_to_you_beans.setText(Html.fromHtml(stringBuffer.toString()));
        // A null type throws on this switch, and a type with no case here leaves the label and
        // header image as they were.
        switch (showType){
            case LOGIN:
                tv_show_type_get_beans.setText(R.string.sb_beans_get_login_beans);
                iv_top_bg.setImageResource(R.drawable.ic_register_login_alert);
                break;
            case REGISTER:
                tv_show_type_get_beans.setText(R.string.sb_beans_get_register_beans);
                iv_top_bg.setImageResource(R.drawable.ic_register_login_alert);
                break;
            case SHARE:
                tv_show_type_get_beans.setText(R.string.sb_beans_get_sahre_beans);
                iv_top_bg.setImageResource(R.drawable.ic_share_alert);
                break;
        }
    }


    private void setListeners() {
        ViewController.setListener(iv_close, this);
        ViewController.setListener(btn_get_more_beans, this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls wrap the whole switch with no early return, so every
        // click that enters also exits.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.btn_get_more_beans:
                DetailActivityNoCollapsing.openWithFragment(context, FragmentBeansRecordList.class.getName(), null, true);
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Shows the outcome of a submitted authentication, chosen by a view code passed in the arguments.
 * The success, no-amount and remaining-amount codes share one status panel with an icon, a status
 * text, a link label and an optional message. The pending code shows a separate panel instead.
 * makeArguments packs the code and message, onCreate reads them back, and findViews binds the
 * views and calls showSwitchView, so the display is set each time the view is built. gotoPage
 * finishes the activity for the three status-panel codes.
 */
package com.jalsatix.commnue.modules.authentication.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 认证信息提交服务器状态
 * 根据状态显示认证失败、认证成功或审核中视图
 */
@NBSInstrumented
public class FragmentAuthenticationResult extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by makeArguments and onCreate.
     */
    private static final String SHOWVIEW = "SHOWVIEW";
    private static final String MESSAGE = "MESSAGE";
    /**
     * View codes; callers pass one of these through makeArguments, and showSwitchView and gotoPage
     * switch on them, so each value must stay distinct.
     */
    public static final int AUTHENTICATION_REMAIN_AMOUT = 0;//错误额度
    public static final int AUTHENTICATION_NO_AMOUNT = 1;//没有额度
    public static final int AUTHENTICATION_SUCESS = 2;//认证成功
    public static final int AUTHENTICATION_PENDING = 3;//认证信息已经发出去等待审核

    /**
     * Defaults to 0 when there are no arguments or the key is absent, and 0 equals
     * AUTHENTICATION_REMAIN_AMOUT, so that view is what shows in either case.
     */
    private int showView;
    private String message;

    private View relative_authentication_statue;
    private View relative_authentication_pending;
    private ImageView iv_status;
    private TextView tv_status;
    private TextView tv_link_action;
    private TextView tv_message;

    /**
     * message may be null; callers pass null for the pending view, and a null or empty message
     * hides the message text.
     */
    public static Bundle makeArguments(int showView, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(SHOWVIEW, showView);
        bundle.putString(MESSAGE, message);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read here rather than in findViews so the values exist before the views are bound.
            showView = getArguments().getInt(SHOWVIEW);
            message = getArguments().getString(MESSAGE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentication_result;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    protected void findViews(View view) {
        setTitle(R.string.sb_authentication_real_name);
        relative_authentication_statue = view.findViewById(R.id.relative_authentication_statue);
        relative_authentication_pending = view.findViewById(R.id.relative_authentication_pending);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_link_action = (TextView) view.findViewById(R.id.tv_link_action);
        // The link label starts hidden; showSwitchView only changes its text.
        ViewController.hideView(tv_link_action);
        // Runs after every view is bound, since each branch writes to them.
        showSwitchView();
    }

    private void showSwitchView() {
        switch (showView) {
            // Success and both failure views share the status panel and differ only in the icon,
            // the status text and the link label.
            case AUTHENTICATION_SUCESS:
                ViewController.showView(relative_authentication_statue);
                ViewController.hideView(relative_authentication_pending);
                iv_status.setImageResource(R.drawable.ic_authentication_success);
                tv_status.setText(R.string.sb_authentication_result_success);
                tv_link_action.setText(R.string.sb_authentication_link_book);
                // Turns literal backslash-n pairs in the message into real line breaks, so
                // "line1\nline2" as typed characters shows as two lines.
                if (!TextUtils.isEmpty(message)) {
                    message = message.replace("\\n", "\n");
                    tv_message.setText(String.valueOf(message));
                    ViewController.showView(tv_message);
                } else {
                    ViewController.hideView(tv_message);
                }
                break;
            case AUTHENTICATION_NO_AMOUNT:
                ViewController.showView(relative_authentication_statue);
                ViewController.hideView(relative_authentication_pending);
                iv_status.setImageResource(R.drawable.ic_authentication_fail);
                tv_status.setText(R.string.sb_authentication_result_fail);
                // The no-amount failure uses the back link label, and the remaining-amount failure
                // below uses the info label.
                tv_link_action.setText(R.string.sb_authentication_link_back);
                if (!TextUtils.isEmpty(message)) {
                    message = message.replace("\\n", "\n");
                    tv_message.setText(String.valueOf(message));
                    ViewController.showView(tv_message);
                } else {
                    ViewController.hideView(tv_message);
                }
                break;
            case AUTHENTICATION_REMAIN_AMOUT:
                ViewController.showView(relative_authentication_statue);
                ViewController.hideView(relative_authentication_pending);
                iv_status.setImageResource(R.drawable.ic_authentication_fail);
                tv_status.setText(R.string.sb_authentication_result_fail);
                tv_link_action.setText(R.string.sb_authentication_link_info);
                if (!TextUtils.isEmpty(message)) {
                    message = message.replace("\\n", "\n");
                    tv_message.setText(String.valueOf(message));
                    ViewController.showView(tv_message);
                } else {
                    ViewController.hideView(tv_message);
                }
                break;
            case AUTHENTICATION_PENDING:
                // Pending shows only its own panel; the status icon, text and message are left as
                // laid out.
                ViewController.showView(relative_authentication_pending);
                ViewController.hideView(relative_authentication_statue);
                break;
            // An unknown code changes no views, so both panels keep their layout defaults.
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object entity, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object entity, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object entity, String response) {

    }

    @Override
    public void onClick(View v) {
        // Only the link label's id is acted on; other clicks are ignored.
        switch (v.getId()) {
            case R.id.tv_link_action:
                gotoPage();
                break;
            default:
                break;
        }
    }

    /**
     * All three status-panel codes just close the activity; pending and unknown codes do nothing.
     */
    private void gotoPage() {
        switch (showView) {
            case AUTHENTICATION_SUCESS:
                activity.finish();
                break;
            case AUTHENTICATION_NO_AMOUNT:
                activity.finish();
                break;
            case AUTHENTICATION_REMAIN_AMOUT:
                activity.finish();
                break;
            default:
                break;
        }
    }
}

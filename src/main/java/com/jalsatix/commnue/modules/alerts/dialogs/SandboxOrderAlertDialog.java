/*
 * Displays an order notification dialog whose title, icon, message, type, time and action buttons
 * are filled through the SandboxOrderAlertViewer setters. Each setter hides its view when given
 * null or empty text and shows it otherwise. setDetail and setRenew also store URLs that onClick
 * later opens in a web view screen. The constructor sets the layout before findViews binds the
 * views and setListeners attaches clicks, and the setters read those bound views.
 */
package com.jalsatix.commnue.modules.alerts.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.alerts.SandboxOrderAlertViewer;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

@NBSInstrumented
public class SandboxOrderAlertDialog extends AppCompatDialog implements SandboxOrderAlertViewer, View.OnClickListener {
    /**
     * These initializers run before the constructor sets the layout; findViews assigns every field
     * again afterwards.
     */
    private TextView tv_message = (TextView) findViewById(R.id.tv_message);
    private ImageView civ_preview = (ImageView) findViewById(R.id.civ_preview);
    private TextView tv_title = (TextView) findViewById(R.id.tv_title);
    private TextView tv_type = (TextView) findViewById(R.id.tv_type);
    private TextView tv_time = (TextView) findViewById(R.id.tv_time);

    private View rl_done = findViewById(R.id.rl_actions);
    /** 确认 **/
    private View btn_acknowledge = findViewById(R.id.btn_acknowledge);
    /** 查看 **/
    private View btn_detail = findViewById(R.id.btn_detail);
    /** 续租 **/
    private View btn_renew = findViewById(R.id.btn_renew);

    private String detailUrl;
    private String renewUrl;

    /**
     * Uses the OrderDialog style by default.
     */
    public SandboxOrderAlertDialog(Context context) {
        this(context, R.style.OrderDialog);
    }

    public SandboxOrderAlertDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_order_notifications);

        findViews();
        setListeners();
    }

    /**
     * Clears the window background so only the layout's own drawing shows, then binds views; the
     * type and time labels get leading icons only when the layout has them.
     */
    private void findViews() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        civ_preview = (ImageView) findViewById(R.id.civ_preview);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        if(tv_type != null) {
            tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert_order_area, 0, 0, 0);
        }
        tv_time = (TextView) findViewById(R.id.tv_time);
        if(tv_time != null) {
            tv_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert_order_time, 0, 0, 0);
        }

        rl_done = findViewById(R.id.rl_actions);
        btn_acknowledge = findViewById(R.id.btn_acknowledge);
        btn_detail = findViewById(R.id.btn_detail);
        btn_renew = findViewById(R.id.btn_renew);
    }

    /**
     * Attaches clicks to the three action buttons, all handled by onClick below.
     */
    private void setListeners() {
        btn_acknowledge.setOnClickListener(this);
        btn_detail.setOnClickListener(this);
        btn_renew.setOnClickListener(this);
    }

    /**
     * Hides the title for null or empty text, so no blank row remains.
     */
    @Override
    public void setTitle(String title) {
        if(TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    /**
     * Resolves the string resource and reuses the text rule above.
     */
    @Override
    public void setTitle(@StringRes int title) {
        setTitle(getContext().getString(title));
    }

    /**
     * Loads the URL as a thumbnail, passing the launcher icon resource along; an empty URL hides
     * the image instead.
     */
    @Override
    public void setIcon(String iconUrl) {
        if(TextUtils.isEmpty(iconUrl)) {
            civ_preview.setVisibility(View.GONE);
        } else {
            civ_preview.setVisibility(View.VISIBLE);
            ImageController.setImageThumbnail(getContext(), civ_preview, iconUrl, R.drawable.ic_launcher);
        }
    }

    @Override
    public void setMessage(String message) {
        if(TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        }
    }

    @Override
    public void setType(String type) {
        if(TextUtils.isEmpty(type)) {
            tv_type.setVisibility(View.GONE);
        } else {
            tv_type.setVisibility(View.VISIBLE);
            tv_type.setText(type);
        }
    }
    
    /**
     * Formats the room size into the sb_alert_order_room_size string, so 3 fills its placeholder
     * with 3, then applies the same empty-text rule.
     */
    public void setType(int roomSize) {
        Context context = getContext();
        setType(context.getString(R.string.sb_alert_order_room_size, roomSize));
    }

    @Override
    public void setTime(String time) {
        if(TextUtils.isEmpty(time)) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(time);
        }
    }

    /**
     * Stores the URL even when empty, so the button's visibility and the stored value always match
     * the last call.
     */
    @Override
    public void setDetail(String detailUrl) {
        this.detailUrl = detailUrl;
        if(TextUtils.isEmpty(detailUrl)) {
            btn_detail.setVisibility(View.GONE);
        } else {
            btn_detail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRenew(String renewUrl) {
        this.renewUrl = renewUrl;
        if(TextUtils.isEmpty(renewUrl)) {
            btn_renew.setVisibility(View.GONE);
        } else {
            btn_renew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every action closes the dialog first; detail and renew then open their stored URL in a web
     * view screen, with the other arguments null or false.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_acknowledge:
                dismiss(); break;
            case R.id.btn_detail:
                dismiss();
                DetailActivityNoCollapsing.openWithFragment(getContext(), FragmentWebView.class.getName(), FragmentWebView.makeArguments(detailUrl, null, false, null), true);
                break;
            case R.id.btn_renew:
                dismiss();
                DetailActivityNoCollapsing.openWithFragment(getContext(), FragmentWebView.class.getName(), FragmentWebView.makeArguments(renewUrl, null, false, null), true);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Shows a popup that invites the user to evaluate an order and states the beans it earns. The
 * constructors inflate the layout, bind the views and attach click handlers. updateView then
 * stores the given order model and writes its bean count, number, image, title, type, date range,
 * address and discounted price into the views. The stored model is read again when the evaluate
 * button is clicked, which opens the order's evaluation page in a web fragment and dismisses the
 * popup, while close only dismisses it.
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
import com.caltevan.models.OrderEvaluateModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 订单评价提示框
 */
@NBSInstrumented
public class SandboxEvaluateAlertDialog extends AppCompatDialog implements View.OnClickListener {

    private Activity context;

    /**
     * Set only by updateView and read by onClick, so updateView must run before the evaluate
     * button can be clicked, or the click dereferences null.
     */
    private OrderEvaluateModel orderEvaluateModel;

    private ImageView iv_close;

    private TextView tv_get_beans;

    private TextView tv_order_number;

    private CircleImageView civ_order;

    private TextView tv_order_title;

    private TextView tv_room_type;

    private TextView tv_date;

    private TextView tv_address;

    private TextView tv_price;

    private TextView btn_evaluate;

    public SandboxEvaluateAlertDialog(Activity context) {
        this(context, R.style.ShopOrderDialog);
    }

    /**
     * The context must be an Activity, or the cast throws. The layout is set before findView so
     * the lookups find the views, and listeners are attached after findView so they land on bound
     * views.
     */
    public SandboxEvaluateAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = (Activity) context;

        setContentView(R.layout.dialog_order_message_alert);
        findView();
        setListeners();
    }

    public void updateView(OrderEvaluateModel orderEvaluateModel) {
        this.orderEvaluateModel = orderEvaluateModel;
        // With a bean value of 20 the text becomes: success tip, space, 20 in a coloured big font,
        // space, then unit and title joined with no space between them.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(GetResourceUtil.getString(context,R.string.sb_beans_success_evaluate));
        stringBuffer.append(" ");
        stringBuffer.append("<font color='#d34760'><big>");
        stringBuffer.append(orderEvaluateModel.getBean());
        stringBuffer.append("</big></font>");
        stringBuffer.append(" ");
        stringBuffer.append(GetResourceUtil.getString(context,R.string.sb_beans_unit));
        stringBuffer.append(GetResourceUtil.getString(context,R.string.sb_beans_title));

        tv_get_beans.setText(Html.fromHtml(stringBuffer.toString()));

        tv_order_number.setText(String.valueOf(orderEvaluateModel.getOrderNumber()));
        // Loads the preview as a thumbnail and passes the default avatar drawable as the image to
        // use by default.
        ImageController.setImageThumbnail(context,civ_order,orderEvaluateModel.getPreview(),R.drawable.ic_default_avatar);
        tv_order_title.setText(String.valueOf(orderEvaluateModel.getName()));
        tv_room_type.setText(String.valueOf(orderEvaluateModel.getType()));

        // Both ends go through DateUtils.getFullDateAndTime and are joined by " - ", so the range
        // shows as start - end on one line.
        StringBuffer userDate = new StringBuffer();
        userDate.append(DateUtils.getFullDateAndTime(orderEvaluateModel.getStartDate()));
        userDate.append(" - ");
        userDate.append(DateUtils.getFullDateAndTime(orderEvaluateModel.getEndDate()));

        tv_date.setText(String.valueOf(userDate.toString()));

        StringBuffer address = new StringBuffer();
        address.append(orderEvaluateModel.getCity()).append(" ")
                .append(orderEvaluateModel.getBuilding());
        tv_address.setText(String.valueOf(address.toString()));

        // The price resource is used as a format pattern, so any conversion in it must suit the
        // type that getDiscountPrice returns, or String.format throws.
        String price = String.format(GetResourceUtil.getString(context,R.string.sb_beans_price), orderEvaluateModel.getDiscountPrice());
        tv_price.setText(String.valueOf(price));
    }


    private void setListeners() {

        ViewController.setListener(btn_evaluate, this);
        ViewController.setListener(iv_close, this);
    }

    private void findView() {
        tv_get_beans  = (TextView) findViewById(R.id.tv_get_beans);
        tv_order_number  = (TextView) findViewById(R.id.tv_order_number);
        civ_order = (CircleImageView) findViewById(R.id.civ_order);
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_room_type = (TextView) findViewById(R.id.tv_room_type);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_price = (TextView) findViewById(R.id.tv_price);
        btn_evaluate = (TextView) findViewById(R.id.btn_evaluate);

        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the whole switch with no early return, so they stay
        // paired on every click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_evaluate:
                // Builds the web fragment's arguments from the stored model's evaluation URL and
                // name, launches it through the stored Activity, then dismisses the popup.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentWebView.class.getName(), FragmentWebView.makeArguments(orderEvaluateModel.getEvaluationUrl(),orderEvaluateModel.getName(),null,null), false);
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Shows a shop-order alert with an optional icon, title, message, product list and up to three
 * buttons. The caller fills it through the viewer setters, and each setter hides its view when
 * given empty or null text. The constructor builds every view and listener before any setter can
 * run. setDetail and setRenew store their URLs in fields that onClick later reads. Tapping detail
 * or renew dismisses the dialog and opens a web-view screen on the stored URL.
 */
package com.jalsatix.commnue.modules.alerts.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.alerts.SandboxShopAlertViewer;
import com.jalsatix.commnue.modules.alerts.adapters.ShopProductsAdapter;
import com.jalsatix.commnue.modules.shop.models.ShopProduct;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.List;

@NBSInstrumented
public class SandboxShopOrderAlertDialog extends AppCompatDialog implements SandboxShopAlertViewer, View.OnClickListener {

    private Activity activity;

    private ImageView civ_preview;
    private TextView tv_message;
    private TextView tv_title;
    private RecyclerView rv_items;

    private View btn_acknowledge;
    private View btn_detail;
    private View btn_renew;

    private ShopProductsAdapter shopProductsAdapter;

    private String detailUrl;
    private String renewUrl;

    public SandboxShopOrderAlertDialog(final Activity activity) {
        this(activity, R.style.ShopOrderDialog);
    }

    /**
     * The window feature is requested before setContentView, because Android rejects feature
     * requests once content is set. findViews must follow setContentView, since findViewById only
     * searches the inflated layout.
     */
    public SandboxShopOrderAlertDialog(final Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shop_notifications);

        findViews();
        setListeners();
    }

    @Override
    public void show() {
        super.show();
    }

    private void findViews() {
        civ_preview = (ImageView) findViewById(R.id.civ_preview);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_items = (RecyclerView) findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with a null item list and gets its rows later through setProductList.
        shopProductsAdapter = new ShopProductsAdapter(activity, null);
        rv_items.setAdapter(shopProductsAdapter);

        btn_acknowledge = findViewById(R.id.btn_acknowledge);
        btn_detail = findViewById(R.id.btn_detail);
        btn_renew = findViewById(R.id.btn_renew);
    }

    private void setListeners() {
        btn_acknowledge.setOnClickListener(this);
        btn_detail.setOnClickListener(this);
        btn_renew.setOnClickListener(this);
    }

    @Override
    public void setTitle(String stringTitle) {
        // 如果String不存在
        if (TextUtils.isEmpty(stringTitle)) {
            tv_title.setVisibility(View.GONE);
            return ;
        }
        tv_title.setVisibility(View.VISIBLE);
        // 如果String存在
        tv_title.setText(stringTitle);
    }

    @Override
    public void setTitle(@StringRes int titleRes) {
        // The resource is resolved through the activity and then passed to the String overload, so
        // an empty resource string also hides the title.
        final String strTitle = activity.getString(titleRes);
        setTitle(strTitle);
    }

    @Override
    public void setIcon(String iconUrl) {
        // 如果Icon不存在
        if (TextUtils.isEmpty(iconUrl)) {
            civ_preview.setVisibility(View.GONE);
            return ;
        }
        civ_preview.setVisibility(View.VISIBLE);
        // 如果Icon存在
        ImageController.setImageThumbnail(activity, civ_preview, iconUrl, R.drawable.ic_launcher);
    }

    @Override
    public void setMessage(String textMessage) {
        if (TextUtils.isEmpty(textMessage)) {
            tv_message.setVisibility(View.GONE);
            return ;
        }
        tv_message.setVisibility(View.VISIBLE);
        tv_message.setText(textMessage);
    }

    @Override
    public void setDetail(String detailUrl) {
        // The URL is stored even when it is empty. The button is then GONE, and a GONE view gets
        // no clicks, so onClick does not open it.
        this.detailUrl = detailUrl;

        if (TextUtils.isEmpty(detailUrl)) {
            btn_detail.setVisibility(View.GONE);
        } else {
            btn_detail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRenew(String renewUrl) {
        // Works the same way as setDetail, but for the renew button and renewUrl.
        this.renewUrl = renewUrl;

        if (TextUtils.isEmpty(renewUrl)) {
            btn_renew.setVisibility(View.GONE);
        } else {
            btn_renew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the whole switch. No case returns early, so every
        // click reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 如果是gotIt的话
            case R.id.btn_acknowledge:
                dismiss();
                break;
            case R.id.btn_detail:
                // The dialog is dismissed first, then a web-view fragment is opened in a detail
                // activity built from detailUrl.
                dismiss();
                Bundle arguments = FragmentWebView.makeArguments(detailUrl, null, false, null);
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), arguments, true);

                break;
            case R.id.btn_renew:
                dismiss();
                // This reuses the arguments variable declared in the detail case, which is legal
                // because all cases share one switch scope.
                arguments = FragmentWebView.makeArguments(renewUrl, null, false, null);
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), arguments, true);

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setProductList(List<ShopProduct> products) {
        // The list goes straight to the adapter, which replaces the rows.
        shopProductsAdapter.setItems(products);
    }
}

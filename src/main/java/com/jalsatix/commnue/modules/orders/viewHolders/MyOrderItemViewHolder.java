/*
 * Binds one MyOrderItem to a list row with an icon and a name, and opens the item's url in a
 * web-view detail screen when the row is tapped. findViews and setListeners attach the views and
 * the click listener to fl_root, and updateView fills them from the current model. The icon can be
 * a remote URL or inline Base64 image data.
 */
package com.jalsatix.commnue.modules.orders.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.orders.models.MyOrderItem;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

import tigase.jaxmpp.core.client.Base64;

@NBSInstrumented
public class MyOrderItemViewHolder extends BaseViewHolder<MyOrderItem> implements
        View.OnClickListener {

    private View fl_root;

    private ImageView iv_icon;
    private TextView tv_name;

    public MyOrderItemViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    /**************************************************************************
     *
     * PROTECTED FUNCTIONS
     *
     **************************************************************************/
    @Override
    protected void findViews(View anchor) {
        super.findViews(anchor);
        fl_root = anchor.findViewById(R.id.fl_root);

        iv_icon = (ImageView) anchor.findViewById(R.id.iv_icon);
        tv_name = (TextView) anchor.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(fl_root, this);
    }

    /**************************************************************************
     *
     * OVERRIDE FUNCTIONS
     *
     **************************************************************************/
    @Override
    public void onClick(View v) {
        // Each click is bracketed by the trace engine's enter and exit calls, so every path
        // through the switch, including the early break, must reach the exit call below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fl_root:
                MyOrderItem item = getModel();
                if (item == null) {
                    // A row with no model does nothing on tap.
                    break;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(item.getUrl(), item.getName(), false, null), true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateView() {
        super.updateView();
        MyOrderItem item = getModel();
        if (item == null) {
            // Clearing both views on a null model keeps a recycled row from showing the previous
            // item.
            iv_icon.setImageDrawable(null);
            tv_name.setText(null);
        } else {
            String iconStr = item.getIcon();
            // the icon is either a remote URL or Base64-encoded image data
            if(iconStr.startsWith("http")){
                ImageController.setImageThumbnail(activity, iv_icon, iconStr, android.R.color.white);
            }else {
                try {
                    byte[] img = Base64.decode(iconStr);
                    iv_icon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeByteArray(img, 0, img.length));
                } catch (Exception ignored) {
                    // If the data can't be decoded, the icon is cleared instead of showing a stale
                    // image.
                    iv_icon.setImageBitmap(null);
                }
            }

            tv_name.setText(item.getName());
        }
    }


}

/*
 * Binds one OrderModel to an order card: number, status, room preview, title, room description,
 * schedule, location and price. Room-dependent fields are read through the order's product, and
 * the status and schedule text come from OrderUtils. Tapping the card opens the order-detail web
 * page for the order's id.
 */
package com.jalsatix.commnue.modules.orders.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.OrderModel;
import com.caltevan.models.ProductModel;
import com.caltevan.models.RoomModel;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.NavigationController;
import com.jalsatix.commnue.modules.orders.utils.OrderUtils;
import com.jalsatix.commnue.modules.rooms.utils.RoomUtils;
import com.jalsatix.commnue.network.serverRequests.OrdersRequests;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class OrderViewHolder extends BaseViewHolder<OrderModel> implements View.OnClickListener {

    private View cv_root;
    private CircleImageView civ_preview;
    private TextView tv_order_number;
    private TextView tv_status;
    private TextView tv_title;
    private TextView tv_type;
    private TextView tv_schedule;
    private TextView tv_location;
    private TextView tv_price_value;

    public OrderViewHolder(View itemView, Activity activity) {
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
        cv_root = anchor.findViewById(R.id.cv_root);
        civ_preview = (CircleImageView) anchor.findViewById(R.id.civ_preview);
        tv_order_number = (TextView) anchor.findViewById(R.id.tv_order_number);
        tv_status = (TextView) anchor.findViewById(R.id.tv_status);
        tv_title = (TextView) anchor.findViewById(R.id.tv_title);
        tv_type = (TextView) anchor.findViewById(R.id.tv_type);
        tv_schedule = (TextView) anchor.findViewById(R.id.tv_schedule);
        tv_location = (TextView) anchor.findViewById(R.id.tv_location);
        tv_price_value = (TextView) anchor.findViewById(R.id.tv_price_value);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(cv_root, this);
    }

    /**************************************************************************
     *
     * OVERRIDE FUNCTIONS
     *
     **************************************************************************/
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cv_root:
                // The detail page is opened with the order-detail title, and its URL is built from
                // the order id.
                NavigationController.goToWebView(activity, R.string.str_order_detail,
                        OrdersRequests.getOrderDetailUrl(Integer.valueOf(getModel().getId())));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateView() {
        super.updateView();

        OrderModel entity = getModel();
        ProductModel product = entity.getProduct();
        RoomModel room = product.getRoom();

        tv_order_number.setText(entity.getOrder_number());

        // A null room is treated the same as a room with no attachments.
        List<AttachmentModel> attachments = room != null ? room.getAttachments() : null;
        if (CollectionUtils.size(attachments) > 0) {
            // Only the first attachment is used as the preview. With none, the preview is filled
            // with the light-gray colour.
            AttachmentModel attachment = attachments.get(0);
            ImageController.setImageThumbnail(activity, civ_preview, attachment.getContent(), R.color.light_gray);
        } else {
            civ_preview.setImageResource(R.color.light_gray);
        }

        tv_status.setText(OrderUtils.getOrderStatusText(activity, entity));

        // Without a room, the title and location are shown as empty text.
        tv_title.setText(room != null ? room.getName() : "");

        tv_schedule.setText(OrderUtils.getOrderTime(entity));

        tv_type.setText(RoomUtils.getRoomDescription(activity, room));

        tv_location.setText(room != null ? room.getBuilding().getAddress() : "");

        double actualPrice = entity.getDiscount_price();
        // A discount price above zero wins. Otherwise the regular price is shown. For example,
        // discount 0 and price 120 shows 120, while discount 99 and price 120 shows 99.
        if (actualPrice <= 0) { // if not promotion, just follow database price
            actualPrice = entity.getPrice();
        }
        // The price is always formatted as Chinese currency whatever the device locale, so 120
        // displays as "¥120.00". Without a room, the formatted value is 0.
        tv_price_value.setText(NumberFormat.getCurrencyInstance(Locale.CHINA)
                .format(room == null ? 0 : actualPrice));
    }


}

/*
 * Binds one member to a list row that shows an avatar, a name and an email, and forwards taps on
 * the pay label to the listener given at construction. The base class calls findViews and
 * setListeners to wire the views. updateView reads the bound model each time the row is refreshed.
 */
package com.jalsatix.commnue.modules.paymentagent.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.models.MemberModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class PaymentAgentUserItemViewHolder extends BaseFlexibleViewHolder<MemberModel>{

    private CircleImageView civ_paymentagent;

    private TextView tv_name;

    private TextView tv_email;

    private TextView tv_pay;


    /**
     * May be null; taps on the pay label are then ignored.
     */
    private OnPaymentAgentListener onPaymentAgentListener = null;

    public PaymentAgentUserItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, boolean stickyHeader, OnPaymentAgentListener paymentAgentListener) {
        super(itemView, activity, adapter, stickyHeader);

        this.onPaymentAgentListener = paymentAgentListener;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        civ_paymentagent = (CircleImageView) rootView.findViewById(R.id.civ_paymentagent);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_email = (TextView) rootView.findViewById(R.id.tv_email);
        tv_pay = (TextView) rootView.findViewById(R.id.tv_pay);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Only the pay label is registered here, and onClick handles no other id.
        tv_pay.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();

        MemberModel item = getModel();

        // Without a profile the user id falls back to -1. The avatar URL is then built for -1, and
        // the default avatar drawable is passed to the image loader.
        String thumbnailUrl = MemberAvatarController.largeUrl(item.getProfile() != null ? item.getProfile().getUser_id() : -1);
        ImageController.setImageThumbnail(this.activity, civ_paymentagent, thumbnailUrl, R.drawable.ic_default_avatar);

        tv_name.setText(String.valueOf(item.getName()));
        // The email shows as empty text when the member has no profile.
        tv_email.setText(item.getProfile() != null ? String.valueOf(item.getProfile().getEmail()) : "");
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole handler for the tracing agent, so any early
        // return added between them must also call the exit.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);

        switch (view.getId())
        {
            case R.id.tv_pay:
            {
                if(onPaymentAgentListener != null)
                    onPaymentAgentListener.onClickPaymentAgentUser(getModel());
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

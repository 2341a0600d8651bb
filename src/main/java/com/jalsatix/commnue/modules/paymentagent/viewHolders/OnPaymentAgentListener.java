/*
 * Callback a payment agent row uses to report the member that was tapped.
 */
package com.jalsatix.commnue.modules.paymentagent.viewHolders;

import com.caltevan.models.MemberModel;

public interface OnPaymentAgentListener {

    void onClickPaymentAgentUser(MemberModel memberModel);
}

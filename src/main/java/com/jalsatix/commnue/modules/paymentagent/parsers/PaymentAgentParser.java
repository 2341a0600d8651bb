/*
 * Turns a notification's extras JSON into a PaymentAgentTargetUserNotificationModel, returning
 * null when no extras are given.
 */
package com.jalsatix.commnue.modules.paymentagent.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.paymentagent.model.PaymentAgentTargetUserNotificationModel;

import org.json.JSONObject;

public class PaymentAgentParser extends BaseParser {

    public static final String XMPP_USERNAME = "xmpp_username";
    public static final String ACTION = "action";

    public static PaymentAgentTargetUserNotificationModel parsePaymentAgent(JSONObject extras) {
        if (extras == null) return null;

        PaymentAgentTargetUserNotificationModel model = new PaymentAgentTargetUserNotificationModel();

        // The id, name and XMPP username are read from the nested from object, while action and
        // type come from the top level of the extras.
        JSONObject from = JsonUtils.getJsonObject(extras, "from");
        model.setId(JsonUtils.getInt(from, "id"));
        model.setName(JsonUtils.getString(from, "name"));
        model.setXmppUsername(JsonUtils.getString(from, XMPP_USERNAME));
        model.setAction(JsonUtils.getString(extras, ACTION));
        model.setType(JsonUtils.getString(extras, "type"));
        return model;
    }

}

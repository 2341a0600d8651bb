package com.jalsatix.commnue.modules.paymentagent.model;

import java.io.Serializable;

/**
 * A "pay for me" push: who asked (id, name, xmppUsername of "from") and the push's action and
 * type. Filled by PaymentAgentParser.
 */
public class PaymentAgentTargetUserNotificationModel implements Serializable {

    private int id;
    private String name;
    private String xmppUsername;
    private String action;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXmppUsername() {
        return xmppUsername;
    }

    public void setXmppUsername(String xmppUsername) {
        this.xmppUsername = xmppUsername;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

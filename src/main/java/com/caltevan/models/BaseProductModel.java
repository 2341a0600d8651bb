package com.caltevan.models;

import java.io.Serializable;

/**
 * Common base of the items of a building's product list; memberCard tells a member card product
 * from a room product.
 */
public class BaseProductModel implements Serializable {

    private int id;
    private boolean memberCard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isMemberCard() {
        return memberCard;
    }

    public void setMemberCard(boolean memberCard) {
        this.memberCard = memberCard;
    }
}

/*
 * Serializable record of one beans balance change: two int ids, a type, amount and balance,
 * source, trade id and creation date. Every field is a plain getter and setter pair except the
 * type. Its setter takes the server's string and maps it onto BeansRecordType.
 */
package com.jalsatix.commnue.modules.redBeans.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One change of the user's beans balance, filled by BeansRecordParser.
 */
public class BeansRecordModel implements Serializable {

    /**
     * Constant names match the server's "type" strings; any other string becomes none.
     */
    public enum BeansRecordType {
        add,
        consume,
        none
    }

    private int id;
    private int userId;
    /**
     * Starts at none, so the getter has a value even if setBeansRecordType is never called.
     */
    private BeansRecordType beansRecordType = BeansRecordType.none;
    /**
     * Amount, balance and date are kept exactly as strings; nothing here parses them as numbers or
     * dates.
     */
    private String changeAmount;
    private String balance;
    private String source;
    private String tradeId;
    private String creationDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Never null.
     */
    public BeansRecordType getBeansRecordType() {
        return beansRecordType;
    }

    public void setBeansRecordType(String type) {
        // Resetting first means an empty, null or unknown string leaves none, never the previous
        // type. For example "add" gives add, but "Add" gives none, because valueOf matches
        // constant names case-sensitively.
        beansRecordType = BeansRecordType.none;
        if (!TextUtils.isEmpty(type)) {
            try {
                beansRecordType = BeansRecordType.valueOf(type);
            } catch (IllegalArgumentException e) {
                // Unknown type: stays none.
            }
        }
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }
}

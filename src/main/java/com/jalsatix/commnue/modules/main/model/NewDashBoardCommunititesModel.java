/*
 * Holds one hot community and has no setters or constructor, so its fields are filled only by
 * whatever deserializes it, and being Serializable lets an instance travel in a Bundle. Distance
 * and the counts stay strings, so callers parse them themselves; a missing evaluationStar or id
 * stays 0.
 */
package com.jalsatix.commnue.modules.main.model;

import java.io.Serializable;

/**
 * A hot community, mapped by Gson: field names are the JSON keys. distance and the counts are
 * numeric strings.
 */
public class NewDashBoardCommunititesModel implements Serializable {

    private int id;
    private String attachment;
    private String name;
    private double evaluationStar;
    private String total_comments_amount;
    private String room_number;
    private String distance;
    private String address;

    public int getId() {
        return id;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getName() {
        return name;
    }

    public double getEvaluationStar() {
        return evaluationStar;
    }

    public String getTotal_comments_amount() {
        return total_comments_amount;
    }

    public String getRoom_number() {
        return room_number;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }
}

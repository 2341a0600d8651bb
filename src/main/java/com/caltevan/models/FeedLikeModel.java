package com.caltevan.models;

import java.util.ArrayList;

/**
 * The likes row of a feed detail: the ids of the users who liked it.
 */
public class FeedLikeModel extends FeedModel {

    private ArrayList<Integer> new_like_ids = new ArrayList<>();
    private int new_my_like_id;

    public ArrayList<Integer> getNew_like_ids() {
        return new_like_ids;
    }

    public int getNew_my_like_id() {
        return new_my_like_id;
    }

    public void setNew_my_like_id(int new_my_like_id) {
        this.new_my_like_id = new_my_like_id;
    }

    /**
     * A null list is replaced by an empty one, so getNew_like_ids can always be added to.
     */
    public void setNew_like_ids(ArrayList<Integer> new_like_ids) {
        this.new_like_ids = new_like_ids == null ? new ArrayList<Integer>() : new_like_ids;
    }
}

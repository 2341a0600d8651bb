package com.jalsatix.commnue.modules.main.model;

import java.io.Serializable;

/**
 * One line of the scrolling notice text, mapped by Gson.
 */
public class NewDashBoardMicrosModel implements Serializable {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}

package com.jalsatix.commnue.modules.bussiness.models;

import java.io.Serializable;

/**
 * One sort choice of a list's sort popup: the label shown and the tag sent to the server.
 */
public class BussinessSortModel implements Serializable {

    private boolean select;
    private String content;
    private String sort_tag;

    public BussinessSortModel(boolean select, String content, String sort_tag) {
        this.select = select;
        this.content = content;
        this.sort_tag = sort_tag;
    }

    public String getContent() {
        return content;
    }

    public String getSort_tag() {
        return sort_tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

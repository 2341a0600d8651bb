/*
 * Holds the text of one search-history chip. The text is set at construction and can be changed
 * later. The class is Serializable, so it can be put into a Bundle.
 */
package com.jalsatix.commnue.modules.buildings.models;

import java.io.Serializable;

/**
 * One search-history chip.
 */
public class SearchTagModel implements Serializable {

    private String tagName;

    public SearchTagModel(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

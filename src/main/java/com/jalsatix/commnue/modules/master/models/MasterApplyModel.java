/*
 * Describes one row of the expert application form: a title, an optional sub-title, the type
 * string that says which field the row edits, and, for choice rows, a list of options whose select
 * flag the UI toggles. Rows are built with one of the constructors, and afterwards only the title
 * and the options can be changed, since title_sub and type have no setters.
 */
package com.jalsatix.commnue.modules.master.models;

import java.io.Serializable;
import java.util.List;

/**
 * The description of one row of the expert application form, built locally. type names the field
 * the row edits ("location", "phone", "email", "identity", ...).
 */
public class MasterApplyModel implements Serializable {

    private String title;
    private String title_sub;
    private String type;
    /**
     * Null until setOptions is called, because no constructor sets it.
     */
    private List<OptionsBean> options;

    public MasterApplyModel() {
    }

    /**
     * Leaves title_sub null, so code showing the row must allow a row without a sub-title.
     */
    public MasterApplyModel(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public MasterApplyModel(String title, String title_sub, String type) {
        this.title = title;
        this.title_sub = title_sub;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public String getType() {
        return type;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    /**
     * One choice of a radio row; select is UI state.
     */
    public static class OptionsBean implements Serializable {
        private int id;
        private String content;
        /**
         * Starts false because no constructor sets it, so each option begins unselected until
         * setSelect is called.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

package com.jalsatix.commnue.modules.main.model;

import java.io.Serializable;

/**
 * One section of the dashboard list: its type (a NewDashboardAdapter.TYPE_* value) and its
 * payload, an ArrayList of that section's models, which the section's holder casts back.
 */
public class NewDashboardModel implements Serializable {

    private final int type;
    private Object objects;

    public NewDashboardModel(int type, Object objects) {
        this.type = type;
        this.objects = objects;
    }

    public int getType() {
        return type;
    }

    public Object getObjects() {
        return objects;
    }

    public void setObjects(Object objects) {
        this.objects = objects;
    }
}

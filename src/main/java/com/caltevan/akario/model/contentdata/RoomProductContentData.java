package com.caltevan.akario.model.contentdata;

/**
 * A room product sent in a chat as JSON text; {@link #toString()} gives that text.
 */
public class RoomProductContentData extends ContentData {

    private static final long serialVersionUID = 1L;

    private final String json;

    public RoomProductContentData(String json) {
        super(ContentType.TYPE_MESSAGE, json, null);
        this.json = json == null ? "" : json;
    }

    @Override
    public String toString() {
        return json;
    }
}

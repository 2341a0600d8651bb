package com.caltevan.network.parsers;

import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the instance parsers of one model type.
 */
public abstract class BaseAbstractParser<T> {

    /**
     * Fills object from json, or a new T when object is null. A null json gives null.
     */
    public abstract T parseObject(JSONObject json, T object);

    /**
     * Always a new mutable list: a null array gives an empty list, and elements that parse to null
     * are left out.
     */
    public List<T> parseArray(JSONArray array) {
        List<T> list = new ArrayList<T>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                T item = parseObject(JsonUtils.getJSONObjectFromArray(i, array), null);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}

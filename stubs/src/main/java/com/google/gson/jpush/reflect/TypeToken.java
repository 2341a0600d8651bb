/*
 * Stand-in for com.google.gson.jpush.reflect.TypeToken, the copy of Gson's TypeToken that the JPush
 * SDK bundles. Only the captured type is needed: the app hands getType() to the regular Gson.
 */
package com.google.gson.jpush.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private final Type type;

    /**
     * Captures T from an anonymous subclass, e.g. new TypeToken<ArrayList<X>>() {}.
     */
    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}

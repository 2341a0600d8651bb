package com.jalsatix.commnue.modules.cityselecter.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list; subclasses build the rows.
 *
 * @param <T> row model
 * @param <Q> the kind of view the adapter is set on
 */
public abstract class MyBaseAdapter<T, Q> extends BaseAdapter {

    protected Context context;
    protected List<T> lists;

    public MyBaseAdapter(Context context, List<T> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public T getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

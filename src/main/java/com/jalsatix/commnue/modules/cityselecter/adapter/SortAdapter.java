package com.jalsatix.commnue.modules.cityselecter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.cityselecter.bean.SortModel;

import java.util.List;

/**
 * Cities sorted by index letter. The first row of each letter carries the letter as a header.
 * Sections are the letters' chars. The list is the caller's own; it refills it and notifies.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private final Context mContext;
    private final List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.modui2_item_sort_city, parent, false);
        }
        TextView tv_catalog = (TextView) convertView.findViewById(R.id.tv_modui2_catalog);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        SortModel model = list.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tv_catalog.setVisibility(View.VISIBLE);
            tv_catalog.setText(model.getSortLetters());
        } else {
            tv_catalog.setVisibility(View.GONE);
        }
        tv_name.setText(model.getName());
        return convertView;
    }

    /**
     * @return the first char of the row's index letter, or '#' when it has none
     */
    @Override
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        return TextUtils.isEmpty(letters) ? '#' : letters.charAt(0);
    }

    /**
     * @return the first row whose index letter starts with the section char, or -1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}

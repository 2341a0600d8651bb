/*
 * Shows a list of strings as plain TextViews in a grid, building each cell in code and reusing
 * recycled ones.
 */
package com.jalsatix.commnue.modules.profile.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsatix.commnue.R;

import java.util.List;

/**
 * Grid of short texts (hobbies, skills), one cell each. The list is the caller's own.
 */
public class SingleInfoGridAdapter extends BaseAdapter {

    private final List<String> list;

    public SingleInfoGridAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is cast straight to TextView, which holds because every cell this
        // adapter makes is one.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(parent.getContext());
            // 4 dp in pixels, for example 8 at density 2.0, set only when the cell is first made.
            int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(padding, padding, padding, padding);
            cell.setTextColor(parent.getResources().getColor(R.color.primary_color_dark));
        }
        String text = getItem(position);
        // Null shows as empty text; any other value is shown trimmed.
        cell.setText(text == null ? "" : text.trim());
        return cell;
    }
}

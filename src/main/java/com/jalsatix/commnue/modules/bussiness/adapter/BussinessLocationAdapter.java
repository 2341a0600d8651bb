/*
 * Adapts a list of LocationModel entries for an AdapterView, showing each name in a single
 * TextView. Selected entries are colored primary_color_dark and the rest black. Views are recycled
 * through convertView, with a small holder stored as the view's tag to avoid repeated lookups.
 */
package com.jalsatix.commnue.modules.bussiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.bussiness.models.LocationModel;

import java.util.List;

public class BussinessLocationAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<LocationModel> mList;

    public BussinessLocationAdapter(Context cx, List<LocationModel> list) {
        mContext = cx;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //android里面最费内存的就是new对象，下面代码就是new对应的viewholder对象，也就是在new view
        //因此要想办法并不用每个都new view
        //因此这里复用convertView，文档规定是滑出去的view
        //convertView 很可能为空，因此需要做处理
        MyPrivateViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location_text_view, parent, false);
            holder = new MyPrivateViewHolder();
            holder.itemText = convertView.findViewById(R.id.tv_location);
            // The holder is stored on the view so the else branch can recover the TextView from a
            // recycled view without calling findViewById.
            convertView.setTag(holder);
        } else {
            holder = (MyPrivateViewHolder) convertView.getTag();
        }
        holder.itemText.setText(mList.get(position).getName());

        // Both branches set a color because a recycled view keeps whatever color its previous row
        // had.
        if (mList.get(position).isSelect()) {
            holder.itemText.setTextColor(mContext.getResources().getColor(R.color.primary_color_dark));
        } else {
            holder.itemText.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    private class MyPrivateViewHolder {
        TextView itemText;

    }
}

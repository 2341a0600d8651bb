/*
 * Uses the view-holder pattern, and each holder is also the click listener for its own delete
 * icon. getView rewrites the holder's item on every bind, so a recycled cell reports the skill it
 * currently shows. Item ids are positions.
 */
package com.jalsatix.commnue.modules.user.adapters;

import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.DeleteSkillsInterface;

import java.util.List;

/**
 * Grid of skills, each with a delete icon. Deletion is only reported through
 * DeleteSkillsInterface; the list is the caller's own.
 */
public class EditSkillsGridAdapter extends BaseAdapter {
    private List<String> list;
    private DeleteSkillsInterface skillsInterface;

    public EditSkillsGridAdapter(List<String> list, DeleteSkillsInterface skillsInterface) {
        this.list = list;
        this.skillsInterface = skillsInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so a skill's id changes when an earlier one is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_skills_grid_item_view, parent, false);
            holder.bt_item = (AppCompatButton) convertView.findViewById(R.id.bt_item);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            // Set once, when the cell is inflated; the holder stays with the view, so recycling
            // needs no new listener.
            holder.iv_delete.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding the item here keeps the delete report in step with the text when the cell is
        // reused for another row.
        holder.item = getItem(position);
        // Only the shown text is trimmed, and null shows as empty; onDelete gets the untrimmed
        // item.
        holder.bt_item.setText(holder.item == null ? "" : holder.item.trim());
        // Runs on every bind, for new and recycled cells alike.
        ViewController.showView(holder.iv_delete);
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {
        AppCompatButton bt_item;
        ImageView iv_delete;
        String item;

        @Override
        public void onClick(View v) {
            // Without an interface, taps on the delete icon do nothing.
            if (skillsInterface != null) {
                skillsInterface.onDelete(item);
            }
        }
    }
}

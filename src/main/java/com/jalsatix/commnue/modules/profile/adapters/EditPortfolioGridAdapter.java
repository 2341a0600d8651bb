/*
 * Grid adapter for editing a portfolio that adds a delete button to each tile and an "add new"
 * tile to the base portfolio grid. getView inflates a tile once, stores its holder in the view tag
 * and rebinds the holder on reuse. Clicks on a tile's image or its delete button go to the holder,
 * which forwards them to the delete callback and then to the base holder.
 */
package com.jalsatix.commnue.modules.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.PortfolioDeleteInterface;

import java.util.List;

public class EditPortfolioGridAdapter extends PortfolioAdapter {

    /**
     * May be null; clicks on a tile then return early and also skip the base click handling.
     */
    private PortfolioDeleteInterface deleteInterface;

    public EditPortfolioGridAdapter(Context context, List<PortfolioModel> mediaModels,
                                    PortfolioDeleteInterface deleteInterface) {
        super(context, mediaModels);
        this.deleteInterface = deleteInterface;
    }

    public void setDeleteInterface(PortfolioDeleteInterface deleteInterface) {
        this.deleteInterface = deleteInterface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view gets a holder that is stored in its tag and set as the click listener for
        // both images, so a reused view only needs its model swapped.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_image_grid_property_item_view, parent, false);
            holder.iv_item = (ImageView)convertView.findViewById(R.id.iv_item);
            holder.iv_delete = (ImageView)convertView.findViewById(R.id.iv_delete);

            holder.iv_delete.setOnClickListener(holder);
            holder.iv_item.setOnClickListener(holder);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        PortfolioModel itemModel = (PortfolioModel)getItem(position);
        holder.updateView(itemModel);
        return convertView;
    }

    class ViewHolder extends PortfolioAdapter.ViewHolder {

        ImageView iv_delete;

        @Override
        protected void updateView(PortfolioModel item) {
            // an id of -1 marks the "add new" placeholder tile
            if (item.getId() == -1){
                this.item = item;
                ImageController.setImageThumbnail(context, iv_item, R.drawable.ic_add_new, android.R.color.darker_gray);
                ViewController.hideView(iv_delete);
            }
            else {
                // Shown again because a reused view may have hidden the button while it held the
                // placeholder.
                ViewController.showView(iv_delete);
                super.updateView(item);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_delete:
                    if (deleteInterface == null)
                        return;
                    // Passes the model of the tapped tile, which here may also be the placeholder.
                    deleteInterface.onDeletePortfolio(item);
                    break;
                case R.id.iv_item:
                    if (deleteInterface == null)
                        return;

                    // Only negative ids, such as the -1 placeholder, ask to add a new entry; real
                    // items skip this and go only to the base handling.
                    if (item.getId() < 0)
                        deleteInterface.onAddNewPortfolio(true);
                    break;
                default:
                    break;
            }
            // Runs after either branch unless a null callback returned early.
            super.onClick(v);
        }
    }

}

/*
 * Feeds a grid with one fixed-height, center-cropped ImageView per portfolio entry and reuses
 * recycled cells through a ViewHolder kept in the view's tag. The holder is also the cell's click
 * listener. Each bind points it at the entry now shown, so a recycled cell opens the right
 * picture. On a tap the holder rebuilds the picture list from the whole adapter, skipping null
 * entries and those with a negative id. It then opens the photo viewer at the tapped entry's index
 * in that filtered list.
 */
package com.jalsatix.commnue.modules.profile.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.media.fragments.FragmentPhotoView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of portfolio pictures. A tap on a picture opens the portfolio in the photo viewer at that
 * picture. The list is the caller's own.
 */
public class PortfolioAdapter extends BaseAdapter {

    protected Context context;
    protected List<PortfolioModel> list;

    public PortfolioAdapter(Context context, List<PortfolioModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so getView is never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not the entries' own ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            ImageView imageView = new ImageView(parent.getContext());
            // 80 dp turned into pixels and truncated: density 1.5 gives 120 and density 2.625
            // gives 210.
            int height = (int) (80 * parent.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.iv_item = imageView;
            imageView.setOnClickListener(holder);
            convertView = imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind, new or recycled, goes through updateView, so the holder's item always
        // matches the picture shown.
        holder.updateView((PortfolioModel) getItem(position));
        return convertView;
    }

    /**
     * The picture of an entry: its preview, else the file URL of its content.
     */
    static String getImageUrl(PortfolioModel model) {
        if (model == null) {
            return null;
        }
        if (!TextUtils.isEmpty(model.getPreview())) {
            return model.getPreview();
        }
        ContentData content = model.getContent();
        if (content instanceof FileContentData) {
            return ((FileContentData) content).getUrl();
        }
        // Any other content kind gives its message text; no content gives null, which updateView
        // passes on to the thumbnail loader with the placeholder.
        return content == null ? null : content.getMessage();
    }

    class ViewHolder implements View.OnClickListener {
        ImageView iv_item;
        PortfolioModel item;

        protected void updateView(PortfolioModel item) {
            this.item = item;
            ImageController.setImageThumbnail(context, iv_item, getImageUrl(item), R.drawable.ic_photo_placeholder);
        }

        /**
         * Opens every real picture of the list (the "add" tile has a negative id) at this one.
         */
        @Override
        public void onClick(View v) {
            // Ignores clicks from any other view, a holder not yet bound, and the add tile.
            if (v != iv_item || item == null || item.getId() < 0) {
                return;
            }
            List<AttachmentModel> pictures = new ArrayList<>();
            // Stays 0 if the tapped entry is not found while walking the list.
            int position = 0;
            for (int i = 0; i < getCount(); i++) {
                PortfolioModel model = (PortfolioModel) getItem(i);
                if (model == null || model.getId() < 0) {
                    continue;
                }
                // Compared by reference, so the tapped entry is found even when another entry
                // holds equal data. For example, entries [add tile, A, B, C] with B tapped give
                // pictures [A, B, C] and position 1.
                if (model == item) {
                    position = pictures.size();
                }
                AttachmentModel picture = new AttachmentModel();
                picture.setId(model.getId());
                picture.setContent(getImageUrl(model));
                picture.setPreview(model.getPreview());
                picture.setFilename(model.getFile_name());
                picture.setAttachment_type(model.getAttachment_type());
                pictures.add(picture);
            }
            DetailActivityNoCollapsing.openWithFragment(context, FragmentPhotoView.class.getName(),
                    FragmentPhotoView.makeArguments(pictures, position), true);
        }
    }
}

/*
 * Pager over a building's attachments. Each page is a full-size, center-cropped ImageView loaded
 * from one attachment's content. setItems only swaps the list reference, and getItemPosition
 * forces every page to be rebuilt on notifyDataSetChanged.
 */
package com.jalsatix.commnue.modules.buildings.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

/**
 * Picture pager of a building: one page per attachment, showing its content URL.
 */
public class BuildingAttachmentsViewPagerAdapter extends PagerAdapter {
    /**
     * Used to create each page's ImageView and to load its image.
     */
    private Context context;
    private List<AttachmentModel> items;

    public BuildingAttachmentsViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference (null allowed); the caller calls notifyDataSetChanged.
     */
    public void setItems(List<AttachmentModel> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every notifyDataSetChanged, so a new building never keeps old pictures.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the ImageView itself, so removing it from the container undoes
        // instantiateItem; isViewFromObject matches the two by identity for the same reason.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null entry is allowed: it passes a null URL to ImageController along with
        // ic_photo_placeholder_wide as the placeholder resource.
        AttachmentModel model = items.get(position);
        ImageController.setImageThumbnail(context, page, model == null ? null : model.getContent(), R.drawable.ic_photo_placeholder_wide);
        // The page must be added to the container before it is returned; the pager keeps only the
        // returned object.
        container.addView(page);
        return page;
    }
}

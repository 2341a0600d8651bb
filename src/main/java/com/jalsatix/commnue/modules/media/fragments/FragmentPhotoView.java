/*
 * Shows a swipeable full-screen viewer of attachment images, starting at a chosen index.
 * makeArguments packs the list and start index into a Bundle, onCreate copies them into
 * attachmentModelList and positon, and findViews builds a ViewPager whose adapter creates one
 * zoomable PhotoView per attachment. The message and network callbacks are left empty.
 */
package com.jalsatix.commnue.modules.media.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPhotoView extends BaseFragment {
    private static final String IMAGES = "image";
    private static final String POSITION = "position";
    private ViewPager mPager;
    /**
     * -1 means no start page; the pager then stays on the first page.
     */
    private int positon = -1;
    private List<AttachmentModel> attachmentModelList = new ArrayList<AttachmentModel>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_view;
    }

    public static Bundle makeArguments(List<AttachmentModel> images, int positon){
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so the caller must pass a list type that implements
        // it, such as ArrayList, or the cast throws.
        bundle.putSerializable(IMAGES, (Serializable) images);
        bundle.putInt(POSITION,positon);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            List<AttachmentModel> attachmentModels = (List<AttachmentModel>) bundle.getSerializable(IMAGES);
            // A null or empty list leaves the current list untouched, so the pager shows no pages.
            if(attachmentModels!=null && attachmentModels.size() > 0){
                this.attachmentModelList.clear();
                this.attachmentModelList.addAll(attachmentModels);
            }
            // getInt returns 0 when the key is missing, so arguments without a position open the
            // first page.
            this.positon = bundle.getInt(POSITION);
        }
    }

    @Override
    public void handleMessage(android.os.Message msg) {

    }

    @Override
    protected void findViews(View view) {
        mPager = (ViewPager) view.findViewById(R.id.pager);
        // Converts 15 dp to pixels; at density 2.0 the gap between pages is 30 px.
        mPager.setPageMargin((int) ( getResources().getDisplayMetrics().density * 15));
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return attachmentModelList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final PhotoView view = new PhotoView(activity);
                view.enable();
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                AttachmentModel attachmentModel = attachmentModelList.get(position);
                // Each page loads the attachment's content into the view, with a placeholder shown
                // until the image is set.
                ImageController.setImageThumbnail(activity,view,attachmentModel.getContent(),R.drawable.ic_photo_placeholder);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        mPager.setAdapter(pagerAdapter);
        // The start page is applied only when it lies inside the list; with 3 images, position 2
        // opens the last page, while position 3 leaves the pager on page 0.
        if(mPager!=null && positon > -1 && positon <= attachmentModelList.size()-1){
            mPager.setCurrentItem(positon);
        }
    }

    @Override
    public void onSuccess(String command, Object tag, JSONObject response) {

    }

    @Override
    public void onSuccess(String command, Object tag, String response) {

    }

    @Override
    public void onSuccess(String command, Object tag, JSONArray response) {

    }
}

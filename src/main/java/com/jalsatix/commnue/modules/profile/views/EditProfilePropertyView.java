/*
 * Base view for one editable profile section: a header with an icon, a title, an optional add
 * button and optional right-side text, above a bottom frame that holds one content view. The
 * constructor inflates the shared layout, looks up its parts, applies the XML attributes and then
 * attaches the layout. Subclasses use the protected fields after super returns, often by passing
 * their own content view to setBottomFrameRootView. showEmptyInfoBanner swaps that content view
 * with the empty-info banner.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;

public class EditProfilePropertyView extends RelativeLayout {

    protected ImageView iv_icon;
    protected TextView tv_title;
    protected TextView tv_right_text;
    protected ImageButton bt_add;      //Optional
    protected RelativeLayout vg_bottom_frame; //Inflated views can attach
    /**
     * The container around the bottom frame, whose margins subclasses can adjust.
     */
    protected RelativeLayout botton_container;
    protected ViewGroup vg_top_frame;
    protected LayoutInflater mInflater;

    protected View rl_empty_info_container;
    /**
     * Set only by setBottomFrameRootView and toggled by showEmptyInfoBanner.
     */
    protected View bottomViewRoot; //Root view of vg_bottom_frame child


    public EditProfilePropertyView(Context context) {
        this(context, null);
    }

    public EditProfilePropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfilePropertyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mInflater = LayoutInflater.from(context);
        // Not attached here; addView below adds it after the attributes are applied.
        View rootView = mInflater.inflate(R.layout.layout_edit_profile_property_view, this, false);

        // The views must be found before the attribute setters run, since those setters write into
        // them.
        findViews(rootView);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditProfileProperty, 0, 0);
        // With no XML attributes, each read in adXMLSupport falls back to its default.
        adXMLSupport(context, typedArray);

        addView(rootView);
    }

    private void adXMLSupport(Context context, TypedArray typedArray){
        if (context == null || typedArray == null) return;
        try {
            // Attributes are read by index: 0 is the icon (default gray), 2 the title, 3 hide-add
            // (default true, so hidden), 4 show-right-text (default false) and 1 the bottom
            // layout.
            setIcon(typedArray.getResourceId(0, android.R.color.darker_gray));
            setTitle(typedArray.getString(2));
            hideAddButton(typedArray.getBoolean(3, true));
            showRightSideTextView(typedArray.getBoolean(4, false));

            int bottomFrameRootViewLayoutId = typedArray.getResourceId(1, -1);
            // A missing layout reference yields -1, so the bottom frame stays empty unless the XML
            // names a layout.
            if (bottomFrameRootViewLayoutId > 0) {
                View bottomFrameRootView = mInflater.inflate(bottomFrameRootViewLayoutId, vg_bottom_frame, false);
                setBottomFrameRootView(bottomFrameRootView);
            }
        } finally {
            // Recycled in finally, so the array is released even if a setter throws.
            typedArray.recycle();
        }
    }

    private void findViews(View rootView){
        if (rootView == null) return;
        rl_empty_info_container = rootView.findViewById(R.id.rl_empty_info_container);
        vg_top_frame = (FrameLayout) rootView.findViewById(R.id.vg_top_frame);
        botton_container = (RelativeLayout) rootView.findViewById(R.id.botton_container);
        vg_bottom_frame = (RelativeLayout) rootView.findViewById(R.id.vg_bottom_frame);
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        bt_add = (ImageButton) rootView.findViewById(R.id.bt_add);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_right_text = (TextView) rootView.findViewById(R.id.tv_right_text);
    }

    public void setIcon(@DrawableRes int imageResId){
        // Loads a drawable resource id through the thumbnail loader, passing ic_default_guest_user
        // as the default image.
        ImageController.setImageThumbnail(getContext(), iv_icon, imageResId, R.drawable.ic_default_guest_user);
    }

    public void showEmptyInfoBanner(boolean show){
        // The banner and the content view are always set to opposite visibility.
        if (show) {
            ViewController.showView(rl_empty_info_container);
            ViewController.hideView(bottomViewRoot);
        } else {
            ViewController.hideView(rl_empty_info_container);
            ViewController.showView(bottomViewRoot);
        }
    }

    public void setTitle(String title){
        ViewController.setText(tv_title, title);
    }

    public void setRightSideText(String rightSideText){
        ViewController.setText(tv_right_text, rightSideText);
    }

    public void showRightSideTextView(boolean show){
        if (show) ViewController.showView(tv_right_text);
        else ViewController.hideView(tv_right_text);
    }

    public void setAddClickListener(OnClickListener onClickListener){
        ViewController.setListener(bt_add, onClickListener);
    }

    public void hideAddButton(boolean hide){
        if (hide) ViewController.hideView(bt_add);
        else ViewController.showView(bt_add);
    }

    public void setBottomFrameRootView(View childViewOfRelativeLayout){
        bottomViewRoot = childViewOfRelativeLayout;
        // Any earlier child is removed, so the frame holds only this view.
        vg_bottom_frame.removeAllViews();
        vg_bottom_frame.addView(childViewOfRelativeLayout);
        // The cast needs RelativeLayout params, which holds when the view was inflated with
        // vg_bottom_frame as its parent. The view is then centered vertically and pinned to the
        // left.
        LayoutParams rl_param = (LayoutParams) childViewOfRelativeLayout.getLayoutParams();
        rl_param.addRule(CENTER_VERTICAL);
        rl_param.addRule(ALIGN_PARENT_LEFT);
        childViewOfRelativeLayout.setLayoutParams(rl_param);
    }
}

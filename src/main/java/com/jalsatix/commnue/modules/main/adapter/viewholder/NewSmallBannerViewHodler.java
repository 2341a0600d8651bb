/*
 * Turns a list of NewDashBoardMicrosModel texts into one scrolling line. Building it needs the
 * cover view's paint and pixel width, which are known only after layout. The constructor therefore
 * registers a layout listener that captures them once and builds the text if models have already
 * arrived. updateView stores the models and builds the text itself only when the paint is already
 * captured.
 */
package com.jalsatix.commnue.modules.main.adapter.viewholder;

import android.app.Activity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.model.NewDashBoardMicrosModel;
import com.jalsatix.commnue.modules.menus.main.MainMenu;

import java.util.ArrayList;
import java.util.List;

public class NewSmallBannerViewHodler extends BaseRecycleViewholder {
    private TextView mTextView;
    private ArrayList<NewDashBoardMicrosModel> mModels;
    private final TextView mTv_cover;
    private TextPaint mTextPaint;
    private int mMaxTextWidth;
    private int mLastEmpty;


    public NewSmallBannerViewHodler(View itemView, final Activity context, MainMenu menu) {
        super(itemView, context, menu);
        mTextView = (TextView) mView.findViewById(R.id.tv_smallbanner);
        mTv_cover = (TextView) mView.findViewById(R.id.tv_cover);


        mTv_cover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every pass; the null check limits the capture and first
                // build to the first one.
                if (mTextPaint == null) {
                    mTextPaint = mTv_cover.getPaint();

                    mMaxTextWidth = mTv_cover.getWidth();

                    // A third of the width: a 900 px cover gives a 300 px trailing gap.
                    mLastEmpty = mMaxTextWidth / 3;

                    if (mModels != null && mModels.size() != 0) {

                        initAllString();
                    }


                }

            }
        });





    }

    // Joins all contents into one marquee line, padded with spaces so each item scrolls in separately.
    private void initAllString() {

        StringBuilder blank = new StringBuilder();
        StringBuilder last_blank = new StringBuilder();
        while (mLastEmpty > (int) mTextPaint.measureText(last_blank.toString())) {

            last_blank.append(" ");
        }
        // Grows the gap until it plus the trailing gap reaches the width. With 900 px, blank is
        // about 600 px, so blank_long spans about one view width between items.
        while (mMaxTextWidth > (int) (mTextPaint.measureText(blank.toString()) + mLastEmpty)) {

            blank.append(" ");
        }

        String blank_long = blank.toString() + last_blank.toString();
        StringBuilder text = new StringBuilder();
        // Every item but the last gets the full separator, and the last gets only blank; empty or
        // null contents are skipped. Callers check that the list is non-empty before size()-1 is
        // indexed.
        for (int i = 0; i < mModels.size() - 1; i++) {

            if (!TextUtils.isEmpty(mModels.get(i).getContent())) {

                text.append(mModels.get(i).getContent() + blank_long);
            }
        }

        if (!TextUtils.isEmpty(mModels.get(mModels.size() - 1).getContent())) {

            text.append(mModels.get(mModels.size() - 1).getContent() + blank.toString());
        }


        mTextView.setText(text.toString());
        // A TextView with marquee ellipsizing scrolls only while selected.
        mTextView.setSelected(true);

    }

    /**
     * Splits content into pieces narrower than mMaxTextWidth. An over-wide string is cut three
     * characters at a time until the prefix fits; that prefix is added, and the rest is split the
     * same way with endIndex -1. E.g. 20 chars where 14 fit: try 17, then 14, add those 14, then
     * split the last 6.
     */
    private void changeString(List<String> info, String content, int endIndex) {
        if ((int) mTextPaint.measureText(content) < mMaxTextWidth) {
            info.add(content);
        } else {
            int i = 0;
            if (endIndex > 0) {
                i = endIndex - 3;
            } else {
                i = content.length() - 3;
            }
            String littleContent = content.substring(0, i);
            if ((int) mTextPaint.measureText(littleContent) > mMaxTextWidth) {
                changeString(info, content, i);
            } else {
                info.add(littleContent);
                changeString(info, content.substring(i), -1);
            }
        }
    }

    public void updateView(Object date) {
        mModels = (ArrayList<NewDashBoardMicrosModel>) date;

        if (mModels == null || mModels.size() == 0) {

            ViewController.hideView(itemView);
        } else {
            ViewController.showView(itemView);
            stopFlipping();
            if (mTextPaint != null) {

                initAllString();
            }

        }

    }

    public void stopFlipping() {
    }
}

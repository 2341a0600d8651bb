// Stand-in for com.yuyh.imgsel (image selector), which no registry serves: the app's hook that loads a picked
// image path into an ImageView.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}

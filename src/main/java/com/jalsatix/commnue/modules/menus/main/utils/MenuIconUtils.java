/*
 * Loads a menu item's icon from a URL, choosing a local fallback drawable by the item's key.
 */
package com.jalsatix.commnue.modules.menus.main.utils;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemKey;

public class MenuIconUtils {
    public static void setMenuIcon(@NonNull ImageView imageView, @NonNull SandboxMenuItemKey sandboxMenuItemKey, String url) {
        // Every key without a case below keeps this generic drawable. For example, scan ends as
        // ic_scan, while profile or unknown keep red_default_shape.
        int defaultImage = R.drawable.red_default_shape;
        // Switching on a null enum throws NullPointerException, so the key must be non-null, as
        // the annotation states.
        switch (sandboxMenuItemKey) {
            case community:
                defaultImage = R.drawable.ic_home;
                break;
            case order:
                defaultImage = R.drawable.ic_booking;
                break;
            case feed:
                defaultImage = R.drawable.ic_posts;
                break;
            case message:
                defaultImage = R.drawable.ic_chat;
                break;
            case contact:
                defaultImage = R.drawable.ic_contacts;
                break;
            case member:
                defaultImage = R.drawable.ic_members;
                break;
            case company:
                defaultImage = R.drawable.ic_companies;
                break;
            case my_company:
                defaultImage = R.drawable.ic_my_companies;
                break;
            case event:
                defaultImage = R.drawable.ic_events;
                break;
            case scan:
                defaultImage = R.drawable.ic_scan;
                break;
            case location:
                defaultImage = R.drawable.ic_locations;
                break;
            case food:
                // The food key maps to the coffee drawable, while the coffee key itself has no
                // case and gets the generic fallback.
                defaultImage = R.drawable.ic_coffee;
                break;
        }
        // The URL and the chosen drawable are handed together to ImageController, which does the
        // actual load; the switch only decides which drawable goes with it.
        ImageController.setImageThumbnail(imageView.getContext(), imageView, url, defaultImage);
    }
}

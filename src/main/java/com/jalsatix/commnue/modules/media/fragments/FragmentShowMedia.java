package com.jalsatix.commnue.modules.media.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalsatix.commnue.modules.chat.fragments.FragmentShowImage;

/**
 * Full-screen viewer of one media item, opened by name with createShowMediaFragmentBundle. Every
 * opener passes an image (media type 1; videos go to PlayVideoActivity instead), so the media type
 * is not kept. FragmentShowImage shows it: the URL when there is one, otherwise the local file.
 * The file name, when given, is the screen's title.
 */
public class FragmentShowMedia extends FragmentShowImage {

    private static final String FILE_NAME = "fileName";

    public static Bundle createShowMediaFragmentBundle(String url, String localFilePath, int mediaType, String fileName) {
        Bundle bundle = FragmentShowImage.makeArguments(localFilePath, url);
        bundle.putString(FILE_NAME, fileName);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        String fileName = args == null ? null : args.getString(FILE_NAME);
        if (!TextUtils.isEmpty(fileName)) {
            setTitle(fileName);
        }
    }
}

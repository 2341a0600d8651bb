package com.jalsatix.commnue.modules.memberCard.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalsatix.commnue.modules.webview.fragments.FragmentStaticContentWebView;

/**
 * A member card text (usage manual, declaration) under its own title. The text is shown by
 * FragmentStaticContentWebView; this class only adds the title.
 */
public class FragmentWebTextView extends FragmentStaticContentWebView {

    private static final String TITLE = "title";

    private String title;

    public FragmentWebTextView() {
    }

    public static Bundle makeArguments(String title, String htmlOrText) {
        Bundle args = FragmentStaticContentWebView.makeArguments(htmlOrText);
        args.putString(TITLE, title);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(TITLE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}

package com.caltevan.akario.controller;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.akario.model.PlaceContentData;
import com.caltevan.akario.model.contentdata.ContentData;

/**
 * Small view helpers. Every method accepts null views and then does nothing.
 */
public class ViewController {

    public static void showView(View view) {
        setVisibility(view, View.VISIBLE);
    }

    /**
     * GONE, so the view takes no space.
     */
    public static void hideView(View view) {
        setVisibility(view, View.GONE);
    }

    /**
     * true shows the view, false makes it GONE.
     */
    public static void setVisible(boolean visible, View view) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setText(TextView textView, @StringRes int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public static void setMaxLines(TextView textView, int maxLines) {
        if (textView != null) {
            textView.setMaxLines(maxLines);
        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the soft keyboard opened for the view's window; view is usually
     * activity.getCurrentFocus() and may be null.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fills a location or service message bubble: a place shows its title and address, other
     * content its message with no description. Without content the body is hidden.
     */
    public static void setServiceMessageView(ContentData contentData, TextView title, TextView desc, View body) {
        if (contentData == null) {
            hideView(body);
            return;
        }
        showView(body);
        if (contentData instanceof PlaceContentData) {
            PlaceContentData place = (PlaceContentData) contentData;
            setText(title, place.getTitle());
            setText(desc, place.getAddress());
            setVisible(place.getAddress() != null && !place.getAddress().isEmpty(), desc);
        } else {
            setText(title, contentData.getMessage());
            setText(desc, "");
            hideView(desc);
        }
    }
}

package com.jalsatix.commnue.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsatix.commnue.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Null-safe helpers for the app's own views (not caltevan's ViewController).
 */
public class ViewsController {

    private static final long LOCK_MILLIS = 60 * 1000;

    /** Buttons locked by disableForOneMin; enableView leaves them alone until the lock ends. */
    private static final Map<View, Lock> locked = new WeakHashMap<>();

    private static class Lock {
        CountDownTimer timer;
        CharSequence text;
    }

    /**
     * Locks the button for 60 s, e.g. after a verification code was sent, showing the seconds
     * left ("59s") instead of its text; then restores the text and enables it.
     */
    public static void disableForOneMin(Context context, final Button button) {
        if (button == null) {
            return;
        }
        final Lock lock;
        if (locked.containsKey(button)) {
            lock = locked.get(button);
            lock.timer.cancel();
        } else {
            lock = new Lock();
            lock.text = button.getText();
            locked.put(button, lock);
        }
        button.setEnabled(false);
        lock.timer = new CountDownTimer(LOCK_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                locked.remove(button);
                button.setText(lock.text);
                button.setEnabled(true);
            }
        };
        lock.timer.start();
    }

    public static void disableSandboxRedButton(Context context, Button button) {
        if (button == null) {
            return;
        }
        button.setEnabled(false);
        button.setBackgroundColor(ContextCompat.getColor(context, R.color.sandbox_theme_red_70pc));
    }

    public static void enableSandboxRedButton(Context context, Button button) {
        if (button == null) {
            return;
        }
        button.setEnabled(true);
        button.setBackgroundColor(ContextCompat.getColor(context, R.color.sandbox_theme_red));
    }

    public static void disableView(View view) {
        if (view != null) {
            view.setEnabled(false);
        }
    }

    /**
     * Enables the view, unless disableForOneMin still locks it.
     */
    public static void enableView(View view) {
        if (view != null && !locked.containsKey(view)) {
            view.setEnabled(true);
        }
    }

    /**
     * The laid-out width, or the width the view asks for when it has not been laid out yet.
     */
    public static int getWidth(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredWidth();
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideView(View view) {
        setVisibility(view, View.GONE);
    }

    public static void showView(View view) {
        setVisibility(view, View.VISIBLE);
    }

    /**
     * Shows a base64 picture (a "data:...;base64," prefix is allowed), or the default drawable
     * when the data is empty or not a picture.
     */
    public static void populateImageViewFromBase64Data(ImageView imageView, String base64, int defaultDrawableRes) {
        if (imageView == null) {
            return;
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64)) {
            String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            try {
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException notBase64) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultDrawableRes);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Marks the field as required: its error line shows the field's name and it takes the focus.
     */
    public static void showEmptyFieldWarning(Context context, TextInputLayout inputLayout, int fieldNameRes) {
        if (inputLayout == null) {
            return;
        }
        inputLayout.setError(context.getString(fieldNameRes));
        EditText editText = inputLayout.getEditText();
        if (editText != null) {
            editText.requestFocus();
        } else {
            inputLayout.requestFocus();
        }
    }
}

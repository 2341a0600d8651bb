/*
 * Shows a centered custom toast with a title and an optional content line. One Toast is reused per
 * instance, and a new view is inflated on each call.
 */
package com.jalsatix.commnue.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsatix.commnue.R;

public class SandboxToastUtil {

    private Toast toast;
    private Context context;
    private static SandboxToastUtil sandboxToastUtil;

    public SandboxToastUtil(Context context) {
        this.context = context;
    }


    public static SandboxToastUtil getInstance(Context context) {

        // The first non-null context creates the shared instance, and later contexts are ignored;
        // a null context before that returns null.
        if (sandboxToastUtil == null)

            if (context != null) {

                sandboxToastUtil = new SandboxToastUtil(context);
            }

        return sandboxToastUtil;
    }

    public void showSandboxSimpleToast(String title, String content) {


        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_simple_text, null);

        TextView tv_toast_title = (TextView) toastView.findViewById(R.id.tv_toast_title);
        TextView tv_toast_content = (TextView) toastView.findViewById(R.id.tv_toast_content);

        tv_toast_title.setText(title);

        // Empty or null content hides the second line with GONE, so it takes no space.
        if (!TextUtils.isEmpty(content)) {
            tv_toast_content.setVisibility(View.VISIBLE);
            tv_toast_content.setText(content);
        } else {
            tv_toast_content.setVisibility(View.GONE);
        }

        // The new view replaces the previous one on the reused toast before it is shown.
        toast.setView(toastView);
        toast.show();
    }


}

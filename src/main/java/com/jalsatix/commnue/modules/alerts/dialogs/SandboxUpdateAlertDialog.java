/*
 * Shows an update prompt in either a forced or an optional layout, with HTML release notes.
 * Tapping either update button checks storage permission, then downloads the APK on a background
 * thread. A main-thread Handler shows the download percentage. After the download, the package
 * installer is launched. The download address, the hosting activity and the listener are fields
 * shared by the click, download and install paths. updateView should run before show, and
 * setDownUrl before any tap on update.
 */
package com.jalsatix.commnue.modules.alerts.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.utils.DownLoadFileProvider;
import com.jalsatix.commnue.utils.DownLoadManager;
import com.jalsatix.commnue.utils.PermissionsUtils;

import java.io.File;

import org.xml.sax.XMLReader;

@NBSInstrumented
public class SandboxUpdateAlertDialog extends AppCompatDialog
        implements View.OnClickListener {

    private TextView btn_cancel;
    private TextView btn_update;
    private TextView btn_force_update;
    private LinearLayout linear_force_update;
    private LinearLayout linear_option_update;
    private LinearLayout linear_force_progress;
    private TextView tv_force_update_content;
    private TextView tv_option_update_content;
    private TextView tv_process;

    /**
     * Only the Activity constructor assigns activity, which the permission check, the toast and
     * the install intent all use.
     */
    public SandboxUpdateAlertDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_update_message);
        findView();
        setListeners();
    }

    public void setOnDialogItemListener(OnDialogItemListener onDialogItemListener) {
        this.onDialogItemListener = onDialogItemListener;
    }

    private Handler mDownLoadHandler;
    private ProgressBar pb_processing;

    /**
     * This is the default download address. setDownUrl replaces it before a download starts.
     */
    private String downUrl = "http://downloads.example/app.apk";
    private OnDialogItemListener onDialogItemListener;
    private Html.TagHandler mTagHandler;

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    private Activity activity;

    public SandboxUpdateAlertDialog(Activity activity) {
        this(activity, R.style.ShopOrderDialog);
        // activity is assigned after the chained constructor has already inflated the views and
        // attached the listeners.
        this.activity = activity;
    }

    private void setListeners() {
        ViewController.setListener(btn_force_update, this);
        ViewController.setListener(btn_cancel, this);
        ViewController.setListener(btn_update, this);
    }

    private void findView() {
        linear_force_update = (LinearLayout) findViewById(R.id.linear_force_update);
        linear_option_update = (LinearLayout) findViewById(R.id.linear_option_update);
        linear_force_progress = (LinearLayout) findViewById(R.id.linear_force_progress);
        tv_force_update_content = (TextView) findViewById(R.id.tv_force_update_content);
        tv_force_update_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_force_update = (TextView) findViewById(R.id.btn_force_update);

        tv_option_update_content = (TextView) findViewById(R.id.tv_option_update_content);
        tv_option_update_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_update = (TextView) findViewById(R.id.btn_update);
        pb_processing = (ProgressBar) findViewById(R.id.pb_processing);
        tv_process = (TextView) findViewById(R.id.tv_process);
    }

    public void updateView(Boolean isForceUpdate, String content) {

        // The handler appends a newline for each li tag it receives, on both the opening and the
        // closing tag. For a handled list with items A and B, this gives a newline before A, two
        // between A and B, and one after B.
        mTagHandler = new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if ("li".equals(tag)) {
                    output.append("\n");
                }
            }
        };
        // isForceUpdate must be non-null because it is unboxed here. Both branches turn off
        // cancel-on-outside-touch. They differ only in which panel and content view get used.
        if (isForceUpdate) {
            ViewController.setVisible(true, linear_force_update);
            ViewController.setVisible(false, linear_option_update);
            this.setCanceledOnTouchOutside(false);
            tv_force_update_content.setText(Html.fromHtml(content, null, mTagHandler));
        } else {
            ViewController.setVisible(false, linear_force_update);
            ViewController.setVisible(true, linear_option_update);
            setCanceledOnTouchOutside(false);
            tv_option_update_content.setText(Html.fromHtml(content, null, mTagHandler));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The two update buttons fall through to the same action. The download starts only
            // when the permission check returns true; otherwise this tap does nothing more.
            case R.id.btn_force_update:
            case R.id.btn_update:
                if (PermissionsUtils.verifyStoragePermissions(activity)) {
                    downLoadApk();
                }
                break;
            case R.id.btn_cancel:
                // The listener is optional. It is notified before the dialog is dismissed.
                if (onDialogItemListener != null) {
                    onDialogItemListener.onCancel();
                }
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void downLoadApk() {
        // Both choice panels are hidden and the progress panel is shown, so the buttons cannot be
        // tapped again during the download.
        ViewController.hideView(linear_force_update);
        ViewController.hideView(linear_option_update);
        ViewController.showView(linear_force_progress);
        // The Handler is created in onClick on the main thread, so messages posted from the
        // download thread run there. msg.obj is shown with a percent sign, so a value of 42 shows
        // as 42%.
        mDownLoadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                tv_process.setText(msg.obj + "%");
            }
        };
        // The network transfer, the wait and the install call all run on this new thread, not on
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(downUrl, pb_processing, mDownLoadHandler);
                    // It waits three seconds after the file is fetched before starting the
                    // installer.
                    sleep(3000);
                    installApk(file);
                } catch (Exception e) {
                    ToastUtil.showToastLong(activity, GetResourceUtil.getString(activity, R.string.str_download_failed));
                    e.printStackTrace();
                    if (onDialogItemListener != null) {
                        onDialogItemListener.onCancel();
                    }
                }
            }
        }.start();
    }

    /**
     * This is called from the download thread. From API 24 it uses a content URI from the file
     * provider and grants the receiving app read access. Older versions use a plain file URI.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // 执行的数据类型
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = DownLoadFileProvider.getUriForFile(activity, "com.jalsatix.commnue.installapkdemo", file);//在AndroidMinifest中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    /**
     * onCancel is called both when the cancel button is tapped and when the download or install
     * fails.
     */
    public interface OnDialogItemListener {
        public void onUpdateClick();

        public void onCancel();
    }
}

/*
 * Update screen that asks the server for a newer app version, downloads its APK and offers to
 * install it. onResume sends the check and shows a wait dialog. onSuccess with TAG_CHECK_UPDATES
 * parses the app list, picks the newer version, persists the availability flag, refreshes the UI
 * and hides the dialog. The single button chooses one of three paths: install an APK already on
 * disk, start a download, or re-check. DownloadInterface callbacks drive the button label while a
 * download runs. On finish the path is saved and an install prompt is shown. isDownloading blocks
 * a second download, and back navigation asks for confirmation while it is set.
 */
package com.jalsatix.commnue.modules.settings.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltevan.models.AppModel;
import com.caltevan.network.parsers.AppParser;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.controllers.DownloadController;
import com.jalsatix.commnue.controllers.UpdateController;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.members.views.BasicMemberView;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.UpdateRequest;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentUpdate extends BaseFragment implements View.OnClickListener, DownloadInterface {
    private BasicMemberView bmv_header;
    private TextView tv_desc;
    private Button bt_update;

    /**
     * The current download task. It is null until the first download and is cancelled in onDestroy
     * or from the stop-download dialog.
     */
    private DownloadController.DownloadFileFromURL downloader;

    /**
     * Seeded from preferences in onCreate, so refreshUI can report an update before the server
     * replies. onSuccess overwrites it.
     */
    private boolean isNewVersionAvailable = false;
    private List<AppModel> apps = new ArrayList<>();
    /**
     * Set only by onSuccess. While it is null, refreshUI and the button fall back to the
     * check-updates path.
     */
    private AppModel newVersionModel = null;

    private String currentVersion, currentVersionString;
    /**
     * Set from the moment a download is started until it finishes, fails or is stopped.
     */
    private boolean isDownloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentVersion = AppUtils.getAppCanonicalVersionName();
        currentVersionString = getString(R.string.str_version, currentVersion);

        isNewVersionAvailable = sandboxPreferences.isUpdateAvailable();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_update;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh check is sent on every resume. Its reply is handled by the JSONArray onSuccess
        // overload.
        UpdateRequest.checkUpdates(context, this, AppUtils.getAppCanonicalVersionName(), "sandbox");

        showWaitDialog();
        setTitle(R.string.str_update);
        refreshUI();
    }

    @Override
    public void onDestroy() {
        if (downloader != null) {
            // cancel(true) asks the running download to stop and may interrupt its thread, so it
            // does not outlive the screen.
            downloader.cancel(true);
        }
        isDownloading = false;
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while a download runs. The user must confirm in
        // the stop dialog before leaving.
        if (isDownloading) {
            showStopDownloadDialog();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void findViews(View view) {
        bmv_header = (BasicMemberView) view.findViewById(R.id.bmv_header);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        bt_update = (Button) view.findViewById(R.id.bt_update);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewsController.setClickListener(bt_update, this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_update:
                // The branches are checked in order. First, a readable APK for the newest version
                // opens the install prompt. Next, a known newer version starts a download, or
                // shows a toast if one is already running. Otherwise the server is asked again.
                if (isFileAlreadyDownloaded()) {
                    // show the dialog to install the downloaded apk
                    showUpdatePopup(sandboxPreferences.getUpdatePath());
                } else if (isNewVersionAvailable && newVersionModel != null) {
                    // start downloading the APK
                    if(isDownloading) {
                        SnackUtils.showSnackToast(parentView, R.string.str_downloading, true);
                    } else {
                        // The file name is app_name plus version plus ".apk", for example "App"
                        // and "2.1.0" gives "App2.1.0.apk". isFileAlreadyDownloaded expects
                        // exactly this name, so the two must change together.
                        downloader = new DownloadController.DownloadFileFromURL(this,
                                getString(R.string.app_name) + newVersionModel.getVersion(),".apk");
                        String[] urls = {newVersionModel.getUrl()};
                        // Both branches run the download with a one-element URL array; the second
                        // routes AsyncTask instances through the instrumented execute.
                        if (!(downloader instanceof AsyncTask)) {
                            downloader.execute(urls);
                        } else {
                            NBSAsyncTaskInstrumentation.execute((AsyncTask) downloader, urls);
                        }
                        // The flag is set right away rather than waiting for onDownloadStarted, so
                        // a quick second tap only shows the downloading toast.
                        isDownloading = true;
                        bt_update.setText(R.string.str_downloading);
                    }
                } else {
                    UpdateRequest.checkUpdates(context, this, AppUtils.getAppCanonicalVersionName(), "sandbox");
                    showWaitDialog();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void refreshUI() {
        // set user profile
        if (bmv_header != null) {
            bmv_header.setDesc(currentVersionString);
            bmv_header.setUserAvatar(R.drawable.ic_launcher);
        }

        // The label uses a looser test than isFileAlreadyDownloaded: it only checks that the
        // stored path contains the version text. For example, ".../App2.1.0.apk" with version
        // "2.1.0" shows Install.
        if (isNewVersionAvailable && newVersionModel != null) {
            // showing new version available message
            tv_desc.setText(getString(R.string.str_new_version_message,
                    currentVersion, newVersionModel.getVersion()));

            // showing if button should allow download or install
            if (sandboxPreferences.getUpdatePath().contains(newVersionModel.getVersion())) {
                bt_update.setText(R.string.str_install);
            } else {
                bt_update.setText(R.string.button_download);
            }

        } else {
            bt_update.setText(R.string.str_check_updates);
            // showing check updates button
            bt_update.setText(R.string.str_check_updates);

            // The flag can be true with no model yet, as it is between onCreate and the server
            // reply. The version text then comes from preferences.
            if (isNewVersionAvailable) {
                tv_desc.setText(getString(R.string.str_new_version_message,
                        currentVersion, sandboxPreferences.getAvailableUPdateVersion()));
            } else {
                // showing no new version message
                tv_desc.setText(R.string.str_no_new_version_message);
            }
        }
    }

    private boolean isFileAlreadyDownloaded() {
        String path = sandboxPreferences.getUpdatePath();
        // With no newest-version model or no saved path, there is nothing to compare against.
        if (this.newVersionModel == null || TextUtils.isEmpty(path)) {
            return false;
        }

        // check if the apk is already downloaded from server
        File file = new File(path);

        // build the file name, and validate if the current downloaded file is the same
        // as the last available version
        String fileName = file.getName();
        // Only an exact name match counts, so an APK left over from an older version is not
        // offered for install. A match still needs the file to be readable.
        if (!TextUtils.isEmpty(fileName)
                && fileName.equals(getString(R.string.app_name) + this.newVersionModel.getVersion() + ".apk")) {
            return file.canRead();
        }

        return false;
    }

    @Override
    public void onSuccess(String tag, Object refType, JSONArray response) {
        if ("TAG_CHECK_UPDATES".equals(tag)) {
            // The list is replaced rather than appended to, so repeated checks do not pile up
            // entries.
            this.apps.clear();
            this.apps.addAll(AppParser.parseApps(response));

            // UpdateController returns the newer version's model or null, and both the field and
            // the persisted flag follow from it.
            this.newVersionModel = UpdateController.isNewVersionAvailable(apps);
            this.isNewVersionAvailable = newVersionModel != null;
            this.sandboxPreferences.setIsUpdateAvailable((newVersionModel != null));
            refreshUI();

            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object refType, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object refType, String response) {

    }

    @Override
    public void onDownloadStarted() {
        isDownloading = true;
        bt_update.setText(getString(R.string.str_downloading_with_value, "0"));
    }

    @Override
    public void onDownloading(int progress) {
        // The progress number is inserted as text, so 42 fills the label's placeholder with "42".
        bt_update.setText(getString(R.string.str_downloading_with_value, String.valueOf(progress)));
    }

    @Override
    public void onDownloadFinish(String pathToApk) {
        bt_update.setText(R.string.str_install);

        // install if possible
        File file = new File(pathToApk);
        // For an unreadable file, the flag is cleared and the label reset. The saved path is
        // emptied so a later tap does not offer a broken install.
        if (!file.canRead()) {
            isDownloading = false;
            bt_update.setText(R.string.button_download);
            sandboxPreferences.setUpdatePath("");

            SnackUtils.showSnackToast(parentView, R.string.str_download_failed, true);
        } else {
            bt_update.setText(R.string.str_install);
            // The path is saved so a later visit can offer install without downloading again.
            sandboxPreferences.setUpdatePath(pathToApk);
            showUpdatePopup(pathToApk);
            isDownloading = false;
        }
    }

    @Override
    public void onDownloadFinish(Bitmap downloadedBitmap) {

    }

    /**
     * Installation runs only from the positive button; cancel leaves the saved path in place for a
     * later tap.
     */
    private void showUpdatePopup(final String path) {
        AlertDialog.Builder builder = createMessageDialog(activity, R.string.str_update_message, R.string.str_update);

        builder.setPositiveButton(R.string.str_update, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                UpdateController.installAPK(context, path);
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    private void showStopDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setMessage(R.string.str_cancel_download_message);
        builder.setTitle(R.string.str_alert);
        builder.setPositiveButton(R.string.str_stop_go_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is cleared before activity.onBackPressed(), so this fragment's
                // onBackPressed returns false instead of reopening this dialog.
                if (downloader != null) {
                    downloader.cancel(true);
                }
                isDownloading = false;
                activity.onBackPressed();
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}

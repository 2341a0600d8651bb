package com.jalsatix.commnue.modules.loading.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPService;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.fileServer.requests.GetFileServer;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.tutorial.activities.TutorialActivity;
import com.jalsatix.commnue.network.OssUploadController;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher. A first run shows the tutorial, whose last page is the login form. Otherwise the
 * bound service loads the stored session: without one BaseActivity moves on to the login screen
 * (150), with one the main screen opens, given the "bundle_notification" extra that a push hands
 * to the launcher.
 */
public class LoadingActivity extends BaseActivity {

    public static final String BUNDLE_NOTIFICATION = "bundle_notification";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFileServer(this);
        if (getSandboxPreferences().isFirstRun()) {
            getSandboxPreferences().setIsFirstRun(false);
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
        }
    }

    /**
     * Asks the server for its file-server settings at start: the OSS bucket is where uploads to OSS
     * (expert photos, feed pictures, pictures from web pages) put their objects.
     */
    public static void loadFileServer(Context context) {
        GetFileServer.makeRequest(context, new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object tagObject, JSONObject response) {
                String bucket = response == null ? null : response.optString("bucket");
                if (!TextUtils.isEmpty(bucket)) {
                    OssUploadController.BUCKET_NAME = bucket;
                }
            }

            @Override
            public void onSuccess(String tag, Object tagObject, JSONArray response) {
            }

            @Override
            public void onSuccess(String tag, Object tagObject, String response) {
            }

            @Override
            public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
            }
        }, "tag_file_server");
    }

    @Override
    public void handleMessage(Message msg) {
        if (isFinishing()) {
            return;
        }
        super.handleMessage(msg);
        if (msg.what == XMPPService.MSG_SESSION_LOADED) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle notification = getIntent().getBundleExtra(BUNDLE_NOTIFICATION);
            if (notification != null) {
                intent.putExtra(BUNDLE_NOTIFICATION, notification);
            }
            startActivity(intent);
            finish();
        }
    }
}

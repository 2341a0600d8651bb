/*
 * onCreate picks the video source with videoUri and hands it to the VideoView, together with a
 * MediaController anchored to that view. It then waits for the player callbacks: onPrepared hides
 * the loading spinner and starts playback, and onError hides the spinner, shows the message and
 * closes the screen. Playback pauses when the screen leaves the foreground and is stopped in
 * onDestroy, so the player does not outlive the activity.
 */
package com.jalsatix.commnue.modules.media.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ToastUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import java.io.File;

/**
 * Plays one video full screen with the standard playback controls: the local file "param_path"
 * when it exists on the device, otherwise the stream at "param_url". Without either, or when the
 * video cannot be played, it says so and closes.
 */
public class PlayVideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private static final String PARAM_URL = "param_url";
    private static final String PARAM_PATH = "param_path";

    private VideoView vv_video;
    private ProgressBar pb_video_loading;

    @Override
    protected int getLayoutId() {
        return R.layout.modui1_activity_play_video;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // onCreate uses both views right after super.onCreate, so they must be found by then.
        vv_video = (VideoView) findViewById(R.id.vv_video);
        pb_video_loading = (ProgressBar) findViewById(R.id.pb_video_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing; videoUri chooses between them.
        Uri video = videoUri(getIntent().getStringExtra(PARAM_PATH), getIntent().getStringExtra(PARAM_URL));
        if (video == null) {
            ToastUtil.showToastShort(this, R.string.modui1_video_unavailable);
            // Returns after finish so that no player is set up for a screen that is closing.
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        // Anchored to the video view so that the controls are placed over the video.
        controller.setAnchorView(vv_video);
        vv_video.setMediaController(controller);
        vv_video.setOnPreparedListener(this);
        vv_video.setOnErrorListener(this);
        vv_video.setOnCompletionListener(this);
        // Setting the URI starts preparing in the background, and onPrepared is called when
        // playback can start.
        vv_video.setVideoURI(video);
        vv_video.requestFocus();
    }

    /**
     * The local copy when present, otherwise the URL; null when there is neither.
     */
    static Uri videoUri(String path, String url) {
        // A path that is set but names no file on the device falls through to the URL; for
        // example, a local copy that was deleted still plays from the network.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            return Uri.fromFile(new File(path));
        }
        if (!TextUtils.isEmpty(url)) {
            return Uri.parse(url);
        }
        return null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ViewController.setVisibility(pb_video_loading, View.GONE);
        vv_video.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ViewController.setVisibility(pb_video_loading, View.GONE);
        ToastUtil.showToastShort(this, R.string.modui1_video_unavailable);
        finish();
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stays on the last frame; the controls replay it.
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a player that is actually running.
        if (vv_video != null && vv_video.isPlaying()) {
            vv_video.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (vv_video != null) {
            // Stops and releases the player before the activity is torn down.
            vv_video.stopPlayback();
        }
        super.onDestroy();
    }
}

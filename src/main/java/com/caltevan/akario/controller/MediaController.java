/*
 * Keeps at most one MediaPlayer in a static field. openPushToTalk picks a source, releases any
 * clip still playing, then prepares the new player asynchronously and starts it once prepared.
 * Completion or a setup error releases that player through release, which shares the field with
 * stop.
 */
package com.caltevan.akario.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;

import java.io.File;
import java.io.IOException;

/**
 * Plays voice (push-to-talk) and other audio attachments, one at a time.
 */
public class MediaController {

    /**
     * The player last started, or null when none is live; read and replaced only inside
     * synchronized methods.
     */
    private static MediaPlayer player;

    /**
     * Plays the local copy when it exists, else the content's URL. Starting a new clip stops the
     * one playing. Content without a file does nothing.
     */
    public static synchronized void openPushToTalk(FileModel fileModel, ContentData contentData, Context context) {
        String source = null;
        // isFile makes a stale or missing local path fall back to the content's URL.
        if (fileModel != null && fileModel.getFilePath() != null && new File(fileModel.getFilePath()).isFile()) {
            source = fileModel.getFilePath();
        } else if (contentData instanceof FileContentData) {
            source = ((FileContentData) contentData).getUrl();
        }
        if (TextUtils.isEmpty(source)) {
            return;
        }
        stop();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before preparing, so a call made while this clip is still preparing can stop it.
        player = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(mp);
            }
        });
        try {
            mediaPlayer.setDataSource(source);
            // Asynchronous, so a remote URL does not block the caller; playback begins in
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            XMPPServiceController.printStackTrace(e);
            release(mediaPlayer);
        }
    }

    private static synchronized void stop() {
        if (player != null) {
            release(player);
        }
    }

    private static synchronized void release(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        // An older player finishing after a newer one started must not clear the newer reference.
        if (player == mediaPlayer) {
            player = null;
        }
    }
}

/*
 * Runs a QR scanner inside a fragment. It opens the camera once a preview surface exists, passes
 * decoding to a CaptureActivityHandler, and acts on each decoded text. handleDecode beeps and
 * vibrates, then routes the text through QRController: one type starts a profile request whose
 * JSON reply opens a member profile, and two others open a web view. The scan flag ignores further
 * decodes after one non-empty result until onResume clears it. hasSurface, kept by the
 * SurfaceHolder callbacks, decides whether onResume opens the camera at once or waits for
 * surfaceChanged.
 */
package com.jalsatix.commnue.modules.qrScaner.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.MemberController;
import com.jalsatix.commnue.controllers.NavigationController;
import com.jalsatix.commnue.controllers.QRController;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.zxing.camera.CameraManager;
import com.jalsatix.commnue.zxing.decoding.CaptureActivityHandler;
import com.jalsatix.commnue.zxing.decoding.InactivityTimer;
import com.jalsatix.commnue.zxing.ui.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRScannerFragment extends BaseFragment implements
        SurfaceHolder.Callback{

    /**
     * Set once a non-empty result is accepted, so later decodes are ignored; onResume resets it to
     * false.
     */
    private boolean scan = false;
    /**
     * Starts true, but onCreateView sets it false, so the first onResume registers the surface
     * callback instead of opening the camera immediately.
     */
    private boolean hasSurface = true;
    private boolean playBeep = true;
    private boolean vibrate = true;
    private View captureView   = null;
    private CaptureActivityHandler handler           = null;
    private ViewfinderView         viewfinderView    = null;
    private Vector<BarcodeFormat>  decodeFormats     = null;
    private String                 characterSet      = null;
    private InactivityTimer        inactivityTimer   = null;
    private MediaPlayer            mediaPlayer       = null;

    private static final float BEEP_VOLUME       = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Rewinds the player after each beep so the next start() plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            QRScannerFragment.this.mediaPlayer.seekTo(0);
        }
    };

    public static Bundle makeArguments(){
        return null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        captureView = super.onCreateView(inflater, container, savedInstanceState);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(activity);
        return captureView;
    }

    @Override
    protected void findViews(View view) {
        viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before onResume, which reaches the camera through CameraManager.get() in
        // initCamera.
        CameraManager.init(activity);
    }

    @Override
    public void onResume(){
        super.onResume();
        setTitle(R.string.title_scan);
        SurfaceView       surfaceView = (SurfaceView)captureView.findViewById(R.id.preview_view);
        SurfaceHolder holder      = surfaceView.getHolder();
        // If the surface survived a pause, the camera opens at once with the view's current size;
        // otherwise surfaceChanged opens it once the surface reports its size.
        if (hasSurface){
            initCamera(holder, surfaceView.getWidth(), surfaceView.getHeight());
        }else{
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Each resume starts a fresh scan with null formats and character set, which initCamera
        // passes to a newly created handler.
        scan            = false;
        decodeFormats   = null;
        characterSet    = null;
        playBeep        = true;
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The beep plays only in normal ringer mode, so silent or vibrate mode turns it off;
        // vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause(){
        super.onPause();
        // The handler is stopped before the camera driver closes, and it is cleared so initCamera
        // builds a new one on the next resume.
        if (handler != null){
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy(){
        inactivityTimer.shutdown();
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void handleDecode(Result result, Bitmap barcode) {
        // After one accepted result, any further decodes are dropped here until the fragment
        // resumes.
        if (scan){
            return;
        }
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        // Empty text leaves scan false, so decoding continues after the toast.
        if (StringUtil.isNull(resultString)){
            scan = false;
            ToastUtil.showToastShort(activity,R.string.toast_scan_errormsg);
        }else{
            scan = true;

            SnackUtils.showSnackToast(viewfinderView,resultString,true);
            processQR(resultString);
        }
    }

    private void processQR(String qrString){
        if (TextUtils.isEmpty(qrString)){
            return;
        }
        // Type 1 is a member code: its id is converted to an int for the profile request, and the
        // reply arrives in onSuccess under the tag "retrieve_full_profile". Types 2 and 3 open the
        // QR text itself as a URL. Any other type does nothing, but scan stays true, so no further
        // code is read until the next resume.
        switch (QRController.getQRType(qrString)){
            case 1:
                showWaitDialog();
                String id = QRController.getMemberIdFromQR(qrString);
                UserProfileRequests.retrieveFullProfile(context,
                        this,StringUtil.convertStringToInt(id));
                break;
            case 2:
                navigateToWebView(qrString);
                break;
            case 3:
                navigateToWebView(qrString);
                break;
            default:
                break;
        }
    }

    private void navigateToWebView(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        // The web view gets a single-space title.
        NavigationController.goToWebView(context," ",url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qr_scanner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder, final int width, final int height) {
        try{
            CameraManager.get().openDriver(surfaceHolder,width,height);
        }catch (IOException | RuntimeException ioe){
            return;
        }
        // An existing handler is kept; onPause clears it, so a new one is built after each resume.
        if (handler == null){
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can fire several times; this guard opens the camera only on the first
        // change after the surface was lost.
        if (!hasSurface){
            hasSurface = true;
            initCamera(holder,width,height);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceChanged before opening the camera.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused or after a failed camera open.
     */
    public android.os.Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is built once and reused across resumes until onDestroy releases it.
        if (playBeep && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The raw resource is read through its descriptor's offset and length, and the
                // descriptor is closed once the data source is set.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Both channels play at BEEP_VOLUME, a tenth of the stream's volume.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is dropped, so playBeepSoundAndVibrate skips the
                // beep and only vibrates.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Vibrates for VIBRATE_DURATION, 200 milliseconds.
        if (vibrate) {
            ((Vibrator)activity.getSystemService(Activity.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onSuccess(String tag, Object instance, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object instance, JSONObject response) {
        // Only the profile reply is handled: the member is parsed, the profile opens, and the wait
        // dialog shown in processQR is hidden.
        if ("retrieve_full_profile".equals(tag)){
            MemberModel model =
                    MemberParser.parseMemberFromUserProfileAPI(context,response);
            MemberController.openMemberProfile(activity,model,null);
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object instance, String response) {

    }
}

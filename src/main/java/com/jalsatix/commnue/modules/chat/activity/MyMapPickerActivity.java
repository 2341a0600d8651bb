/*
 * onCreate reads the sendLocation extra once and then either starts a Baidu location request or
 * shows the coordinates passed in. In send mode, the first location callback stops the client,
 * stores latitude, longitude and street, and enables the button; onClick then packs them into the
 * result. In view mode, located is set at once and the button fires a geo: intent. The located
 * flag keeps onClick from acting before coordinates exist. stopLocating runs from both the
 * callback and onDestroy, and it nulls the client so a second call does nothing.
 */
package com.jalsatix.commnue.modules.chat.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ToastUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import java.util.Locale;

/**
 * A place on the map, in one of two modes chosen by the extra "sendLocation":
 * - true (the chat's location action, started for a result): locates the device once and, on
 *   "send", returns the fix as the extras "latitude", "longitude" (double), "mapview" (the map's
 *   zoom level, int) and "street" (the address) with RESULT_OK. There is no map view, so no
 *   snapshot "path" and no extra "customMsg" are returned.
 * - false: shows the place given by the extras "latitude" and "longitude" and offers to open it in
 *   the device's map app.
 */
public class MyMapPickerActivity extends BaseActivity implements BDLocationListener, View.OnClickListener {

    /**
     * The zoom level a picked place is shown at.
     */
    private static final int DEFAULT_MAP_ZOOM = 16;

    private boolean sendLocation;
    private double latitude;
    private double longitude;
    private String street;
    /**
     * True once latitude and longitude are usable. Until then, onClick ignores taps.
     */
    private boolean located;

    private TextView tv_map_address;
    private TextView tv_map_coordinates;
    private ProgressBar pb_map_locating;
    private Button bt_map_action;

    private LocationClient locationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.modui1_activity_map_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The code below uses bt_map_action and the other views, so they must already be bound
        // when super.onCreate returns.
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.modui1_location_title);
        Intent intent = getIntent();
        sendLocation = intent.getBooleanExtra("sendLocation", false);
        if (sendLocation) {
            bt_map_action.setText(R.string.modui1_send_location);
            // The button stays disabled until onReceiveLocation gets a usable fix and enables it.
            bt_map_action.setEnabled(false);
            startLocating();
        } else {
            // A missing extra falls back to 0, which shows as "0.000000, 0.000000".
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            located = true;
            ViewController.hideView(pb_map_locating);
            // View mode gets no address, so the address line is hidden rather than left blank.
            ViewController.hideView(tv_map_address);
            showCoordinates();
            bt_map_action.setText(R.string.modui1_open_in_maps);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        tv_map_address = (TextView) findViewById(R.id.tv_map_address);
        tv_map_coordinates = (TextView) findViewById(R.id.tv_map_coordinates);
        pb_map_locating = (ProgressBar) findViewById(R.id.pb_map_locating);
        bt_map_action = (Button) findViewById(R.id.bt_map_action);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        bt_map_action.setOnClickListener(this);
    }

    private void startLocating() {
        ViewController.showView(pb_map_locating);
        tv_map_address.setText(R.string.modui1_locating);
        LocationClientOption option = new LocationClientOption();
        // The fix comes back in Baidu's bd09ll coordinates, and those values are what is shown and
        // returned.
        option.setCoorType("bd09ll");
        // Without this option, getAddrStr would have no address to fill the street from.
        option.setIsNeedAddress(true);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        // The client is not set to a single shot. It is stopped at the top of the first callback
        // instead.
        locationClient.start();
    }

    private void stopLocating() {
        // The null check lets this run twice, once from the callback and once from onDestroy,
        // without touching a client that has already stopped.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }
    }

    private void showCoordinates() {
        // Locale.ENGLISH keeps a dot as the decimal mark. For example, 31.2304 and 121.4737 show
        // as "31.230400, 121.473700".
        tv_map_coordinates.setText(String.format(Locale.ENGLISH, "%.6f, %.6f", latitude, longitude));
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The client stops after the first callback, whether or not it succeeded. A failed fix
        // therefore leaves the failure text and a disabled button, and there is no retry.
        stopLocating();
        ViewController.hideView(pb_map_locating);
        // Only GPS, network, offline and cached fixes count. A null location or any other type is
        // treated as a failure.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation
                && location.getLocType() != BDLocation.TypeOffLineLocation
                && location.getLocType() != BDLocation.TypeCacheLocation)) {
            tv_map_address.setText(R.string.modui1_location_failed);
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        street = location.getAddrStr();
        located = true;
        // An empty street shows a generic message. street itself keeps whatever the SDK returned
        // and is sent as it is.
        tv_map_address.setText(TextUtils.isEmpty(street) ? getString(R.string.str_location_message) : street);
        showCoordinates();
        bt_map_action.setEnabled(true);
    }

    @Override
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bt_map_action || !located) {
            return;
        }
        if (sendLocation) {
            Intent data = new Intent();
            data.putExtra("latitude", latitude);
            data.putExtra("longitude", longitude);
            // The fixed zoom of 16 goes out as "mapview", since no map view exists to read a zoom
            // level from.
            data.putExtra("mapview", DEFAULT_MAP_ZOOM);
            data.putExtra("street", street);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // %f gives six decimals. For example, 31.5 and 121.25 build
            // "geo:31.500000,121.250000?z=16".
            Uri uri = Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f?z=%d", latitude, longitude, DEFAULT_MAP_ZOOM));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // No installed app can handle the geo: URI, so the user is told instead of the
                // activity crashing.
                ToastUtil.showToastShort(this, R.string.modui1_no_map_app);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow just finishes. In send mode no result has been set by then, so the caller
        // gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy removes this listener when the screen closes before a
        // fix arrives.
        stopLocating();
        super.onDestroy();
    }
}

/*
 * Lets several screens share one Baidu LocationClient: each screen registers its own listener, and
 * start and stop act on the single client. The client starts with the default option, and
 * setLocationOption swaps the option while the client is stopped. Start, stop and option changes
 * hold one lock, so an isStarted check and the call it guards never interleave with another.
 */
package com.jalsatix.commnue.modules.chat.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one Baidu location client (SandboxApp.locationService), shared by the screens that
 * need a fix.
 */
public class LocationService {

    private final LocationClient client;
    /**
     * Held around each isStarted check together with the start or stop that depends on it.
     */
    private final Object lock = new Object();
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    /**
     * A null listener is not registered and gives false.
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * Options can only change while the client is stopped; returns whether they were applied.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // A running client is stopped and left stopped, so the new option takes effect only after
        // the caller calls start() again.
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    /**
     * bd09ll coordinates, one fix every 3 s, with the address.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so every call returns the same option object.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(3000);
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            // The check makes repeated start() calls from several screens harmless.
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}

/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served here; the
 * real one needs native libraries and a device). There is no device: the fix comes from system
 * properties, read at each start():
 *   sandbox.location.lat, sandbox.location.lng   the fix (decimal degrees); both needed
 *   sandbox.location.province, .city, .citycode, .street, .address   its address (optional; the
 *                                                address defaults to province + city + street)
 * start() delivers one fix to every registered listener on the main looper, unless stop() came
 * first. Without a usable lat/lng the fix has type BDLocation.TypeServerError and no position.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final BDLocation location = readFix(option.isNeedAddress());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation readFix(boolean needAddress) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(System.getProperty("sandbox.location.lat"));
            lng = Double.parseDouble(System.getProperty("sandbox.location.lng"));
        } catch (NullPointerException | NumberFormatException e) {
            // The SDK reports "no position" as Double.MIN_VALUE.
            return new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE,
                    new Address(null, null, null, null, null));
        }
        if (!needAddress) {
            return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, new Address(null, null, null, null, null));
        }
        String province = System.getProperty("sandbox.location.province", "");
        String city = System.getProperty("sandbox.location.city", "");
        String street = System.getProperty("sandbox.location.street", "");
        String address = System.getProperty("sandbox.location.address", province + city + street);
        return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng,
                new Address(province, city, System.getProperty("sandbox.location.citycode", ""), street, address));
    }
}

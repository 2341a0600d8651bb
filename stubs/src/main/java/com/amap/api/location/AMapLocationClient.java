/*
 * Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK (the real jar
 * sends traffic to public AMap hosts). There is no device: the fix comes from system properties,
 * read at each startLocation():
 *   sandbox.location.lat, sandbox.location.lng   the fix (decimal degrees); both needed
 *   sandbox.location.province, .city, .citycode, .street, .address   its address (optional; the
 *                                                address defaults to province + city + street)
 * startLocation() delivers one fix to the listener on the main looper, unless stopLocation() or
 * onDestroy() came first. Without a usable lat/lng the listener gets error code
 * ERROR_CODE_FAILURE_NOWIFIANDAP.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // Nothing to tune.
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        final AMapLocation location = readFix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation readFix() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(System.getProperty("sandbox.location.lat")));
            location.setLongitude(Double.parseDouble(System.getProperty("sandbox.location.lng")));
        } catch (NullPointerException | NumberFormatException e) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP;
            location.errorInfo = "no position: sandbox.location.lat/lng not set";
            return location;
        }
        location.locationType = AMapLocation.LOCATION_TYPE_WIFI;
        location.province = System.getProperty("sandbox.location.province", "");
        location.city = System.getProperty("sandbox.location.city", "");
        location.cityCode = System.getProperty("sandbox.location.citycode", "");
        location.address = System.getProperty("sandbox.location.address",
                location.province + location.city + System.getProperty("sandbox.location.street", ""));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}

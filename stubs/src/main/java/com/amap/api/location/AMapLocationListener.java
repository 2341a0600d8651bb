/*
 * Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK (not used from a
 * registry: the real jar sends traffic to public AMap hosts).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

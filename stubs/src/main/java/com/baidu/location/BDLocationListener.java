/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK (not served here).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}

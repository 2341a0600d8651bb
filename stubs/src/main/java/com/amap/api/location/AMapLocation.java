/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK. A fix as
 * AMapLocationClient builds it from the sandbox.location.* settings; error code 0 means a fix.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The SDK's code for "no position: no Wi-Fi or cell information and no GPS". */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;
    public static final int LOCATION_TYPE_WIFI = 5;

    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String cityCode = "";
    String address = "";
    int locationType;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public int getLocationType() {
        return locationType;
    }
}

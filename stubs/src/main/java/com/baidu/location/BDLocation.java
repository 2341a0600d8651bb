/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served here). A fix as
 * LocationClient builds it from the sandbox.location.* settings.
 */
package com.baidu.location;

public class BDLocation {

    /** Located by GPS. */
    public static final int TypeGpsLocation = 61;
    /** Taken from the SDK's cache. */
    public static final int TypeCacheLocation = 65;
    /** Located offline. */
    public static final int TypeOffLineLocation = 66;
    /** Located through the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix; the SDK's code for a failed server-side fix (e.g. location not permitted). */
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getCityCode() {
        return address.cityCode;
    }

    public String getStreet() {
        return address.street;
    }
}

/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK (not served here).
 * Only "need address" changes what LocationClient delivers; the others are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {

    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}

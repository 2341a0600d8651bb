/*
 * Stand-in for com.amap.api.location.AMapLocationClientOption of the AMap location SDK. The stand-in
 * client has nothing to tune, so it carries no settings.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
}

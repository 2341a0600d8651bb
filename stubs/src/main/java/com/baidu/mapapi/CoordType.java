/*
 * Stand-in for com.baidu.mapapi.CoordType of the Baidu map SDK (not served here; the real one needs
 * native libraries).
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}

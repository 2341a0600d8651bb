/*
 * Stand-in for com.baidu.location.Address of the Baidu location SDK (not served here). The parts of
 * a fix's address; toString gives the full address.
 */
package com.baidu.location;

public class Address {

    public final String province;
    public final String city;
    public final String cityCode;
    public final String street;
    public final String address;

    Address(String province, String city, String cityCode, String street, String address) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.street = street;
        this.address = address;
    }

    @Override
    public String toString() {
        return address;
    }
}

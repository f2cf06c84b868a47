// Stand-in for the Baidu location SDK (not served; the device): a client that, once started,
// reports the fix of this stand-in device with its address.
package com.baidu.location;

public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}

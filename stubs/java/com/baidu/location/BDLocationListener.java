// Stand-in for the Baidu location SDK (not served; the device): a client that, once started,
// reports the fix of this stand-in device with its address.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

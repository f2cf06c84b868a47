// Stand-in for the Baidu location SDK (not served; the device): a client that, once started,
// reports the fix of this stand-in device with its address.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * Ignored; Baidu's option turns GPS on.
     */
    public void setOpenGps(boolean openGps) {
    }
}

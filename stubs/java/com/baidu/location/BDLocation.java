// Stand-in for the Baidu location SDK (not served; the device): a client that, once started,
// reports the fix of this stand-in device with its address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String[] address;

    /** address: country, province, city, district, street and the whole address line, or null. */
    BDLocation(int locType, double latitude, double longitude, String[] address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address == null ? new String[6] : address;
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

    public String getCountry() {
        return address[0];
    }

    public String getProvince() {
        return address[1];
    }

    public String getCity() {
        return address[2];
    }

    public String getDistrict() {
        return address[3];
    }

    public String getStreet() {
        return address[4];
    }

    public Address getAddress() {
        return new Address(address[5]);
    }
}

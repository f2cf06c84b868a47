/*
 * A mutable holder filled through setters, with nothing tying its fields together. Setting
 * errorInfo doesn't set error, so readers such as LBSLocationListener decide by isError alone. On
 * success they read the coordinates and the province, city, district, street and address strings.
 */
package ct.tcy.location;

/**
 * One location result: the fix and its address, or the error.
 */
public class TcyLocation {
    /**
     * Latitude and longitude stay 0.0 until set, and 0.0 is also a real coordinate, so only
     * isError tells a missing fix from one at zero.
     */
    private double latitude;
    private double longitude;
    private boolean error;
    private String errorInfo;
    /**
     * errorCode and country have setters but no getters, so nothing outside this class can read
     * them back.
     */
    private int errorCode;
    private String address;
    private String city;
    private String country;
    private String district;
    private String province;
    private String street;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}

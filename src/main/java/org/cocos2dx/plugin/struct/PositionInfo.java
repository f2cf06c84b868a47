package org.cocos2dx.plugin.struct;

/**
 * The own position as the game reads it, field by field.
 */
public class PositionInfo {
    /**
     * Public fields with no checks. Names never filled stay null, and the coordinates stay 0.0.
     */
    public double latitude;
    public double longitude;
    public String provinceName;
    public String cityName;
    public String townShip;
    public String districtName;
    public String streetName;
    public String buidingName;
}

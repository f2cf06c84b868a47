/*
 * Each call gives a new, unset CTCloudFds; none is shared.
 */
package com.ct108.ctfile;

public class CTCloudFdsFactory {

    public static CTCloudFds getCTCloudFdsInstance() {
        return new CTCloudFds();
    }
}

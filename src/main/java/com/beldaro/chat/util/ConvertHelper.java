/*
 * Parses a decimal string to an int, returning the default (0 unless given) on any failure, such
 * as null, "abc" or overflow.
 */
package com.beldaro.chat.util;

public class ConvertHelper {
    public static int StringToInt(String sValue) {

        return StringToInt(sValue, 0);
    }

    public static int StringToInt(String sValue, int iDefaultValue) {

        int iReturnValue = iDefaultValue;
        try {
            iReturnValue = Integer.parseInt(sValue);
        } catch (Exception ex) {
        }
        return iReturnValue;

    }

}

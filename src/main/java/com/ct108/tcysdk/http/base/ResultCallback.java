/*
 * Reports a RequestTask outcome: success with JSON data, or failure with a message and null data.
 */
package com.ct108.tcysdk.http.base;

import org.json.JSONObject;

public interface ResultCallback
{
    void onResult(boolean success, String msg, JSONObject data);
}

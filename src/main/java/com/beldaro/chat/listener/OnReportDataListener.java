/*
 * Callback for a report-data request, given status code, message and response data.
 */
package com.beldaro.chat.listener;

import java.util.HashMap;

public interface OnReportDataListener {
    public void onReportDataComplete(int statusCode, String Message, HashMap<String, Object> data);
}

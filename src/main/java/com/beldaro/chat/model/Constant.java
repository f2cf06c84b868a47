/*
 * Holds shared constants for the account and report-data requests: the user prefix, the response
 * field names, the status codes and the two endpoint addresses.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.BeldaRoManager;

public class Constant {
    /**token 获取时请求的数据*/
    public static final String USER_PREFIX = "ct";

    /**token获取时，接口返回的标识名*/
    public static final String RESPONSE_CODE = "StatusCode";
    public static final String RESPONSE_MESSAGE = "Message";
    public static final String RESPONSE_DATA = "Data";
    /**状态码*/
    public static final int SUCCESS_CODE = 0;
    public static final int NO_NETWORK_CODE = 0;
    public static final int ERROR_CODE = 1;


    /**
     * Evaluated once, when Constant is first loaded, so BeldaRoManager's debug flag must already
     * be set by then. Changing the flag later does not switch these addresses.
     */
    public static final String GET_CHAT_ACCOUNT = BeldaRoManager.getInstance().getIsDebug()?
            "http://debug.chat.example:1505/api/Account/GetAccount"
            :"https://chat.example/api/Account/GetAccount";

    public static final String REPORTDATA = BeldaRoManager.getInstance().getIsDebug()?
            "http://debug.chat.example:1505/api/account/reportdata"
            :"https://chat.example/api/account/reportdata";
}

/*
 * Callback receiving the success flag and position data of a position request.
 */
package com.ct108.tcysdk.model;

import com.uc108.mobile.lbs.PositionData;

public interface PositionCallback {

    /**
     * 获取到用户位置信息后的回调接口
     */
    void onPositionResult(boolean isSuccess, PositionData userPositionData);

}

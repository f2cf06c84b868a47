/*
 * Abstraction over the locally stored own position and a request for a fresh one answered through
 * a callback.
 */
package com.ct108.tcysdk.model;

import com.uc108.mobile.lbs.PositionData;

public interface PositionSource {

    /**
     * 获取本地存储的自己的位置
     */
    PositionData getPosition();

    /**
     * 请求服务获取用户位置
     */
    void requestPosition(int maxAge, PositionCallback callback);

}

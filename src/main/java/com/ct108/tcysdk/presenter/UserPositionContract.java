/*
 * Presenter contract for showing the stored position and requesting a fresh one.
 */
package com.ct108.tcysdk.presenter;

public interface UserPositionContract {

    /**
     * 加载用户位置
     */
    void loadPosition();

    /**
     * 刷新用户位置
     */
    void requestPosition(int maxage);
}

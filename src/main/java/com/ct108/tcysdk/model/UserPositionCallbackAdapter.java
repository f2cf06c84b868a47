/*
 * Converts an ActionGetUserPosition result into a PositionCallback call. On success it reads the
 * position from the UserPoiInfo entry; otherwise it passes false with null.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

class UserPositionCallbackAdapter implements OnActionGetListener {

    final GlobalPositionSource host;
    final PositionCallback callback;

    UserPositionCallbackAdapter(GlobalPositionSource host, PositionCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onActionGetCompleted(boolean isGet, String errorMessage, HashMap<String, Object> json) {
        if (isGet) {
            // A successful result without UserPoiInfo still reports true with null data, which
            // UserPositionPresenter then ignores.
            PositionData data = (PositionData) json.get("UserPoiInfo");
            this.callback.onPositionResult(true, data);
        } else {
            this.callback.onPositionResult(false, null);
        }

    }
}

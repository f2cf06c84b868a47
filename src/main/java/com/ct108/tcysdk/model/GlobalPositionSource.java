/*
 * Position source that reads the stored own position from GlobalData and requests a fresh one
 * through ActionGetUserPosition. The action's result is converted into a PositionCallback call by
 * UserPositionCallbackAdapter.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionGetUserPosition;
import com.ct108.tcysdk.data.GlobalData;
import com.uc108.mobile.lbs.PositionData;

public class GlobalPositionSource implements PositionSource {

    @Override
    public PositionData getPosition() {
        return GlobalData.getInstance().getMyPositionData();
    }

    @Override
    public void requestPosition(int maxAge, PositionCallback callback) {
        ActionGetUserPosition action = new ActionGetUserPosition(new UserPositionCallbackAdapter(this, callback));
        action.getUserPosition(maxAge);
    }

}

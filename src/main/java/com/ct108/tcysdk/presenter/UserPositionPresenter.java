/*
 * Shows the user's position. loadPosition displays the building name of the stored position.
 * requestPosition asks the source for a fresh one, which returns to onPositionResult because this
 * presenter is the PositionCallback. A fresh position is shown as city plus district when nothing
 * is stored. Otherwise it is shown as a distance from the stored position, with a place name that
 * gets coarser as the distance grows.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.model.GlobalPositionSource;
import com.ct108.tcysdk.model.PositionCallback;
import com.ct108.tcysdk.model.PositionSource;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.PositionView;
import com.uc108.mobile.lbs.PositionData;

public class UserPositionPresenter implements PositionCallback, UserPositionContract {

    private PositionView view;

    private PositionSource model;

    public UserPositionPresenter(PositionView view) {
        this.view = view;
        model = new GlobalPositionSource();
    }

    @Override
    public void loadPosition() {
        PositionData data = model.getPosition();
        if (data != null && this.view != null) {
            view.showPositionText(data.getBuildingName());
        }
    }

    @Override
    public void requestPosition(int maxage) {
        model.requestPosition(maxage, this);
    }

    @Override
    public void onPositionResult(boolean isSuccess, PositionData userPositionData) {
        // Failed requests and null data are ignored and leave the view untouched.
        if (isSuccess && userPositionData != null) {
            PositionData savePositionData = model.getPosition();
            if (savePositionData == null) {
                String distanceText = userPositionData.CityName + userPositionData.DistrictName;
                if (view != null) {
                    view.showPositionText(distanceText);
                }
            } else {
                // The Tools.GetDistance result is truncated by the long cast, and the branches
                // below read it as metres.
                long dis = (long) Tools.GetDistance(savePositionData.Latitude, savePositionData.Longitude, userPositionData.Latitude, userPositionData.Longitude);
                String positionText = null;
                String distanceText = null;
                // Under 1000 shows metres and the building, under 10000 shows whole kilometres and
                // the district, and anything farther shows kilometres and the city. For example,
                // 3500 gives 3千米 because 3500 / 1000 truncates to 3.
                if (dis < 1000L) {
                    distanceText = dis + "米";
                    positionText = userPositionData.getBuildingName();
                } else if (dis < 10000L) {
                    distanceText = dis / 1000L + "千米";
                    positionText = userPositionData.getDistrictName();
                } else {
                    distanceText = dis / 1000L + "千米";
                    positionText = userPositionData.getCityName();
                }
                if (view != null) {
                    view.showPositionTextAndDistanceText(positionText, distanceText);
                }
            }
        }
    }
}

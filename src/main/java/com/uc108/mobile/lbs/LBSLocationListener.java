/*
 * For each location result, this either reports the location's error or uploads the position in
 * two steps. First it posts the fix and address with updatePositionInfo. Only if that returns 0
 * does it post the same map with updatePosition. The listener gets exactly one call per result:
 * the failure of whichever step failed, or the second step's outcome and data.
 */
package com.uc108.mobile.lbs;

import com.uc108.mobile.lbs.http.MCallBack;
import com.uc108.mobile.lbs.http.ProtocalKey;
import com.uc108.mobile.lbs.http.Requests;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationListener;

import java.util.HashMap;

/**
 * Uploads each location result: first the address, then the position, whose reply is the user's
 * stored PositionData under "UserPoiInfo".
 */
public class LBSLocationListener implements TcyLocationListener {

	private final HashMap<String, String> header;
	private final LBSListener listener;

	public LBSLocationListener(HashMap<String, String> header, LBSListener listener) {
		this.header = header;
		this.listener = listener;
	}

	@Override
	public void onLocationChanged(TcyLocation location) {
		// An error result is reported with its error info, and nothing is uploaded.
		if (location.isError()) {
			listener.onActionCompleted(false, location.getErrorInfo(), null);
			return;
		}
		// Declared final so the nested callback can send the very same map in the second request.
		final HashMap<String, Object> postData = new HashMap<String, Object>();
		postData.put(ProtocalKey.Latitude, location.getLatitude());
		postData.put(ProtocalKey.Longitude, location.getLongitude());
		postData.put(ProtocalKey.ProvinceName, location.getProvince());
		postData.put(ProtocalKey.CityName, location.getCity());
		postData.put(ProtocalKey.DistrictName, location.getDistrict());
		postData.put(ProtocalKey.Street, location.getStreet());
		// The location's address goes under the Building key.
		postData.put(ProtocalKey.Building, location.getAddress());
		Requests.updatePositionInfo(header, postData, new MCallBack() {
			@Override
			public void onCompleted(int result, String msg, HashMap<String, Object> data) {
				// A non-zero first result stops the chain, so updatePosition is never sent.
				if (result != 0) {
					listener.onActionCompleted(false, msg, null);
					return;
				}
				Requests.updatePosition(header, postData, new MCallBack() {
					@Override
					public void onCompleted(int result, String msg, HashMap<String, Object> data) {
						listener.onActionCompleted(result == 0, msg, data);
					}
				});
			}
		});
	}
}

/*
 * Handles the channel SDK's login or account-switch result. It sorts the returned string into
 * failure, cancel or success, passes a success token to the listener, and always reports the
 * outcome code to TcyPlugin.
 */
package com.ct108.sdk.qh360;

import android.text.TextUtils;

import com.ct108.plugin.TcyPlugin;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

public class QH360LoginResponse implements IDispatcherCallback {
	OnLoginSuccessedListener listener;

	public QH360LoginResponse(OnLoginSuccessedListener listener) {
		this.listener = listener;
	}

	/**
	 * True only when the data parses as JSON and errno is absent or -1; unparsable data is not a
	 * cancel.
	 */
	boolean isCancelLogin(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            int c = jo.optInt("errno", -1);
            if (-1 == c) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

	@Override
	public void onFinished(String data) {
		// 当data为空时，登录失败
		// 正常情况返回json格式的用户信息
		// errno -1 时为取消登录
		int errorCode = 1;//失败
		// Empty data keeps the failure code 1.
		if (data == null || TextUtils.isEmpty(data)) {
		} else if (isCancelLogin(data)) {
			errorCode = TcyPlugin.LOGIN_CANCELLED;
		} else {
			try {
				JSONObject jsonRoot = new JSONObject(data);
				int errCode = jsonRoot.optInt("error_code");
				// A nonzero error_code, or a missing data object, also leaves the failure code.
				if(errCode == 0){
					JSONObject json = jsonRoot.getJSONObject("data");
	                // A missing "access_token" throws before success is set, so it reports failure.
	                String token = json.getString("access_token");
	                errorCode = TcyPlugin.LOGIN_SUCCEEDED;
	                
	                // Runs before onChannelLogined below, so the listener's work starts before the
	                // plugin is notified.
	                if (listener != null) {
						listener.OnLoginSuccessed(token);
					}
				}
			} catch (Exception e) {
				
			}
		}
		TcyPlugin.getInstance().onChannelLogined(errorCode, null, null);
	}
}

package com.beldaro.chat.util;

import com.beldaro.chat.callback.MCallBack;
import com.beldaro.chat.model.Constant;
import com.beldaro.chat.model.SnsUser;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonParseUtils {
	/**
	 * Maps the server reply onto the callback: code 0 with user under "SnsUser" on success, 1 when
	 * the server status is non-zero, and 1 with a network-failure message and no values when the
	 * request itself failed.
	 */
	public static void getAccount(MCallBack mCallBack,int requestReturnCode,String Msg,JSONObject data){
		try {
			if (requestReturnCode == 0
					&& data.getInt("StatusCode") == 0) {
				JSONObject jo = data
						.getJSONObject("Data");
				String account = jo
						.getString("SnsAccount");
				String password = jo
						.getString("SnsPassWord");
				SnsUser user = new SnsUser(account, password);
				HashMap<String, Object> values = new HashMap<String, Object>();
				values.put("SnsUser", user);
				mCallBack.onCompleted(0, Msg, values);
			} else if (requestReturnCode == 0
					&& data.getInt("StatusCode") != 0) {
				mCallBack.onCompleted(1, Msg, null);
			} else {
				mCallBack.onCompleted(Constant.ERROR_CODE, "网络请求失败", null);
			}
		} catch (Exception e) {
			// Missing "StatusCode", "Data", "SnsAccount" or "SnsPassWord", or a null data object,
			// lands here with code 10002.
			mCallBack.onCompleted(10002, "从服务端获取聊天账号信息错误",
					null);
		}
	}
}

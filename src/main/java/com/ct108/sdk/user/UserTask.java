/*
 * Each public method names one route and hands its fields to post, which picks the host, sends the
 * body and passes the reply to answer for unpacking. The debug or release host is chosen on every
 * request from the app's manifest.
 */
package com.ct108.sdk.user;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ct108.sdk.Ct108Sdk;
import com.uc108.mobile.httpbase.HttpRequestFactory;
import com.uc108.mobile.httpbase.IHttpRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user centre's client: each call posts its fields as JSON to the server's route and answers
 * on the main thread with the reply's StatusCode and Message, and its Data as a map that also
 * holds the StatusCode (a Data that is not an object stands under "Data"). Without an answer it
 * gives -3 and no data.
 */
public class UserTask {
	private static final String DEBUG_URL = "http://usercenter.debug.example:1505/api/";
	private static final String RELEASE_URL = "https://usercenter.example/api/";
	/**
	 * The same code stands for a failed request and for a reply without StatusCode.
	 */
	private static final int NO_ANSWER = -3;

	private static boolean isDebug() {
		Context context = Ct108Sdk.getContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// The GameDebugMode manifest flag picks the debug host; no meta-data or no flag means
			// release.
			return info.metaData != null && info.metaData.getBoolean("GameDebugMode", false);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static void post(String route, Map<String, ?> fields, final MCallBack callBack) {
		// Null fields send an empty JSON object.
		JSONObject body = new JSONObject(fields == null ? new HashMap<String, Object>() : fields);
		try {
			// A new request with no extra headers is made for each call.
			HttpRequestFactory.Create(new HashMap<String, String>()).request(IHttpRequest.HTTP_POST,
					(isDebug() ? DEBUG_URL : RELEASE_URL) + route, body, new IHttpRequest.Response() {
						@Override
						public void OnListener(JSONObject reply) {
							answer(reply, callBack);
						}
					}, new IHttpRequest.ErrorResponse() {
						@Override
						public void OnListener(String errorInfo) {
							// The error text is not passed on; the caller gets a fixed message
							// with the no-answer code.
							callBack.onCompleted(NO_ANSWER, "网络异常，请稍后重试", null);
						}
					});
		} catch (Exception e) {
			// A throw while building the request, such as a missing SDK context in isDebug, ends
			// in the same no-answer result.
			callBack.onCompleted(NO_ANSWER, "网络异常，请稍后重试", null);
		}
	}

	private static void answer(JSONObject reply, MCallBack callBack) {
		int statusCode = reply.optInt("StatusCode", NO_ANSWER);
		HashMap<String, Object> data = new HashMap<String, Object>();
		// StatusCode goes in first, so a Data field of the same name replaces it in the map.
		data.put("StatusCode", statusCode);
		Object payload = reply.opt("Data");
		if (payload instanceof JSONObject) {
			for (Iterator<String> keys = ((JSONObject) payload).keys(); keys.hasNext(); ) {
				String key = keys.next();
				Object value = ((JSONObject) payload).opt(key);
				// JSON nulls become Java nulls, so callers test for null only.
				data.put(key, value == JSONObject.NULL ? null : value);
			}
		} else if (payload != null && payload != JSONObject.NULL) {
			// Data that is an array, a string or a number is kept whole under the key Data.
			data.put("Data", payload);
		}
		if (data.get("VerifyImage") instanceof String) {
			byte[] png = Base64.decode((String) data.get("VerifyImage"), Base64.DEFAULT);
			// The Base64 captcha text becomes a Bitmap; bytes that are not an image give null.
			data.put("VerifyImage", BitmapFactory.decodeByteArray(png, 0, png.length));
		}
		// A reply without Message passes null as the message.
		callBack.onCompleted(statusCode, reply.optString("Message", null), data);
	}

	private static Map<String, Object> fields(Object... keysAndValues) {
		Map<String, Object> fields = new HashMap<String, Object>();
		// Takes keys and values in turn: fields("Mobile", mobile) gives one entry. An odd count
		// throws ArrayIndexOutOfBoundsException and a key that is not a String throws
		// ClassCastException.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			fields.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return fields;
	}

	public static void loginUserName(Map<String, ?> fields, MCallBack callBack) {
		// Posts the caller's login fields as given; the reply's Data fields come back flat in the
		// map.
		post("login/username", fields, callBack);
	}

	public static void loginThirdUser(Map<String, ?> fields, MCallBack callBack) {
		post("login/third", fields, callBack);
	}

	/** The captcha: CodeID and the VerifyImage, a Bitmap. */
	public static void getLoginVerifyImage(MCallBack callBack) {
		// No fields: the body is an empty object.
		post("login/verifyimage", null, callBack);
	}

	/** 0 only when the phone number may log in. */
	public static void IsOpenMobileLoginByMobile(String mobile, MCallBack callBack) {
		// Sends only the Mobile field.
		post("mobile/isopenlogin", fields("Mobile", mobile), callBack);
	}

	public static void checkUserNameExists(Map<String, ?> fields, MCallBack callBack) {
		post("register/checkusername", fields, callBack);
	}

	public static void checkMobileExists(Map<String, ?> fields, MCallBack callBack) {
		post("register/checkmobile", fields, callBack);
	}

	public static void registerOneKey(Map<String, ?> fields, MCallBack callBack) {
		post("register/onekey", fields, callBack);
	}

	public static void registerUserInfo(Map<String, ?> fields, MCallBack callBack) {
		post("register/username", fields, callBack);
	}

	public static void registerMobile(Map<String, ?> fields, MCallBack callBack) {
		post("register/mobile", fields, callBack);
	}

	public static void registerSendSmsCode(Map<String, ?> fields, MCallBack callBack) {
		post("register/sendsmscode", fields, callBack);
	}

	public static void SendLoginOrRegisterSmsCode(Map<String, ?> fields, MCallBack callBack) {
		post("login/sendsmscode", fields, callBack);
	}

	public static void sendSmsCode(int isLogined, Map<String, ?> fields, MCallBack callBack) {
		// Copies the fields so the caller's map is left alone; IsLogined then replaces any value
		// of that name. Unlike the other calls, fields must not be null here.
		Map<String, Object> all = new HashMap<String, Object>(fields);
		all.put("IsLogined", isLogined);
		post("sms/send", all, callBack);
	}

	public static void sendEmailVerifyCode(Map<String, ?> fields, MCallBack callBack) {
		post("email/send", fields, callBack);
	}

	public static void updatePasswordByEmail(Map<String, ?> fields, MCallBack callBack) {
		post("password/byemail", fields, callBack);
	}

	public static void getUserRandomKey(MCallBack callBack) {
		post("password/randomkey", null, callBack);
	}

	public static void updatePasswordBySecurePwd(Map<String, ?> fields, MCallBack callBack) {
		post("password/bysecurepwd", fields, callBack);
	}

	public static void updatePasswordByOldPassword(Map<String, ?> fields, MCallBack callBack) {
		post("password/byoldpassword", fields, callBack);
	}

	public static void updatePasswordByMobile(Map<String, ?> fields, MCallBack callBack) {
		post("password/bymobile", fields, callBack);
	}

	public static void updateUsernameAndPassword(Map<String, ?> fields, MCallBack callBack) {
		post("user/usernameandpassword", fields, callBack);
	}

	public static void updateUserName(Map<String, ?> fields, MCallBack callBack) {
		post("user/username", fields, callBack);
	}

	public static void updateSex(Map<String, ?> fields, MCallBack callBack) {
		post("user/sex", fields, callBack);
	}

	public static void updateBirthday(Map<String, ?> fields, MCallBack callBack) {
		post("user/birthday", fields, callBack);
	}

	public static void updateArea(Map<String, ?> fields, MCallBack callBack) {
		post("user/area", fields, callBack);
	}

	public static void bindMobile(Map<String, ?> fields, MCallBack callBack) {
		post("mobile/bind", fields, callBack);
	}

	public static void openMobileLogin(Map<String, ?> fields, MCallBack callBack) {
		post("mobile/openlogin", fields, callBack);
	}

	public static void modifyMobileLogin(Map<String, ?> fields, MCallBack callBack) {
		post("mobile/modifylogin", fields, callBack);
	}

	public static void VerifyHadBindMobile(Map<String, ?> fields, MCallBack callBack) {
		post("mobile/verifybound", fields, callBack);
	}

	public static void CancelMobileLogon(Map<String, ?> fields, MCallBack callBack) {
		post("mobile/cancellogin", fields, callBack);
	}

	/**
	 * Like the other route methods here, the caller's fields are posted as they are, with nothing
	 * added.
	 */
	public static void unBindMobile(Map<String, ?> fields, MCallBack callBack) {
		post("mobile/unbind", fields, callBack);
	}
}

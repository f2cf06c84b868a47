/*
 * Requests an email verify code for resetting a user's logon password, throttled by a shared
 * Countdown stored under TYPE_FINDPASSWORD. sendEmailVerifyCode posts a request only when there is
 * no countdown, it has run out, or it belongs to another user. Otherwise it reports failure with
 * the seconds left and reattaches the countdown listener. The server reply arrives in onCompleted,
 * which reports to the listener and, on status 0, starts a new countdown for the stored userID.
 * onDestroy clears that countdown.
 */
package com.ct108.usersdk.logic;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.EmailVerifyCodeType;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.listener.OnSendEmailVerifyCodeListener;
import com.ct108.usersdk.tools.Countdown;

import java.util.HashMap;
import java.util.Map;

public class EmailVerifyCodeSender implements MCallBack {
	/**
	 * Key for the Countdown registry; the same key is used to look up, create and destroy the
	 * throttle.
	 */
	public static final int TYPE_FINDPASSWORD = 100;
	private OnSendEmailVerifyCodeListener onSendEmailVerifyCodeListener;
	private OnCountdownListener onCountDownListener;

	public void setOnSendSmsCodeListener(
			OnSendEmailVerifyCodeListener onSendEmailVerifyCodeListener) {
		this.onSendEmailVerifyCodeListener = onSendEmailVerifyCodeListener;
	}

	private void doCompleted(boolean successed, String msg, int statuscode) {
		if (onSendEmailVerifyCodeListener != null)
			onSendEmailVerifyCodeListener.onSendEmailVerifyCodeCompleted(
					successed, msg, statuscode);
	}

	public EmailVerifyCodeSender(OnCountdownListener listener) {
		onCountDownListener = listener;
	}

	/**
	 * Set by sendEmailVerifyCode and read in onCompleted, so the new countdown is tied to the user
	 * who made the request.
	 */
	int userID;

	public void sendEmailVerifyCode(int userID) {
		this.userID = userID;
		Countdown countDown = Countdown.get(TYPE_FINDPASSWORD);
		// isChangeOperator gets the user id as a string, matching the string key passed to
		// createCountDown.
		boolean isStart = (countDown == null || countDown.isOverTime() || countDown
				.isChangeOperator("" + userID));
		if (true == isStart) {
			Map<String, Object> postData = new HashMap<String, Object>();
			postData.put("UserID", userID);
			postData.put("VerifyCodeType", EmailVerifyCodeType.RESET_LOGON_PWD);
			postData.put(
					"AppID",
					ConfigReader.getInstance().getGameAppId(
							TcyPluginWrapper.getPlugin().pluginContext.getGameId()));
			UserTask.sendEmailVerifyCode(postData, this);
		} else {
			if (countDown != null) {
				doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码", -1);
				// Reattaches the listener so the waiting UI keeps getting ticks from the running
				// countdown.
				countDown.setOnCountDownListener(onCountDownListener);
			}
		}
	}

	public void onCompleted(int statuscode, String message,
			HashMap<String, Object> data) {
		if (0 == statuscode) {
			doCompleted(true, message, 0);
			// The countdown starts only after the server accepts, so a failed request leaves the
			// user free to retry at once.
			Countdown.createCountDown(onCountDownListener, TYPE_FINDPASSWORD, ""
					+ userID);
		} else {
			doCompleted(false, message, statuscode);
		}
	}

	public static void onDestroy() {
		Countdown.destroyCountDown(TYPE_FINDPASSWORD);
	}
}

/*
 * Registers a new account in one of three modes chosen at construction: AUTO with no credentials,
 * MOBILE when the user name passes the phone check, otherwise USERNAME. chooseRegister validates
 * the input. For USERNAME it checks that the name is free and registers. For MOBILE it checks the
 * number is free and posts to the handler so the listener can start SMS sending; regMobileSmsCode
 * or handlerMobileReg then supplies the code and calls register. register builds the shared post
 * fields and picks the endpoint, and onCompleted saves the new account and notifies both callbacks
 * and onActionCallback.
 */
package com.ct108.usersdk.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Register implements MCallBack {
	/**
	 * Messages are looked up by resource name when the object is built.
	 */
	private final String USERNAME_REGISTERED = getStringByName("ct108_java_username_registered");
	private final String MOBILE_REGISTERED = getStringByName("ct108_java_mobile_registered");
	private final String MOBILE_ILLEGAL = getStringByName("ct108_java_mobile_illegal");
	private final String MESSAGE_CODE_BLANK = getStringByName("ct108_java_message_code_blank");
	private final String USERNAME_UNSTANDARD = getStringByName("ct108_java_username_unstandard");
	private final String PASSWORD_UNSTANDARD = getStringByName("ct108_java_password_unstandard");

	/**
	 * A configured download group of 0 counts as blank and is replaced by DEFAULT_DOWN_GROUP_ID.
	 */
	private final int BLANK_DOWN_GROUP_ID = 0;
	private final int DEFAULT_DOWN_GROUP_ID = 6;
	private final int DEFAULT_USER_TYPE = 0;
	private final int DEFAULT_sex = -1;

	private String username;
	private String password;
	RegisterType registerType;
	private String smsCode;
	private int gameID;
	private String extInfo;
	private Context context;

	public interface OnMobileRegListener {
		void onStartMobileSendSmsCode(String username, String password);
	}

	OnMobileRegListener onMobileRegisterListener;

	public void setOnMobileRegListener(
			OnMobileRegListener onMobileRegisterListener) {
		this.onMobileRegisterListener = onMobileRegisterListener;
	}
	
	/**
	 * Delegates with gameID 0 and no extInfo, which keeps the plugin's current game id.
	 */
	public Register(Context context, String username, String password) {
		this(context, username, password, 0, null);
	}

	/**
	 * Constructor without credentials, which always means AUTO registration.
	 */
	public Register(Context context) {
		this(context, 0, null);
	}

	public Register(Context context, int gameID, String extInfo) {
		this.context = context;
		this.registerType = RegisterType.AUTO;
		this.gameID = gameID;
		this.extInfo = extInfo;
	}

	public Register(Context context, String username, String password,
			int gameID, String extInfo) {
		this.context = context;
		this.username = username;
		this.password = password;
		// Example: a name that passes isValidPhonenumber is registered as a mobile number with an
		// SMS code; any other name is registered with name and password.
		this.registerType = Utility.isValidPhonenumber(username) ? RegisterType.MOBILE
				: RegisterType.USERNAME;
		this.gameID = gameID;
		this.extInfo = extInfo;
	}
	
	/**
	 * Main outcome callback; chooseRegister supplies a default when none has been set.
	 */
	RegisterCompleted registerCompleted;

	public interface RegisterCompleted {
		/**
		 * 注册成功
		 */
		void onRegisterSucceed(final String username, final String password);

		/**
		 * 注册失败
		 */
		void onRegisterFailed(String message);

		/**
		 * 释放资源
		 */
		void onDestroy();
	}

	public void setRegisterCompleted(RegisterCompleted registerCompleted) {
		this.registerCompleted = registerCompleted;
	}

	/**
	 * Second callback, set only by handlerMobileReg; onCompleted notifies it alongside
	 * registerCompleted.
	 */
	RegisterCompleted mobileRegisterCompleted;

	/**
	 * Does nothing outside MOBILE mode; unlike regMobileSmsCode, it does not reject an empty code.
	 */
	public void handlerMobileReg(String smsCode,
			RegisterCompleted mobileRegCompleted) {
		if (registerType == RegisterType.MOBILE) {
			this.smsCode = smsCode;
			this.mobileRegisterCompleted = mobileRegCompleted;
			register();
		}
	}

	public void chooseRegister() {
		// Must run first, because the checks below call registerCompleted without a null check.
		checkRegisterCompletedEvent();
		if (registerType == RegisterType.AUTO) {
			register();
		} else if (registerType == RegisterType.MOBILE) {
			registerMobile();
		} else if (registerType == RegisterType.USERNAME) {
			registerUserName();
		}
	}

	/**
	 * The default callback reports failures only through onActionCallback and ignores success.
	 */
	private void checkRegisterCompletedEvent() {
		if (null == registerCompleted) {
			registerCompleted = new RegisterCompleted() {
				public void onRegisterSucceed(String username, String password) {
				}

				public void onRegisterFailed(String message) {
					Ct108UserSdk.onActionCallback(10, -1, message);
				}

				public void onDestroy() {
				}
			};
		}
	}

	enum RegisterType {
		AUTO, MOBILE, USERNAME
	}

	private void registerUserName() {
		if (checkRegisterInfo()) {
			HashMap<String, Object> postData = new HashMap<String, Object>();
			postData.put("UserName", username);
			// Only a free name leads on to register; a taken name or a failed check ends with
			// onRegisterFailed.
			UserTask.checkUserNameExists(postData, new MCallBack() {
				@Override
				public void onCompleted(int statusCode, String message,
						HashMap<String, Object> body) {
					// Data is the exists flag; the cast assumes a Boolean is present.
					if (statusCode == 0 && body != null) {
						boolean exist = (Boolean) body.get("Data");
						if (exist)
							registerCompleted.onRegisterFailed(USERNAME_REGISTERED);
						else
							register();
					} else {
						registerCompleted.onRegisterFailed(message);
					}
				}
			});
		}
	}

	private void registerMobile() {
		if (checkRegisterInfo()) {
			HashMap<String, Object> postData = new HashMap<String, Object>();
			postData.put("Mobile", username);
			UserTask.checkMobileExists(postData, new MCallBack() {
				@Override
				public void onCompleted(int statusCode, String message,
						HashMap<String, Object> body) {
					if (statusCode == 0 && body != null) {
						boolean exist = (Boolean) body.get("Data");
						if (exist)
							registerCompleted.onRegisterFailed(MOBILE_REGISTERED);
						else {
							// Posts to the handler instead of calling the listener directly, so
							// onStartMobileSendSmsCode runs on the looper thread that created this
							// Register.
							if (handler != null) {
								Message msg = new Message();
								msg.obj = username;
								handler.sendMessage(msg);
							}
						}
					} else {
						registerCompleted.onRegisterFailed(message);
					}
				}
			});
		}
	}

	/**
	 * handleMessage ignores msg.obj and reads username and password from the fields.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (onMobileRegisterListener != null) {
				onMobileRegisterListener.onStartMobileSendSmsCode(username,password);
			}
		};
	};

	/**
	 * registerCompleted must be set, by setRegisterCompleted or chooseRegister, before this is
	 * called, since failures call it directly.
	 */
	public void regMobileSmsCode(String smsCode) {
		if (registerType != RegisterType.MOBILE) {
			registerCompleted.onRegisterFailed(MOBILE_ILLEGAL);
		} else if (TextUtils.isEmpty(smsCode)) {
			registerCompleted.onRegisterFailed(MESSAGE_CODE_BLANK);
		} else {
			this.smsCode = smsCode;
			register();
		}
	}

	/**
	 * Public and callable directly: AUTO mode skips validation, and handlerMobileReg and
	 * regMobileSmsCode reach it without rerunning the checks.
	 */
	public void register() {
		int downGroupID = parseDownloadGroupID();
		String appID = parseAppID();
		String extInfo = parseExtInfo();

		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("RegFrom", appID);
		postData.put("RegIP",
				com.ct108.sdk.common.Utility.getIpAddress(context));
		postData.put("UserType", DEFAULT_USER_TYPE);
		postData.put("Sex", DEFAULT_sex);
		postData.put("OSName", DEFAULT_DOWN_GROUP_ID);
		postData.put("DownloadGroup", downGroupID);
		// StatExtInfo is added only when the plugin context holds ext info.
		if (extInfo != null) {
			postData.put("StatExtInfo", extInfo);
		}
		if (registerType == RegisterType.MOBILE) {
			// Mobile registration may omit the password.
			if (password != null)
				postData.put("Password", password);
			postData.put("Mobile", username);
			postData.put("SmsCode", smsCode);
			UserTask.registerMobile(postData, this);
		} else if (registerType == RegisterType.USERNAME) {
			postData.put("Password", password);
			postData.put("UserName", username);
			UserTask.registerUserInfo(postData, this);
		} else {
			UserTask.registerOneKey(postData, this);
		}
	}

	/**
	 * A given extInfo must parse as a JSON object to replace the plugin's ext info; on a parse
	 * error the trace is printed and the existing value stays. Either way the returned string
	 * comes from the plugin context, so ext info set earlier is still sent.
	 */
	private String parseExtInfo() {
		if (extInfo != null) {
			try {
				TcyPluginWrapper.getPlugin().pluginContext.setExtInfo(new JSONObject(extInfo));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String extInfoStr = TcyPluginWrapper.getPlugin().pluginContext.getExtInfo() != null ? TcyPluginWrapper.getPlugin().pluginContext
				.getExtInfo().toString() : null;
		return extInfoStr;
	}

	private String parseAppID() {
		String appID;
		// gameID 0 means use the plugin's current game. Any other id is also written into the
		// plugin context, which changes the game id for later calls.
		if (gameID == 0) {
			appID = ConfigReader.getInstance().getGameAppId(
					TcyPluginWrapper.getPlugin().pluginContext.getGameId());
		} else {
			TcyPluginWrapper.getPlugin().pluginContext.setGameId(gameID);
			appID = ConfigReader.getInstance().getGameAppId(gameID);
		}
		return appID;
	}

	private int parseDownloadGroupID() {
		int downGroupID = ConfigReader.getInstance().getDownGroupId();
		if (downGroupID == BLANK_DOWN_GROUP_ID) {
			downGroupID = DEFAULT_DOWN_GROUP_ID;
		}
		return downGroupID;
	}

	/**
	 * Checks stop at the first failure; for example, an invalid name reports USERNAME_UNSTANDARD
	 * and the password is not checked.
	 */
	private boolean checkRegisterInfo() {
		boolean isvalid = false;
		if (!Utility.isValidName(this.username)) {
			registerCompleted.onRegisterFailed(USERNAME_UNSTANDARD);
		} else if (!Utility.isValidPassword(this.password)) {
			registerCompleted.onRegisterFailed(PASSWORD_UNSTANDARD);
		} else {
			isvalid = true;
		}
		return isvalid;
	}

	@Override
	public void onCompleted(int statusCode, String message, HashMap<String, Object> body) {
		if (0 == statusCode) {
			String username;
			// For MOBILE the entered number is used as the name; other modes take the name from
			// the reply. The password always comes from the reply.
			if (registerType == RegisterType.MOBILE) {
				username = this.username;
			} else {
				username = body.get("UserName").toString();
			}
			String password = body.get("Password").toString();
			int userID = (Integer) body.get("UserID");
			UserInfo user = new UserInfo();
			user.setName(username);
			user.setPassword(password);
			user.setUserId(userID);
			// The account is saved with remember set and an empty phone number.
			user.setRemember(true);
			user.setPhoneNum("");
			Ct108UserUtils.setUserNameAndPassword(user);
			if (registerCompleted != null)
				registerCompleted.onRegisterSucceed(username, password);
			if (mobileRegisterCompleted != null)
				mobileRegisterCompleted.onRegisterSucceed(username, password);
			// The status goes to onActionCallback after the callbacks, on success and failure
			// alike.
			Ct108UserSdk.onActionCallback(10, statusCode, message);
		} else {
			if (registerCompleted != null)
				registerCompleted.onRegisterFailed(message);
			if (mobileRegisterCompleted != null)
				mobileRegisterCompleted.onRegisterFailed(message);
			Ct108UserSdk.onActionCallback(10, statusCode, message);
		}
	}
	private String getStringByName(String name) {
		return PackageUtils.findStringByName(name);
	}
}

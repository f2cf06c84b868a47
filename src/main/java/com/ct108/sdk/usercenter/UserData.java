/*
 * Holds the one logged-in user for the process. setUserData fills it from the login reply map, and
 * the screens and Ct108UserSdk read it. UserLoginSuccessed copies parts of it into UserDataCenter,
 * so it must run after setUserData to pass on the new user rather than the previous one. The
 * setters for name, sex and birthday also write through to UserDataCenter; the other setters
 * change only this object. The set of names that need a verification code is guarded by this
 * object's lock.
 */
package com.ct108.sdk.usercenter;

import android.content.Context;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.user.MCallBack;
import com.ct108.usersdk.listener.OnLoginCompletedListener;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The logged-in user as the user centre's login reply gives it, and the names that must give a
 * verification code to log in.
 */
public class UserData {
	/** The user type of an account made by a third-party login. */
	public static final int USER_TYPE_THIRD = 64;

	/**
	 * Built eagerly with the class, so getInstance never returns null and every caller shares the
	 * same user.
	 */
	private static final UserData instance = new UserData();

	private int userId;
	private String userName;
	private String token;
	private String thirdUserToken;
	private int userType;
	private String mobile;
	private boolean bindMobile;
	private boolean openMobileLogon;
	private String smsToken;
	private int sex;
	private String birthday;
	private UserArea userArea = new UserArea();
	private String mailAddress;
	private boolean bindEmail;
	private boolean hasSecurePassWord;
	private boolean mobileRegUser;
	private OpenUserInfo openUserInfo;
	private final Set<String> needVerifyCodeUsers = new HashSet<String>();

	public static UserData getInstance() {
		return instance;
	}

	private static String string(Object value) {
		return value == null ? null : value.toString();
	}

	/**
	 * A missing key gives false, and so does any value other than Boolean.TRUE, such as the string
	 * "true".
	 */
	private static boolean bool(Object value) {
		return Boolean.TRUE.equals(value);
	}

	/**
	 * Only a boxed Integer counts. A missing key, a Long or a numeric string all give 0.
	 */
	private static int integer(Object value) {
		return value instanceof Integer ? (Integer) value : 0;
	}

	/** Takes the user from the login reply. */
	public void setUserData(HashMap<String, Object> data) {
		// Every field listed here is overwritten, so a key absent from the reply clears the
		// previous user's value to null, false or 0 instead of keeping it. token and smsToken are
		// not touched.
		userId = integer(data.get("UserID"));
		userName = string(data.get("UserName"));
		userType = integer(data.get("UserType"));
		thirdUserToken = string(data.get("ThirdUserToken"));
		mobile = string(data.get("Mobile"));
		bindMobile = bool(data.get("IsBindMobile"));
		openMobileLogon = bool(data.get("IsOpenMobileLogon"));
		sex = integer(data.get("Sex"));
		birthday = string(data.get("Birthday"));
		// A fresh UserArea is made rather than the old one being changed, so anyone holding the
		// previous area keeps the old code.
		userArea = new UserArea();
		userArea.setUserArea(string(data.get("Area")));
		mailAddress = string(data.get("Email"));
		bindEmail = bool(data.get("IsBindEmail"));
		hasSecurePassWord = bool(data.get("HasSecurePwd"));
		mobileRegUser = bool(data.get("IsMobileReg"));
		// openUserInfo is null only when the reply lacks the IsNewUser key, so a key that is
		// present but false still gives an object.
		openUserInfo = data.containsKey("IsNewUser") ? new OpenUserInfo(bool(data.get("IsNewUser"))) : null;
	}

	/** Hands the logged-in user on to the shared user data. */
	public static void UserLoginSuccessed(HashMap<String, Object> data) {
		UserData user = getInstance();
		Map<Integer, Object> shared = new HashMap<Integer, Object>();
		// Values go under the integer keys that setLoginData receives. A null birthday and a
		// missing Expires are each sent as "". The password comes from the reply data, not from
		// this object.
		shared.put(6, user.userId);
		shared.put(2, user.userName);
		shared.put(3, user.sex);
		shared.put(4, user.birthday == null ? "" : user.birthday);
		shared.put(5, user.userArea);
		shared.put(8, string(data.get("Password")));
		shared.put(9, data.containsKey("Expires") ? string(data.get("Expires")) : "");
		shared.put(10, TcyPluginWrapper.getPlugin().pluginContext.getGameId());
		UserDataCenter.getInstance().setLoginData(shared);
	}

	/** Logs in the account remembered last, such as the one just registered. */
	public static void onLogin(Context context, final MCallBack callBack) {
		UserLoginHelper helper = new UserLoginHelper(context);
		// The listener is set before loginLastUser is called, and it passes result, message and
		// reply map to callBack unchanged.
		helper.setLoginCompleted(new OnLoginCompletedListener() {
			@Override
			public void onLoginCompleted(int result, String msg, HashMap<String, Object> data) {
				callBack.onCompleted(result, msg, data);
			}
		});
		helper.loginLastUser();
	}

	/** The phone number with its middle four digits hidden. */
	public static String getHidePhone(String phone) {
		// Null and strings shorter than 11 characters come back unchanged. For "12345678901",
		// characters 3 to 6 are replaced, giving "123****8901".
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static boolean isThirdUserNeedModifyName() {
		// True only when the type equals USER_TYPE_THIRD exactly.
		return getInstance().userType == USER_TYPE_THIRD;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		UserDataCenter.getInstance().setUserName(userName);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getThirdUserToken() {
		return thirdUserToken;
	}

	public int getUserType() {
		return userType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(boolean bindMobile) {
		this.bindMobile = bindMobile;
	}

	public boolean isOpenMobileLogon() {
		return openMobileLogon;
	}

	public void setOpenMobileLogon(boolean openMobileLogon) {
		this.openMobileLogon = openMobileLogon;
	}

	public String getSmsToken() {
		return smsToken;
	}

	public void setSmsToken(String smsToken) {
		this.smsToken = smsToken;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
		UserDataCenter.getInstance().setSex(sex);
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
		UserDataCenter.getInstance().setBirthday(birthday);
	}

	public UserArea getUserArea() {
		return userArea;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	/** The mail address with the part before the @ hidden but its first letter. */
	public String getHideMailAddress() {
		if (mailAddress == null || mailAddress.indexOf('@') < 1) {
			return mailAddress;
		}
		return mailAddress.charAt(0) + "***" + mailAddress.substring(mailAddress.indexOf('@'));
	}

	public boolean getIsBindEmail() {
		return bindEmail;
	}

	public boolean getHasSecurePassWord() {
		return hasSecurePassWord;
	}

	public boolean isCurrentMobileRegUser() {
		return mobileRegUser;
	}

	public OpenUserInfo getOpenUserInfo() {
		return openUserInfo;
	}

	/**
	 * Names are matched exactly, case included. This method shares the object's lock with add and
	 * remove, so no two threads touch the set at once.
	 */
	public synchronized boolean isNeedVerifyCode(String name) {
		return needVerifyCodeUsers.contains(name);
	}

	public synchronized void addNeedVerifyCodeUser(String name) {
		needVerifyCodeUsers.add(name);
	}

	public synchronized void removeNeedVerifyCodeUser(String name) {
		needVerifyCodeUsers.remove(name);
	}
}

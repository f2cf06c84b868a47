package com.ct108.sdk.usercenter;

import com.ct108.usersdk.tools.DialogHelper;

/**
 * The user centre for its host: the host's callback for what the user did, the logged-in user,
 * and the screens the host opens.
 */
public class Ct108UserSdk {
	private static ActionCallback actionCallback;
	private static boolean lastLoginSucceed;

	/**
	 * A later init replaces the callback; null stops all reports.
	 */
	public static void init(ActionCallback callback) {
		actionCallback = callback;
	}

	/** Tells the host of an action's result: 1 login, 2 sex, 3 name, 6 password, 10 register... */
	public static void onActionCallback(int actionId, int result, String msg) {
		// Actions reported before init are dropped, not queued.
		if (actionCallback != null) {
			actionCallback.onCompleted(actionId, result, msg);
		}
	}

	public static void SetLastLoginSucceed(boolean succeed) {
		lastLoginSucceed = succeed;
	}


	public static String GetUserName() {
		return UserData.getInstance().getUserName();
	}

	public static String GetUserId() {
		// Before any login this gives "0", the int default.
		return String.valueOf(UserData.getInstance().getUserId());
	}

	public static void ShowUserCenter() {
		DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_CENTER);
	}

	public static void ShowModifyNameDialog() {
		DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_MODIFYNAME);
	}

	public static void ShowModifySexDialog() {
		DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_MODIFYSEX);
	}

	/** The password screen the user's account allows, as the account centre chooses it. */
	public static void ShowModifyPasswordDialog() {
		// Order decides the screen. A bound phone wins over email or secure password, which win
		// over a mobile registration, then a third-party account. Any other account changes by its
		// old password.
		UserData user = UserData.getInstance();
		if (user.isBindMobile()) {
			DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_MODIFYPWDBYPHONE);
		} else if (user.getIsBindEmail() || user.getHasSecurePassWord()) {
			DialogHelper.showUserDialog(DialogHelper.DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD);
		} else if (user.isCurrentMobileRegUser()) {
			DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_MODIFYPWDBYHARDINFO);
		} else if (user.getUserType() == UserData.USER_TYPE_THIRD) {
			DialogHelper.showUserDialog(DialogHelper.DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE);
		} else {
			DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_MODIFYPWDBYPASSWORD);
		}
	}

	public static void ShowBindUnbindPhoneDialog() {
		// A bound phone opens unbind-and-bind; otherwise the screen opening mobile login.
		DialogHelper.showUserDialog(UserData.getInstance().isBindMobile() ? DialogHelper.DIALOG_USER_MOBILEUNBINDANDBIND
				: DialogHelper.OPEN_MOBILE_LOGIN);
	}

	public static void ShowUnbindPhoneDialog() {
		DialogHelper.showUserDialog(DialogHelper.DIALOG_USER_MOBILEUNBIND);
	}
}

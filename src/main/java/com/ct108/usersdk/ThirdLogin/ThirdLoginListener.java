package com.ct108.usersdk.ThirdLogin;

import java.util.HashMap;

public interface ThirdLoginListener {
	/** info: OpenID, AccessToken, TokenExpires, RefreshToken, PartnerAppID, UserType. */
	void onSucceed(HashMap<String, Object> info);

	/**
	 * ThirdLoginActivity broadcasts msg as Message, with result -1.
	 */
	void onFailed(String msg);

	void onCancel();
}

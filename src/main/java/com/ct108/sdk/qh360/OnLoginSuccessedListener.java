/*
 * Callback that receives the access token of a successful channel login.
 */
package com.ct108.sdk.qh360;

public interface OnLoginSuccessedListener {
	public void OnLoginSuccessed(String token);
}

package com.ct108.tcysdk.listener;

/**
 * Answer of the game to an invite it was handed: status 0 is done.
 */
public interface IAgreeToBeInvitedCallback {
	/**
	 * Any status other than 0 means the invite was not taken.
	 */
	void onAgreeToBeInvited(int status, String msg);
}

package com.ct108.usersdk.ui;

/**
 * The screen to change the user name (DIALOG_USER_MODIFYNAME).
 */
public class ModifyUserNameDialog {
	/** The Type extra of a third-party account asked for a name after its first login. */
	public static final String MODIFYNAME_TYPE_THIRD = "third";
}

package com.ct108.usersdk.listener;

/**
 * The back key of the user centre's dialogs, as the friend SDK's dialogs take it.
 */
public class OnAndroidBackKeyClickedListener extends com.ct108.tcysdk.listener.OnAndroidBackKeyClickedListener {
}

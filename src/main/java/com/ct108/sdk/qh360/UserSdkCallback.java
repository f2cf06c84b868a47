/*
 * Forwards Ct108UserSdk action results to the plugin. For each known action id it reports one of
 * two listener codes, chosen by whether result is 0. On success of actions 1, 3, 4, 5 and 6 it
 * first stores the user id, name and a token in TcyPlugin. Unknown action ids are ignored.
 */
package com.ct108.sdk.qh360;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.TcyPlugin;
import com.ct108.sdk.usercenter.ActionCallback;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.UserData;

public class UserSdkCallback implements ActionCallback
{

	@Override
	public void onCompleted(int ActionID, int result, String msg) {
		switch(ActionID)
		{
		case 1:
			// On success, third-party users get their third-party token stored; all others get the
			// regular token.
			if(result == 0)
			{
				String token = UserData.getInstance().getToken();
				if(UserData.getInstance().getUserType() == UserData.USER_TYPE_THIRD)
				{
					token = UserData.getInstance().getThirdUserToken();
				}
				// setUserInfo runs before the listener call, so a listener reading user info sees
				// the new values; GetUserId must be a decimal int string or parseInt throws out of
				// this method.
				TcyPlugin.getInstance().setUserInfo(Integer
						.parseInt(Ct108UserSdk.GetUserId()),
						Ct108UserSdk.GetUserName(), token);
				TcyListenerWrapper.getInstance().onCallback(1, msg, null);
			}
			else
			{
				TcyListenerWrapper.getInstance().onCallback(2, msg, null);
			}
			break;
		case 2:
			if(result == 0)
			{
				TcyListenerWrapper.getInstance().onCallback(20, msg, null);
			}
			else
			{
				TcyListenerWrapper.getInstance().onCallback(21, msg, null);
			}
			break;
		case 3:
			if(result == 0)
			{
				// Same token choice and ordering as action 1.
				String token = UserData.getInstance().getToken();
				if(UserData.getInstance().getUserType() == UserData.USER_TYPE_THIRD)
				{
					token = UserData.getInstance().getThirdUserToken();
				}
				TcyPlugin.getInstance().setUserInfo(Integer
						.parseInt(Ct108UserSdk.GetUserId()),
						Ct108UserSdk.GetUserName(), token);
				TcyListenerWrapper.getInstance().onCallback(18, msg, null);
			}
			else
			{
				TcyListenerWrapper.getInstance().onCallback(19, msg, null);
			}
			break;
		case 4:
			if(result == 0)
			{
				// Actions 4, 5 and 6 always store the regular token, even for third-party users,
				// and share codes 22 and 23.
				TcyPlugin.getInstance().setUserInfo(Integer
						.parseInt(Ct108UserSdk.GetUserId()),
						Ct108UserSdk.GetUserName(), UserData.getInstance().getToken());
				TcyListenerWrapper.getInstance().onCallback(22, msg, null);
			}
			else
			{
				TcyListenerWrapper.getInstance().onCallback(23, msg, null);
			}
			break;
		case 5:
			if(result == 0)
			{
				TcyPlugin.getInstance().setUserInfo(Integer
						.parseInt(Ct108UserSdk.GetUserId()),
						Ct108UserSdk.GetUserName(), UserData.getInstance().getToken());
				TcyListenerWrapper.getInstance().onCallback(22, msg, null);
				
			}
			else
			{
				TcyListenerWrapper.getInstance().onCallback(23, msg, null);
			}
			break;
		case 6:
			if(result == 0)
			{
				TcyPlugin.getInstance().setUserInfo(Integer
						.parseInt(Ct108UserSdk.GetUserId()),
						Ct108UserSdk.GetUserName(), UserData.getInstance().getToken());
				TcyListenerWrapper.getInstance().onCallback(22, msg, null);
			}
			else
			{
				TcyListenerWrapper.getInstance().onCallback(23, msg, null);
			}
			break;
		case 10:
			// Like action 2, this only forwards the result and stores nothing.
			if(result == 0)
			{
				TcyListenerWrapper.getInstance().onCallback(24, msg, null);
			}
			else
			{
				TcyListenerWrapper.getInstance().onCallback(25, msg, null);
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Logs the app user into Hyphenate under the account name "ct" plus userId. When that name matches
 * the username stored in default SharedPreferences and the stored password is non-empty, those
 * credentials are reused. Otherwise ActionGetAccount fetches credentials, and onGetAccountComplete
 * passes them to the private login. A successful login saves the credentials, initialises the
 * database, notifies the callback and reports code 0. A failure reports the error, clears the
 * stored password and forwards the error to the callback.
 */
package com.beldaro.easemobchat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.action.ActionGetAccount;
import com.beldaro.action.ActionReportData;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.listener.OnGetAccountListener;
import com.beldaro.chat.listener.OnReportDataListener;
import com.beldaro.chat.model.SnsUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;

public class EaseMobUser extends BeldaRoUser implements OnGetAccountListener,OnReportDataListener {

	private static final String SNS_USERNAME="username";
	private static final String SNS_PWD="pwd";
	/**
	 * Set by the public login and read by the later asynchronous completions; onGetAccountComplete
	 * does nothing while it is null.
	 */
	private ChatCallBack callBack;
	
	@Override
	public void login(final ChatCallBack callBack) {
		this.callBack = callBack;
		
		// Non-positive IDs are rejected with code 10001 before any preference or network work.
		if(userId<=0){
			callBack.onError(10001, "用户ID错误");
			return;
		}
		
		String currentusername="ct"+userId;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BeldaRoManager.appContext);
		String cachedusername = pref.getString(SNS_USERNAME,"");
		String cachedPassword = pref.getString(SNS_PWD,"");
		// Because onError blanks the stored password, the login after a failure takes the fetch
		// path even when the username matches.
		if(currentusername.equals(cachedusername)&&
				(cachedPassword!= null&&!cachedPassword.equals(""))){
			//cached this account
			login(cachedusername, cachedPassword);
		}else {
			//get account,need to login again
			getAccountAndLogin();
		}
	}
	
	


	/**
	 * Removes the first two characters whenever the name contains "ct", e.g. "ct1234" gives
	 * "1234"; with no current user it returns null.
	 */
	@Override
	public String getCurrentUserId() {
		// strip the "ct" prefix
		return EMClient.getInstance().getCurrentUser()!= null&&EMClient.getInstance().getCurrentUser().contains("ct") ?
				EMClient.getInstance().getCurrentUser().substring(2) : EMClient.getInstance().getCurrentUser();
	}

	
	private void getAccountAndLogin() {
		//网络请求获取环信用户名密码
		new ActionGetAccount(this).getAccount(userId);
	}

	
	private void login(final String userName,final String passWord){
		
		// Start time captured so the success path can log how long the login took.
		final long timebefore=System.currentTimeMillis();
		
		EMClient.getInstance().login(userName, passWord,new EMCallBack() {
		/**
		* 登陆成功的回调
		*/
		
		
			@Override
			public void onSuccess() {
				// save user id and pass word in local
				saveUserInfo(userName, passWord);
				
				long time=System.currentTimeMillis()-timebefore;
				
				// The database is initialised before callBack.onSuccess, so the caller's success
				// handler runs after it.
				CtSnsGlobalData.getInstance().initDB();
				callBack.onSuccess();
				
				//成功 - 0
				new ActionReportData(EaseMobUser.this).reportData(userId,0,"");
				
				Log.d("TCYSDK", "环信登陆时间:"+time);
			}
		/**
		* 登陆错误的回调
		*/
		@Override
		public void onError(final int errorCode, final String errorMessage) {
		
		new ActionReportData(EaseMobUser.this).reportData(userId, errorCode, errorMessage);
		
		// Error code 200 additionally triggers a manager logOut before the password is cleared and
		// the error is forwarded.
		if (errorCode == 200) {
			BeldaRoManager.getInstance().logOut();
		}
		
		
		// Only the password is blanked; the username stays, so it can still match on the next
		// login.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BeldaRoManager.appContext);
		SharedPreferences.Editor editor = pref.edit();
		// remove the saved password
		editor.putString(SNS_PWD, "");
		editor.commit();
		
        callBack.onError(errorCode, errorMessage);
		}
		
		/**
		* 登陆过程中的回调
		*/
		@Override
		public void onProgress(int progress, String status) {
		}
		});
	}


	
	/**
	 * The two keys are written in separate commits, so a failure between them can leave only the
	 * username updated.
	 */
	private void saveUserInfo(String userName, String passWord) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BeldaRoManager.appContext);
		pref.edit().putString(SNS_USERNAME, userName).commit();
		pref.edit().putString(SNS_PWD, passWord).commit();
	}
	
	
	/**
	 * Removes both keys, so the next login for any user goes through the account fetch.
	 */
	public static void deleteUserInfo() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BeldaRoManager.appContext);
		pref.edit().remove(SNS_USERNAME).commit();
		pref.edit().remove(SNS_PWD).commit();
	}
	

	@Override
	public void onReportDataComplete(int stateCode, String result,
			HashMap<String, Object> loadedData) {
	}


	@Override
	public void onGetAccountComplete(int stateCode, String result,
			HashMap<String, Object> loadedData) {
		if(callBack != null )
		{
			// stateCode 0 expects loadedData to hold an SnsUser under "SnsUser" and logs in with
			// its account and password; any other code is forwarded as an error with the result
			// text.
			if(stateCode == 0)
			{
				SnsUser snsUser = (SnsUser) loadedData.get("SnsUser");
				login(snsUser.getAccount(), snsUser.getPassword());
			}else
				callBack.onError(stateCode, result);
		}
	}
}

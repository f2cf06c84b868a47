/*
 * Adapts the game-center SDK (Matrix) to the PluginProtocol interface. Login and account switch
 * open the SDK's ContainerActivity with a function code and hand the result to QH360LoginResponse.
 * The listener here stores the access token and then fetches the user id over HTTP in the
 * background. The three static fields hold that login state across instances and feed the getters,
 * realNameRegister and antiAddictionQuery. Exit, payment, real-name and anti-addiction calls build
 * their own intents and map the SDK's JSON replies onto plugin callbacks, while account-management
 * calls go to Ct108UserSdk. InitInActivity must run first, since login and antiAddictionQuery use
 * the stored context.
 */
package com.ct108.sdk.qh360;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QH360Plugin extends PluginProtocol
{
	/**
	 * Set by InitInActivity; used as the launch context for Matrix.execute.
	 */
	Context context;
	//qihoo sdk
	static boolean _isLogined = false;
    /**
     * User id fetched after login; null until HttpRequestQuid completes with an id.
     */
    static String qhuid;
    /**
     * Access token from the last successful login, also returned by getSessionID.
     */
    static String sessionId;


    /**
     * Given to every QH360LoginResponse here; the method is synchronized on this one listener
     * object, so two login results never interleave their writes of sessionId and _isLogined.
     */
    OnLoginSuccessedListener loginSuccessedListener = new OnLoginSuccessedListener() 
	{
		@Override
		public synchronized void OnLoginSuccessed(String token) {
			QH360Plugin.sessionId =  token;
			QH360Plugin._isLogined = true;
			
			HttpRequestQuid r = new HttpRequestQuid(token, new GetQuidCallback() {
				@Override
				public void onCompleted(String quid) 
				{
					// Runs on the AsyncTask worker thread, not the UI thread, and only when the
					// response has an id.
					QH360Plugin.qhuid = quid;
				}
			});
            r.execute();
		}
	};

	@Override
	public void InitInActivity(Context context, ConfigInfo configInfo)
	{
		this.context = context;
		Ct108UserSdk.init(new UserSdkCallback());
		// The context must be an Activity or this cast throws.
		Matrix.init((Activity)context);
	}

	@Override
	public void InitInStartActivity(Activity context, ConfigInfo configInfo) {
		
	}

	@Override
	public String getUserId() {
		return QH360Plugin.qhuid;
	}

	@Override
	public String getUserName() {
		return Ct108UserSdk.GetUserName();
	}

	@Override
	public boolean isLogined() {
		return QH360Plugin._isLogined;
	}

	
	/**
	 * Returns true only for landscape; any other orientation value, such as undefined, is treated
	 * as portrait.
	 */
	public static boolean isLandscape(Context ctx) 
	{
        Configuration cfg = ctx.getResources().getConfiguration();
        int ori = cfg.orientation;
        if (ori != Configuration.ORIENTATION_LANDSCAPE
                && ori != Configuration.ORIENTATION_PORTRAIT)
            ori = Configuration.ORIENTATION_PORTRAIT;
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }
	
	private Intent getAccountIntent(boolean switchAccount)
	{
		Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
		
		//屏幕方向
		intent.putExtra("screen_orientation", isLandscape(TcyPluginWrapper.getTopContext()));
		//使用(透明)悬浮窗
		intent.putExtra("login_bg_transparent", true);
		//授权码模式
		intent.putExtra("response_type", "code");
		intent.putExtra("hide_wellcom", true);
		//自动登录之后失败，false由sdk内部处理，true外部处理。
		intent.putExtra("show_dlg_on_failed_autologin", true);
		//是否开启自动登录，false为手动登录
		intent.putExtra("autologin_noui", true);
		//设置背景图，没有背景图不会生效
		intent.putExtra("ui_background_pictrue", "");
		intent.putExtra("ui_background_picture_in_assets", "");
		// Only the function code differs between login and account switch; all other extras are
		// the same.
		if(switchAccount)
		{
			intent.putExtra("function_code", 258);
		}
		else
		{
			intent.putExtra("function_code", 257);
		}
		return intent;
	}
	
	@Override
	public void login()
	{
		Intent intent = getAccountIntent(false);
		// Uses the context stored by InitInActivity, unlike accountSwitch, which launches from the
		// top context.
		Matrix.execute(this.context, intent, new QH360LoginResponse(loginSuccessedListener));
	}

	@Override
	public void logout() {

	}
	
	
	@Override
	public void waitingForExit(final LogoutCallback callback) {
		Bundle baseBundle = new Bundle();
		baseBundle.putBoolean("screen_orientation", isLandscape(TcyPluginWrapper.getTopContext()));
		baseBundle.putString("ui_background_pictrue", "");
		baseBundle.putInt("function_code", 2050);
		Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
		intent.putExtras(baseBundle);
		// The reply's which field selects the exit outcome: 0 cancels, 1 reports onOtherEvent
		// after a 1000 ms delay, 2 confirms, and any other value calls nothing.
		Matrix.invokeActivity(TcyPluginWrapper.getTopContext(), intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) 
			{
				try
				{
					JSONObject obj = new JSONObject(data);
					int which = obj.getInt("which");
					if (which == 0)//取消
					{
						callback.onCancel();
					} else if (which == 1)//进入论坛
					{
						// The Handler binds to the looper of the thread delivering this reply.
						Handler mHandler = new Handler();
						mHandler.postDelayed( new Runnable() {  
						    @Override  
						    public void run() 
						    {
						    	callback.onOtherEvent(true,"进入论坛",null);
						    }  
						}, 1000);
					} else if (which == 2)// 退出
					{
						callback.onConfirm();
					}
				}
				catch(Exception ex)
				{
					// Unparsable data or a missing which ends the process instead of calling the
					// callback.
					System.exit(0);
				}
			}
		});
	}
	
	@Override
	public void accountSwitch() {
		Intent intent = getAccountIntent(true);
		// Reuses the same listener, so a successful switch overwrites the stored token and fetches
		// the user id again.
		Matrix.invokeActivity(TcyPluginWrapper.getTopContext(), intent, new QH360LoginResponse(loginSuccessedListener));
	}

	@Override
	public void destroy() 
	{
		Matrix.destroy(TcyPluginWrapper.getTopContext());
	}

	@Override
	public void moreGame() {

	}



	public static interface GetQuidCallback
	{
		public void onCompleted(String quid);
	}

	 /**
	  * Fetches the user's profile for a token on a worker thread and hands its id to the callback.
	  * A failed request prints its stack trace, and neither a failure nor a reply without id calls
	  * the callback.
	  */
	 private static class HttpRequestQuid  extends AsyncTask<Void, Void, Void>
	 {
		 String qToken;
		 GetQuidCallback qcallback;
		 
		 public HttpRequestQuid(String qToken, GetQuidCallback qcallback)
		 {
			this.qToken = qToken;
			this.qcallback = qcallback;
		 }
		 
		 @Override
		 protected Void doInBackground(Void... params) 
		 {
			String url = "https://openapi.360.cn/user/me.json?access_token=" + qToken;
			HttpGet getMethod = new HttpGet(url);
    	    HttpClient httpClient = new DefaultHttpClient();
    		try 
    		{
				HttpResponse response = httpClient.execute(getMethod);
    			String text = EntityUtils.toString(response.getEntity(), "utf-8");
    			JSONObject json = new JSONObject(text);

    			if(json.has("id"))
    			{
    				qcallback.onCompleted(json.getString("id"));
    			}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}   
			// Nothing is posted back to the UI thread; the result reaches the caller only through
			// qcallback.
			return null;
		 }
	 }
	 
	 /********************** Extend Fuction*****************************/
	  @Override
		public String getSessionID() {
			return QH360Plugin.sessionId;
		}

		@Override
		public boolean isMusicEnabled() {
			return true;
		}

		@Override
		public void OnPayOrder(Hashtable<String,String> info) {
			Log.d("360SDK", "PAY");
			// Copies the order fields from info under the SDK's bundle keys; a key missing from
			// info puts null.
			Bundle baseBundle = new Bundle();
			baseBundle.putBoolean("screen_orientation", this.isLandscape(TcyPluginWrapper.getTopContext()));
			baseBundle.putString("qihoo_user_id", info.get("res_client_qihoo_user_id"));
	    	baseBundle.putString("amount", info.get("res_client_amount"));
	    	baseBundle.putString("rate", info.get("res_client_rate"));
	    	baseBundle.putString("product_name", info.get("res_client_product_name"));
	    	baseBundle.putString("product_id", info.get("res_client_product_id"));
	    	baseBundle.putString("notify_uri", info.get("res_client_notify_uri"));
	    	baseBundle.putString("app_name", info.get("App_name"));
		    baseBundle.putString("app_user_name", info.get("res_client_app_user_name"));
		    baseBundle.putString("app_user_id", info.get("res_client_app_user_id"));
		    baseBundle.putString("app_order_id", info.get("res_client_app_order_id"));
		    baseBundle.putInt("function_code", 1025);
			
			Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
			intent.putExtras(baseBundle);
			Matrix.invokeActivity(TcyPluginWrapper.getTopContext(), intent, new IDispatcherCallback(){
				@Override
				public void onFinished(String arg0) {
					// Stays 2 when parsing fails or error_code is outside -1, 0 and 1.
					int result = 2;
					String errmsg = "";
					try
					{
						JSONObject json = new JSONObject(arg0);
						// Going through toString accepts error_code as a JSON number or a numeric
						// string, e.g. "0" maps to result 1 and "-1" to 4.
						int error_code = Integer.parseInt(json.get("error_code").toString());
						// A missing "error_msg" leaves errmsg empty.
						errmsg = json.optString("error_msg");
						switch (error_code) {
						case -1:
							result = 4;
							break;
						case 0:
							result = 1;
							break;
						case 1:
							result = 2;
							break;
						}
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					// Called for every reply, including unparsable ones.
					TcyPlugin.getInstance().onChannelPayed(result, errmsg, null);
				}
			});
		}
		
		@Override
		public void realNameRegister(final RealNameRegisterCallback callback) 
		{
			Bundle baseBundle = new Bundle();
			baseBundle.putBoolean("screen_orientation", isLandscape(TcyPluginWrapper.getTopContext()));
			// Uses qhuid, which is null if the user-id fetch has not finished.
			baseBundle.putString("qihoo_user_id", qhuid);
			baseBundle.putString("ui_background_pictrue", "");
			baseBundle.putInt("function_code", 260);
			Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
			intent.putExtras(baseBundle);
			Matrix.invokeActivity(TcyPluginWrapper.getTopContext(), intent, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) 
				{
					// The callback fires for any reply; data is not inspected.
					callback.onCallback();
				}
			});
		}
		
		@Override
		public void antiAddictionQuery(final AntiQueryCallback callback)
		{
			Bundle baseBundle = new Bundle();
			// Both values come from the last login; AntiAddictionQueryCallback turns the reply
			// into a code.
			baseBundle.putString("access_token", QH360Plugin.sessionId);
			baseBundle.putString("qihoo_user_id", qhuid);
			baseBundle.putInt("function_code", 2052);
			Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
			intent.putExtras(baseBundle);
			Matrix.execute(this.context, intent, new AntiAddictionQueryCallback(callback));
			
		}
		
		@Override
		public void modifyName() 
		{
			// The account-management methods from here on only open the matching Ct108UserSdk
			// dialog or user center.
			Ct108UserSdk.ShowModifyNameDialog();
		}

		@Override
		public void enterPlatform()
		{
			Ct108UserSdk.ShowUserCenter();
		}

		@Override
		public void modifySex() 
		{
			Ct108UserSdk.ShowModifySexDialog();
		}

		@Override
		public void modifyPassword() 
		{
			Ct108UserSdk.ShowModifyPasswordDialog();
		}

		@Override
		public void bindunbindPhone() 
		{
			Ct108UserSdk.ShowBindUnbindPhoneDialog();
		}

		@Override
		public void unbindPhone() 
		{
			Ct108UserSdk.ShowUnbindPhoneDialog();
		}

}

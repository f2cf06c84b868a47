/*
 * Holds the current user's id, token and app id in one lazily created EaseMobUser instance, with
 * login and current-user lookup left to the subclass.
 */
package com.beldaro.chat;

import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.easemobchat.EaseMobUser;

public abstract class BeldaRoUser {
	private static BeldaRoUser instance;
	public static BeldaRoUser getInstance(){
		if(instance==null){instance=new EaseMobUser();}
		return instance;
	}
	
	/**
	 * Protected so the subclass can read and fill them; userId is 0 and the strings are null until
	 * set.
	 */
	protected int userId;
	protected String userToken;
	protected String appId;
	public int getUserId(){
		return userId;
	}
	public String getUserToken(){
		return userToken;
	}
	public abstract void login(ChatCallBack cb);
	
	public void setUserId(int userId){
		this.userId=userId;
	}
	public abstract String getCurrentUserId();
	/**
	 * 设置当前appId
	 * @param appId
	 */
	public void setAppId(String appId){
		this.appId = appId;
	}
	/**
	 * 获取当前appId，未设置时返回空字符串
	 */
	public String getAppId(){
		return appId==null?"":appId;
	}
	/**
	 * 设置当前userToken
	 * @param userToken
	 */
	public void setUserToken(String userToken){
		this.userToken=userToken;
	}
}

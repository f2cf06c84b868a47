/*
 * Defines the contract that each login and payment platform plugin implements: init hooks, login
 * and logout, user and session queries, payment, exit and account switching. Each instance owns
 * its own PluginContext, made in the constructor, which holds the game id, app id and extra info.
 * Optional features such as real-name registration, phone binding and the extra URL getters have
 * default bodies that do nothing or return null, so a subclass overrides only the ones its
 * platform supports.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;

import com.ct108.plugin.callback.LogoutCallback;

import java.util.HashMap;
import java.util.Hashtable;

public abstract class PluginProtocol {

    /**
     * This field is public and is never null after construction, so callers can fill the context
     * straight after creating a plugin.
     */
    public PluginContext pluginContext;

    public PluginProtocol() {
        super();
        pluginContext = new PluginContext();
    }

    /**
     * Application-level init is optional and does nothing unless a subclass overrides it.
     */
    public void InitInApplication(Context appContext) {
    }

    /**
     * Unlike InitInActivity, this hook is given a real Activity, because start-up work may need
     * one.
     */
    public abstract void InitInStartActivity(Activity context,
                                             ConfigInfo configInfo);

    public abstract void InitInActivity(Context context, ConfigInfo configInfo);

    public abstract void login();

    public abstract void logout();

    public abstract String getUserName();

    public abstract String getUserId();

    public abstract String getSessionID();

    /**
     * The order is passed as string key/value pairs; which keys are needed depends on the
     * subclass.
     */
    public abstract void OnPayOrder(Hashtable<String, String> orderInfo);

    /**
     * The plugin reports the result of its exit flow through the callback given here.
     */
    public abstract void waitingForExit(LogoutCallback callback);

    public abstract void accountSwitch();

    public abstract void destroy();

    public abstract boolean isLogined();

    public abstract boolean isMusicEnabled();

    /**
     * 更多游戏
     * */
    public abstract void moreGame();

    /**
     * 平台直接登录
     * */
    public void enterPlatform(){}

    /**
     * 实名注册
     * */
    public void realNameRegister(RealNameRegisterCallback callback){}

    /** 登录后修改密码 */
    public void modifyPassword(){}

    /** 绑定/解绑手机 */
    public void bindunbindPhone(){}

    /**
     * 解绑手机
     * */
    public void unbindPhone(){}

    /**
     * 登录后修改昵称
     * */
    public abstract void modifyName();

    /**
     * 防沉迷查询
     * */
    public void antiAddictionQuery(AntiQueryCallback callback){}

    /**
     * 修改性别
     * */
    public void modifySex(){}

    /**
     * 获取除登录外的礼包url
     * */
    public String getLoginExtraUrl(){ return null;}

    /**
     * 获取充值时候额外的参数
     * */
    public HashMap<String, String> getPayExtraUrl(){ return null; }

    /**
     * 开通无线登录
     * */
    public void openMobileLogin(){};

    /**
     * 登录后更换/绑定手机
     * */
    public void modifyMobileLogin(){};

    /**
     * 绑定手机登录界面回退，修改绑定状态
     * */
    public void verifybindLogin(){};


    /**
     * The meaning of errcode is set by each plugin's anti-addiction query.
     */
    public interface AntiQueryCallback{
        void onCallback(int errcode);
    }

    /**
     * Called with no arguments once the registration flow ends; it carries no result.
     */
    public interface RealNameRegisterCallback{
        void onCallback();
    }
}
